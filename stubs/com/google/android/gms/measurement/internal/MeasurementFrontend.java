// Stand-in for the measurement frontend; only ResourceHolder kind 14 holds one, and nothing builds that kind
package com.google.android.gms.measurement.internal;

public class MeasurementFrontend {
    public boolean registeringTrigger;
    // The logger's error channel (getLogger().error) is the frontend itself here.
    public final MeasurementFrontend error = this;

    public void checkOnWorkerThread() {
        throw new UnsupportedOperationException();
    }

    public void registerNextTrigger() {
        throw new UnsupportedOperationException();
    }

    public MeasurementFrontend getLogger() {
        throw new UnsupportedOperationException();
    }

    public void log(String msg, Object arg) {
        throw new UnsupportedOperationException();
    }
}
