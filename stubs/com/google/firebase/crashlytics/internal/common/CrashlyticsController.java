// Stand-in for com.google.firebase.crashlytics.internal.common.CrashlyticsController: owns the worker, the user id and the recorded non-fatals
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashlyticsController {
    public final CrashlyticsBackgroundWorker backgroundWorker = new CrashlyticsBackgroundWorker();
    public volatile String userId;
    /**
     * Non-fatals stay in memory here; the library writes them to files for upload.
     */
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
