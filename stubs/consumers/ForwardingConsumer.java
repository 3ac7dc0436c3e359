// Stand-in for In-App Messaging's method-reference consumers (cache put, test-device check)
package consumers;

import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;
import inappproto.CampaignResponse;
import io.reactivex.functions.Consumer;

public class ForwardingConsumer implements Consumer<Object> {
    final Object target;

    public ForwardingConsumer(CampaignCacheClient cache) {
        target = cache;
    }

    public ForwardingConsumer(TestDeviceHelper checker) {
        target = checker;
    }

    @Override
    public void accept(Object response) {
        if (target instanceof CampaignCacheClient) ((CampaignCacheClient) target).put((CampaignResponse) response);
        else ((TestDeviceHelper) target).processCampaignFetch((CampaignResponse) response);
    }
}
