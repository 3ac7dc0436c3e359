// Stand-in for In-App Messaging's CampaignCacheClient: last fetch response, in memory and on disk
package inapp;

import android.content.Context;
import client.ClientManager;
import inappproto.CampaignResponse;
import java.io.File;
import io.reactivex.functions.Action;

public class CampaignCache extends ResponseCache {
    final DataStore.Storage storage;

    public CampaignCache(Context context) {
        storage = new DataStore.Storage(new File(context.getFilesDir(), "fiam_eligible_campaigns_cache_file"));
    }

    public void put(CampaignResponse r) {
        storage.write(r).doOnComplete((Action) ClientManager.task(this, ResponseCache.class, r, CampaignResponse.class)).blockingGet();
    }

    // The cached response while it has not expired, else null.
    public CampaignResponse get(long now) {
        CampaignResponse r = response != null ? response : (CampaignResponse) storage.read();
        if (r == null || r.getExpiration() < now) return null;
        response = r;
        return r;
    }
}
