/*
 * Subclasses supply perform. start runs it on a new named thread, catches anything it throws, and
 * posts the value or error to the main looper. There deliver calls onFinished, then the success
 * listener or the failure path. An ApiErrorException is unwrapped to its ApiError first, so
 * failure listeners see the server error rather than the wrapper.
 */
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cz.gallator.store.gp.R;
import model.ApiError;

/**
 * A trash operation: perform() runs the API call on a worker thread, the outcome is delivered on
 * the main thread. A failure goes to the failure listener, else to an error toast.
 */
public abstract class FileOperation {

    public interface SuccessListener {
        void onResult(Object result);
    }

    public interface FailureListener {
        void onResult(Object error);
    }

    public final Activity activity;
    public final SuccessListener success;
    public final FailureListener failure;

    public FileOperation(Activity activity, SuccessListener success, FailureListener failure) {
        this.activity = activity;
        this.success = success;
        this.failure = failure;
    }

    // The listener is also told of failures when it is a FailureListener.
    public FileOperation(Activity activity, SuccessListener listener) {
        // A listener implementing both interfaces gets one callback for each outcome; a plain
        // SuccessListener leaves failures to the toast.
        this(activity, listener, listener instanceof FailureListener ? (FailureListener) listener : null);
    }

    /** The API call, run off the UI thread; an ApiError (or any exception) means failure. */
    public abstract Object perform() throws Exception;

    /** Runs on the main thread before the listeners are told, e.g. to close a progress dialog. */
    public void onFinished() {
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each start creates a fresh thread, so calling start twice runs perform twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                Throwable error = null;
                try {
                    result = perform();
                } catch (Throwable e) {
                    result = null;
                    error = e;
                }
                final Object value = result;
                final Throwable err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(value, err);
                    }
                });
            }
        }, getClass().getSimpleName()).start();
    }

    final void deliver(Object result, Throwable error) {
        // onFinished runs before either listener, on success and on failure alike.
        onFinished();
        if (error == null) {
            // With no success listener, the result is dropped.
            if (success != null) {
                success.onResult(result);
            }
            return;
        }
        Object reported = error instanceof ApiErrorException ? ((ApiErrorException) error).error : error;
        if (failure != null) {
            failure.onResult(reported);
        } else if (activity != null && !activity.isFinishing()) {
            String message = reported instanceof ApiError ? ApiError.messageOrDefault((ApiError) reported, null) : null;
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.action_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Carries the server's ApiError out of perform(). */
    public static class ApiErrorException extends Exception {
        public final ApiError error;

        public ApiErrorException(ApiError error) {
            // String.valueOf lets a null error still produce an exception message.
            super(String.valueOf(error));
            this.error = error;
        }
    }
}
