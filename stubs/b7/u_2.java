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
        public final String userId;

        Record(Throwable error, String userId) {
            this.error = error;
            this.userId = userId;
        }
    }
}
