// Stand-in for In-App Messaging's campaign-fetch parts
package inapp;

import android.content.Context;
import android.content.SharedPreferences;
import inappproto.CampaignResponse;
import com.google.firebase.inappmessaging.internal.ApiClient;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;

public class CampaignFetcher {
    public final DataCollection dataCollection;
    public final CampaignCacheClient campaignCache;
    public final TestDeviceHelper testDevices;
    public final ApiClient apiClient;

    public CampaignFetcher(Context context) {
        dataCollection = new DataCollection(context.getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE));
        campaignCache = new CampaignCacheClient(context);
        testDevices = new TestDeviceHelper(context);
        apiClient = new ApiClient(context);
    }

    // Already expired, so it is never served from the cache.
    public static CampaignResponse expiringResponse() {
        CampaignResponse r = new CampaignResponse();
        CampaignResponse.setExpiration(r, 1L);
        return r;
    }

    public static final class DataCollection {
        final SharedPreferences prefs;

        DataCollection(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public boolean isEnabled() {
            // When the key is unset this returns true, whereas the library falls back to the
            // manifest setting and the app's data-collection default.
            return prefs.getBoolean("auto_init", true);
        }
    }
}
