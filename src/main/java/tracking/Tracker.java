/*
 * Two calls each analytics back end implements: a screen view tied to an activity, and a named
 * event.
 */
package tracking;

import android.app.Activity;
import android.content.Context;

/**
 * One analytics back end; Analytics fans out to each through TaskDispatcher.dispatchTo.
 */
public interface Tracker {
    void trackScreen(Activity activity, String screenName);

    void track(Context context, String eventName);
}
