// Stand-in for com.google.firebase.inappmessaging.internal.Logging.logi
package applog;

import com.google.firebase.inappmessaging.internal.Logging;

public final class AppLogger {
    public static void log(String message) {
        Logging.info(message);
    }
}
