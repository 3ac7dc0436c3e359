// Stand-in for a queued measurement trigger-URI registration
package com.google.android.gms.measurement.internal;

public class TriggerUriRegistration {
}
