// Stand-in for com.google.firebase.components.OptionalProvider: its handler while nobody waits
package providers;

import components.Deferral;

public class UploadItem {
    // Nobody waits on the component yet, so the event is dropped.
    public static final Deferral.Callback<Object> NOOP = event -> {
    };
}
