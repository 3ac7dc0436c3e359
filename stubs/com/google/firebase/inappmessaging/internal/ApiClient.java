// Stand-in for In-App Messaging's ApiClient: what a campaign fetch needs
package com.google.firebase.inappmessaging.internal;

import android.content.Context;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inappmessaging.internal.GrpcClient;
import inapp.CampaignServer;
import inapp.ProviderInstallerHelper;

public class ApiClient {
    public interface Clock {
        long now();
    }

    public final ProviderInstallerHelper providerInstaller;
    public final Supplier<GrpcClient> grpcClient = Suppliers.memoize(() -> new GrpcClient(new CampaignServer()));
    public final FirebaseApp firebaseApp;
    public final Context context;
    public final Clock clock = System::currentTimeMillis;

    public ApiClient(Context context) {
        this.context = context;
        providerInstaller = new ProviderInstallerHelper(context);
        firebaseApp = new FirebaseApp(context);
    }
}
