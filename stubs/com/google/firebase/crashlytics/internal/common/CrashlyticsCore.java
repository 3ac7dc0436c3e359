// Stand-in for com.google.firebase.crashlytics.internal.common.CrashlyticsCore: holds the controller
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsCore {
    public final CrashlyticsController controller = new CrashlyticsController();
}
