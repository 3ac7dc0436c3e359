// Stand-in for com.google.firebase.FirebaseApp: the app's Firebase project options
package firebaseapp;

import android.content.Context;

public class AppInstance {
    public final Options options;
    boolean deleted;

    public AppInstance(Context context) {
        options = new Options(string(context, "gcm_defaultSenderId"), string(context, "google_app_id"));
    }

    static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public void checkNotDeleted() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    public void delete() {
        deleted = true;
    }

    public static final class Options {
        public final String senderId;
        public final String appId;

        Options(String senderId, String appId) {
            this.senderId = senderId;
            this.appId = appId;
        }
    }
}
