// Stand-in for com.google.firebase.FirebaseApp: the app's Firebase project options
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public final Options options;

    /**
     * Public here; the library's apps come only from initializeApp and getInstance.
     */
    public FirebaseApp(Context context) {
        options = new Options(string(context, "gcm_defaultSenderId"), string(context, "google_app_id"));
    }

    static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    // Nothing deletes the app here.
    public void checkNotDeleted() {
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
