// Stub: obfuscated name of greenrobot's EventBus (onEvent(X) subscribers), hands on to de.greenrobot.event.EventBus
package a.a.a;

import de.greenrobot.event.EventBus;

public class c_2 {

	private final EventBus bus;

	private c_2(EventBus bus) {
		this.bus = bus;
	}

	/** getDefault */
	public static c_2 a() {
		return new c_2(EventBus.getDefault());
	}

	/** register */
	public void a(Object subscriber) {
		bus.register(subscriber);
	}

	/** unregister */
	public void b(Object subscriber) {
		bus.unregister(subscriber);
	}

	/** post */
	public void c(Object event) {
		bus.post(event);
	}
}
