/*
 * Runs registered event listeners on one background thread when the collection strategy allows it.
 * execute calls strategy.collect() on the caller's thread, then queues a task that calls
 * onEvent(null) on every listener in the set.
 */
package com.dalvomex;

import com.dalvomex.internal.EventListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class represent analytics manager
 */
class AnalyticsService {

    /**
     * A single worker thread runs queued event tasks one at a time, in submission order.
     */
    private ExecutorService service = Executors.newSingleThreadExecutor();
    private AnalyticsCollectionStrategy strategy;
    /**
     * CopyOnWriteArraySet drops duplicate listeners and lets register run while the worker
     * iterates.
     */
    Set<EventListener> set = new CopyOnWriteArraySet<>();

    /**
     * setStrategy must be called first, since execute dereferences strategy directly.
     */
    public void execute() {
        if (strategy.collect()) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : set) {
                        listener.onEvent(null);
                    }
                }
            });
        }
    }

    public void register(EventListener listener) {
        set.add(listener);
    }

    void registerDefaultEvent() {
        register(new AnalyticsEvent());
    }

    public void setStrategy(AnalyticsCollectionStrategy strategy) {
        this.strategy = strategy;
    }
}
