// Stand-in for com.google.firebase.inappmessaging.internal.Logging.logi
package applog;

public final class AppLogger {
    public static void log(String message) {
        logging.Logging.info(message);
    }
}
