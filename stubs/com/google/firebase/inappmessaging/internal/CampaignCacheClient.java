// Stand-in for In-App Messaging's CampaignCacheClient: last fetch response, in memory and on disk
package com.google.firebase.inappmessaging.internal;

import android.content.Context;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import inappproto.CampaignResponse;
import java.io.File;
import io.reactivex.functions.Action;
import inapp.ResponseCache;

public class CampaignCacheClient extends ResponseCache {
    final ImpressionStorageClient.Storage storage;

    public CampaignCacheClient(Context context) {
        storage = new ImpressionStorageClient.Storage(new File(context.getFilesDir(), "fiam_eligible_campaigns_cache_file"));
    }

    public void put(CampaignResponse r) {
        storage.write(r).doOnComplete((Action) FirebaseInAppMessaging.task(this, ResponseCache.class, r, CampaignResponse.class)).blockingGet();
    }

    // The cached response while it has not expired, else null.
    public CampaignResponse get(long now) {
        CampaignResponse r = response != null ? response : (CampaignResponse) storage.read();
        if (r == null || r.getExpiration() < now) return null;
        response = r;
        return r;
    }
}
