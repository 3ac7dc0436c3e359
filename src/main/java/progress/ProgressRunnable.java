/*
 * Carries one percent value to the update screen, captured at construction.
 */
package progress;

import cz.gallator.app.updater.UpdateActivity;

/**
 * Shows the update download's percent on the update screen (posted with runOnUiThread).
 */
public final class ProgressRunnable implements Runnable {
    public final UpdateActivity activity;
    public final int percent;

    public ProgressRunnable(UpdateActivity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Clamped to 0..100 before display: 130 shows 100, and -5 shows 0.
        activity.showProgress(Math.max(0, Math.min(100, percent)));
    }
}
