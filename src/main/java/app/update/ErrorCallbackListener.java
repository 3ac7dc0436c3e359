/*
 * Failure listener for the startup update check: when the task fails it reports the exception and
 * calls proceed(), so startup goes on without the check.
 */
package app.update;

import logging.ErrorLogger;
import startup.StartupFlow;
import com.google.android.play.core.tasks.OnFailureListener;

public final class ErrorCallbackListener implements OnFailureListener {
    public final int kind;
    public final VersionedApp.Callback callback;

    public ErrorCallbackListener(VersionedApp.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Both kinds take the same steps: report, then proceed.
        switch (this.kind) {
            case 0:
                VersionedApp.Callback callback = this.callback;
                // With no callback the failure is dropped without being reported.
                if (callback != null) {
                    // The callback must be a StartupFlow.UpdateCheck.Callback, or this cast throws
                    // ClassCastException.
                    StartupFlow.UpdateCheck.Callback call = (StartupFlow.UpdateCheck.Callback) callback;
                    ErrorLogger.report(exc);
                    call.proceed();
                    return;
                }
                return;
            default:
                VersionedApp.Callback callback2 = this.callback;
                if (callback2 != null) {
                    StartupFlow.UpdateCheck.Callback call2 = (StartupFlow.UpdateCheck.Callback) callback2;
                    ErrorLogger.report(exc);
                    call2.proceed();
                    return;
                }
                return;
        }
    }
}
