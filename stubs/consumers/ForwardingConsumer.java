// Stand-in for In-App Messaging's method-reference consumers (cache put, test-device check)
package consumers;

import inapp.CampaignCache;
import inapp.TestDeviceChecker;
import inappproto.CampaignResponse;
import io.reactivex.functions.Consumer;

public class ForwardingConsumer implements Consumer<Object> {
    final Object target;

    public ForwardingConsumer(CampaignCache cache) {
        target = cache;
    }

    public ForwardingConsumer(TestDeviceChecker checker) {
        target = checker;
    }

    @Override
    public void accept(Object response) {
        if (target instanceof CampaignCache) ((CampaignCache) target).put((CampaignResponse) response);
        else ((TestDeviceChecker) target).processCampaignFetch((CampaignResponse) response);
    }
}
