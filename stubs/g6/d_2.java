// Stand-in for Play Core's review service client (shrunk)
package g6;

import android.content.Context;
import android.util.Log;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d_2 {
    public final Connector a = new Connector();
    public final String b;
    public final Context context;

    public d_2(Context context) {
        this.context = context.getApplicationContext();
        this.b = context.getPackageName();
    }

    // The in-process review service is always bound, so requests run at once on its thread.
    public static final class Connector {
        final ExecutorService thread = Executors.newSingleThreadExecutor();

        public void a(Runnable task) {
            thread.execute(task);
        }
    }

    public static final class c {
        public static void b(int priority, String format, Object[] args) {
            if (Log.isLoggable("PlayCore", priority)) {
                Log.println(priority, "PlayCore", String.format(Locale.US, "ReviewService : " + format, args));
            }
        }
    }
}
