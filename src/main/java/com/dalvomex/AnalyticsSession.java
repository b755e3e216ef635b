/*
 * Tracks one analytics session for the app and turns activity and page lifecycle calls into queued
 * analytics records. Each onResume is expected to pair with an onPause for the same Activity. Each
 * pause closes a session fragment, saves the pause time in preferences and queues a session record
 * that is flushed at once. On the next resume, if that saved time is nonzero and older than the
 * configured continuation window, reset sends a last-page record, draws a new session id and
 * clears the per-session flags. startPage and endPage keep a chain of pages, so each page record
 * names its predecessor.
 */
package com.dalvomex;

import android.app.Activity;
import android.content.Context;

import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.ManifestInfo;
import com.dalvomex.utils.PreferencesUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AnalyticsSession {

    private static final String TAG = "ML[AnalyticsSession]";

    /**
     * Static and shared by every instance; the constructor refreshes it from the installation, and
     * the Page and SessionFragment JSON builders read it.
     */
    static String sChannel;
    private static final String PREFS_APP_VERSION = "analytics_appVersion";
    private static final String PREFS_SESSION_END_TIME = "session_end_time";

    private String sessionId;
    private final Object lock = new Object();
    /**
     * to is the page opened by startPage and not yet ended; from is the last ended page, which
     * becomes the predecessor of the next started page.
     */
    private Page from, to;
    /**
     * Time of the latest accepted onPause, in epoch milliseconds.
     */
    private long sessionEndTime;
    private Activity resumeActivity;
    /**
     * null means not yet known for this session; onResume fills it and reset clears it, so only
     * the first resume of a session sets it.
     */
    private Boolean isOpenedFromPush;
    private Boolean isUpdate;
    /**
     * 0 means unset; reset sets it directly, and otherwise the first onResume fills it.
     */
    private long sessionStartTime;
    private Context context;
    private SessionFragment currentSessionFragment;
    private SessionDTO sessionHeader;

    public AnalyticsSession() {
        MLLog.d(TAG, "Start a new session.");
        isOpenedFromPush = null;
        isUpdate = null;
        synchronized (lock) {
            sessionId = MLUtils.getUUID();
        }
        sessionHeader = new SessionDTO();
        context = DalvoMex.getApplicationContext();
        sessionStartTime = 0;
        resumeActivity = null;
        currentSessionFragment = new SessionFragment();
        sChannel = MLInstallation.getCurrentAnalyticsChannel();
        if (DalvoMex.sOptions.marketingEnable) {
            MLMarketing.triggerSessionStart();
        }
    }

    /**
     * Because the pause time is kept in preferences, shouldRegardAsNewSession can compare against
     * it on a later resume, even in a new session object.
     */
    private void backUpSession() {
        PreferencesUtils.putLong(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_SESSION_END_TIME, sessionEndTime);
    }

    /**
     * A stored version that is missing or different (for example stored "1.0", manifest "1.1")
     * sets isUpdate to true and stores the new version. When they match, isUpdate stays null, so
     * the next resume checks again.
     */
    private void checkAppVersion(final Context context) {
        String oldVersion = PreferencesUtils.getString(context, DalvoMex.getPreferencesName(), PREFS_APP_VERSION, null);
        String newVersion = ManifestInfo.getAppVersion(context);
        if (!newVersion.equals(oldVersion)) {
            isUpdate = true;
            PreferencesUtils.putString(context, DalvoMex.getPreferencesName(), PREFS_APP_VERSION, newVersion);
        }
    }

    private void createNewSessionFragmentIfNeeded() {
        try {
            // Never taken; keeps the JSONException handler valid
            if (false) {
                throw new JSONException((String) null);
            }
            sendSessionFragment(true);
        } catch (final JSONException e) {
            MLLog.e(TAG, e);
        }
    }

    /**
     * Runs before the fragment is started in onResume, so a reset clears the old fragment times
     * before the new start is set.
     */
    private void createNewSessionIfNeeded(final long now) {
        if (shouldRegardAsNewSession(now)) {
            if (DalvoMex.sOptions.marketingEnable) {
                MLMarketing.triggerSessionStart();
            }
            reset(now);
        }
    }

    /**
     * Only the first-page record carries the session's update and push flags; the transition and
     * last-page records send false for both.
     */
    private void sendFirstPageFragment(final Page firstPage) {
        AnalyticsEvent.savePage(toPageJSON(null, firstPage, isUpdate, isOpenedFromPush));
        DalvoMex.analyticsService.execute();
    }

    private void sendLastPageFragment(final Page page) {
        AnalyticsEvent.savePage(toPageJSON(page, null, false, false));
        DalvoMex.analyticsService.execute();
    }

    private void sendPageFragment(final Page fromPage, final Page toPage) {
        AnalyticsEvent.savePage(toPageJSON(fromPage, toPage, false, false));
        DalvoMex.analyticsService.execute();
    }

    /**
     * The session record is always queued; immediately only decides whether the service is asked
     * to run now.
     */
    private void sendSessionFragment(boolean immediately) {
        AnalyticsEvent.saveSession(currentSessionFragment.toJSON(sessionHeader, context, isUpdate, isOpenedFromPush, sessionId));
        if (immediately) {
            DalvoMex.analyticsService.execute();
        }
    }

    /**
     * Example: with sessionContinueTime 30000, last 1000 and now 40000, the gap is 39000, which is
     * more than 30000, so a new session starts. A stored 0, written by reset or present before any
     * pause, never starts one.
     */
    private boolean shouldRegardAsNewSession(final long now) {
        final long last = PreferencesUtils.getLong(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_SESSION_END_TIME, 0);
        return last != 0 && now - last > DalvoMex.sOptions.sessionContinueTime;
    }

    /**
     * pageName is not checked against the open page. The ended page moves to from, so the next
     * startPage reports it as the predecessor.
     */
    void endPage(final String pageName, final long currentTime) {
        if (to == null) {
            MLLog.e(TAG, "Please call startPage() before calling endPage().");
        } else {
            to.end(currentTime);
            from = to;
            to = null;
        }
    }

    String getSessionId() {
        String result = null;
        synchronized (lock) {
            result = sessionId;
        }
        return result;
    }

    /**
     * The identity check drops pauses that do not match the last resumed Activity. The Activity
     * then replaces context for later session and page JSON.
     */
    void onPause(final Activity context) {
        if (resumeActivity != context) {
            MLLog.e(TAG, "Please call onResume() before calling onPause().");
        } else {
            resumeActivity = null;
            final long now = System.currentTimeMillis();
            currentSessionFragment.end(now);
            sessionEndTime = now;
            this.context = context;
            backUpSession();
            createNewSessionFragmentIfNeeded();
        }
    }

    void onResume(final Activity context, boolean openedFromNotice) {
        resumeActivity = context;
        final long now = System.currentTimeMillis();
        createNewSessionIfNeeded(now);
        currentSessionFragment.start(now);
        if (sessionStartTime == 0) {
            sessionStartTime = now;
        }
        if (isOpenedFromPush == null) {
            isOpenedFromPush = openedFromNotice;
        }
        if (isUpdate == null) {
            checkAppVersion(context);
        }
    }

    /**
     * The last-page record is sent before the id is regenerated, so it still carries the old
     * session id. The ended page then becomes the open page of the new session. The stored end
     * time is set to 0 so that no further reset happens until the next pause saves a time.
     */
    void reset(final long startTime) {
        MLLog.d(TAG, "Start a new session.");
        if (from != null) {
            sendLastPageFragment(from);
        }
        synchronized (lock) {
            sessionId = MLUtils.getUUID();
        }
        sessionHeader = new SessionDTO();
        isOpenedFromPush = null;
        isUpdate = null;
        sessionStartTime = startTime;
        currentSessionFragment.reset();
        if (from != null) {
            to = from;
            from = null;
        }
        PreferencesUtils.putLong(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(), PREFS_SESSION_END_TIME, 0);
    }

    /**
     * With no ended page this sends a first-page record; otherwise it sends a transition record.
     * from is kept until the next endPage replaces it.
     */
    void startPage(final String pageName, final long currentTime) {
        if (from == null) {
            to = new Page(pageName, currentTime);
            sendFirstPageFragment(to);
        } else {
            to = new Page(pageName, currentTime);
            sendPageFragment(from, to);
        }
    }

    /**
     * The record type is chosen by which page is null. When fromPage is null, toPage must be
     * non-null.
     */
    JSONObject toPageJSON(final Page fromPage, final Page toPage, final Boolean isUpdate, final Boolean openedFromNotice) {
        if (fromPage == null) {
            return Page.toJSONForFirstPage(context, sessionId, toPage, isUpdate, openedFromNotice);
        } else if (toPage == null) {
            return Page.toJSONForLastPage(context, sessionId, fromPage, isUpdate, openedFromNotice);
        } else {
            // A transition record uses the new page's id and names fromPage as its predecessor.
            return toPage.toJSON(context, sessionId, fromPage, isUpdate, openedFromNotice);
        }
    }

    /**
     * sPageHeader is one DTO shared by all pages to build their field maps.
     */
    static class Page {

        public static final PageDTO sPageHeader = new PageDTO();

        private String pageName, pageId;
        private long startTime, endTime;

        public Page(final String pageName, final long startTime) {
            init(pageName, startTime);
        }

        private void init(final String pageName, final long startTime) {
            this.pageName = pageName;
            this.startTime = startTime;
            // Each page gets its own UUID, which first-page and transition records use as their
            // id.
            pageId = MLUtils.getUUID();
            endTime = 0L;
        }

        public static JSONObject toJSONForFirstPage(Context context, String sessionId, Page page, Boolean isUpdate, Boolean byPush) {
            Map<String, Object> map = sPageHeader.getData(page.getPageId(), context, page.getStartTime(), isUpdate, byPush, null, page, sessionId,
                    AnalyticsSession.sChannel);
            return new JSONObject(map);
        }

        public static JSONObject toJSONForLastPage(final Context context, String sessionId, final Page page, final Boolean isUpdate,
                final Boolean byPush) {
            // A last-page record gets a fresh UUID instead of the page's id, with the page as
            // predecessor and no next page.
            final Map<String, Object> map = sPageHeader.getData(MLUtils.getUUID(), context, page.getStartTime(), isUpdate, byPush, page, null,
                    sessionId, AnalyticsSession.sChannel);
            return new JSONObject(map);
        }

        /**
         * If the page has no start time (0), the call records the start instead, so endTime stays
         * 0 and the duration is clamped to 0.
         */
        public void end(final long now) {
            if (startTime == 0L) {
                startTime = now;
            } else {
                endTime = now;
            }
        }

        public long getDuration() {
            final long duration = getEndTime() - getStartTime();
            // Negative gaps are clamped. Example: end 0 and start 5000 give -5000, which is
            // reported as 0.
            return (duration <= 0L) ? 0L : duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPageName() {
            return pageName;
        }

        public long getStartTime() {
            return startTime;
        }

        public JSONObject toJSON(final Context context, String sessionId, Page prevPage, Boolean isUpdate, Boolean byPush) {
            Map<String, Object> map = sPageHeader.getData(getPageId(), context, getStartTime(), isUpdate, byPush, prevPage, this, sessionId,
                    AnalyticsSession.sChannel);
            return new JSONObject(map);
        }
    }

    /**
     * Holds the start and end of one foreground interval; onResume starts it, onPause ends it, and
     * reset zeroes both.
     */
    static class SessionFragment {

        private long startTime, endTime;

        public void end(final long now) {
            endTime = now;
        }

        public long getDuration() {
            final long duration = getEndTime() - getStartTime();
            return (duration <= 0L) ? 0L : duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void reset() {
            startTime = 0L;
            endTime = 0L;
        }

        public void start(final long now) {
            startTime = now;
        }

        public JSONObject toJSON(final SessionDTO sessionHeader, final Context context, final Boolean isUpdate, final Boolean byPush,
                final String sessionId) {
            // A fresh UUID is drawn on every call, so each session record has its own id, while
            // sessionId ties the records together.
            final Map<String, Object> map = sessionHeader.getData(MLUtils.getUUID(), context, getStartTime(), getDuration(), isUpdate, byPush,
                    sessionId, AnalyticsSession.sChannel);
            return new JSONObject(map);
        }
    }
}
