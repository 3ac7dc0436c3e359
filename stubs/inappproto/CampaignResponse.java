// Stand-in for FetchEligibleCampaignsResponse (In-App Messaging proto): campaigns, expiration
package inappproto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.firebase.inappmessaging.model.InAppMessage;
import java.util.ArrayList;

public final class CampaignResponse extends GeneratedMessageLite {
    static final CampaignResponse DEFAULT = new CampaignResponse();
    public final ArrayList<InAppMessage> messages = new ArrayList<>();
    long expiration;

    public long getExpiration() {
        return expiration;
    }

    @Override
    public Builder toBuilder() {
        return new Builder(copy());
    }

    public static void setExpiration(CampaignResponse response, long epochMillis) {
        response.expiration = epochMillis;
    }

    public static CampaignResponse getDefaultInstance() {
        return DEFAULT;
    }

    public static class Builder extends GeneratedMessageLite.Builder {
        Builder(GeneratedMessageLite message) {
            super(message);
        }
    }
}
