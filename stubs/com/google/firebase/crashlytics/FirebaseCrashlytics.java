// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: entry point holding the core and its controller
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {
    static FirebaseCrashlytics instance;

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    // attached to non-fatals recorded from now on
    public void setUserId(String userId) {
        core.controller.userId = userId;
    }
}
