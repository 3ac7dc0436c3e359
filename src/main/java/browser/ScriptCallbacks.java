/*
 * ValueCallback for evaluateJavascript results. The two shared instances cover both uses, so
 * callers need not allocate one per script.
 */
package browser;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Result sinks for evaluateJavascript: IGNORE_RESULT drops the value, LOG_RESULT logs it.
 */
public final class ScriptCallbacks implements ValueCallback<String> {
    public static final ScriptCallbacks IGNORE_RESULT = new ScriptCallbacks(false);
    public static final ScriptCallbacks LOG_RESULT = new ScriptCallbacks(true);

    /**
     * When true, every result is logged at debug level under the app's tag. When false, results
     * are dropped.
     */
    public final boolean log;

    public ScriptCallbacks(boolean log) {
        this.log = log;
    }

    @Override
    public void onReceiveValue(String value) {
        if (log) {
            Log.d("GallatorAPP", "script result: " + value);
        }
    }
}
