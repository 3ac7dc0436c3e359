/*
 * Holds what DeleteCallback needs after a trash request: the host activity, the trashed items and
 * the done callback.
 */
package actions;

import android.app.Activity;

import java.util.List;

import env.AppEnvironment;
import model.DownloadItem;

/**
 * A move to trash from the file detail: the host activity, the items and what to run once they
 * are trashed (AppEnvironment.ON_DELETED).
 */
public class FragmentProvider {
    public final Activity activity;
    public final List<DownloadItem> items;
    public final AppEnvironment callback;

    public FragmentProvider(Activity activity, List<DownloadItem> items, AppEnvironment callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the same activity as getActivity.
     */
    public Activity getHostActivity() {
        return activity;
    }
}
