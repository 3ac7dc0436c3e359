// Stand-in for In-App Messaging's ProviderInstaller holder: its context
package inapp;

import android.content.Context;

public class ProviderInstallerHelper {
    public final Context context;

    public ProviderInstallerHelper(Context context) {
        this.context = context;
    }
}
