// Stand-in for In-App Messaging's ApiClient: what a campaign fetch needs
package inapp;

import android.content.Context;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import firebaseapp.AppInstance;

public class ApiClient {
    public interface Clock {
        long now();
    }

    public final ProviderInstallerHelper providerInstaller;
    public final Supplier<Provider> grpcClient = Suppliers.memoize(() -> new Provider(new CampaignServer()));
    public final AppInstance firebaseApp;
    public final Context context;
    public final Clock clock = System::currentTimeMillis;

    public ApiClient(Context context) {
        this.context = context;
        providerInstaller = new ProviderInstallerHelper(context);
        firebaseApp = new AppInstance(context);
    }
}
