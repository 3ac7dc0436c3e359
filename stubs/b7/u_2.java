// Stand-in for Crashlytics' CrashlyticsController: owns the worker, the user id and the recorded non-fatals
package b7;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class u_2 {
    public final k_2 e = new k_2();
    public volatile String userId;
    public final List<Record> records = Collections.synchronizedList(new ArrayList<>());

    public static final class Record {
        public final Throwable error;
        public final String exceptionClass;
        public final String message;
        public final String stackTrace;
        public final String threadName;
        public final long timestamp;
        public final String userId;

        Record(Throwable error, String stackTrace, String threadName, long timestamp, String userId) {
            this.error = error;
            this.exceptionClass = error.getClass().getName();
            this.message = error.getMessage();
            this.stackTrace = stackTrace;
            this.threadName = threadName;
            this.timestamp = timestamp;
            this.userId = userId;
        }
    }
}
