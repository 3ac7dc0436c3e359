// Stand-in for CampaignImpression (Firebase In-App Messaging proto): a campaign already shown
package inappproto;

import com.google.protobuf.GeneratedMessageLite;

public final class Impression extends GeneratedMessageLite {
    final String campaignId;
    public final long impressionTimestampMillis;

    public Impression(String campaignId, long impressionTimestampMillis) {
        this.campaignId = campaignId;
        this.impressionTimestampMillis = impressionTimestampMillis;
    }

    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public String toString() {
        return campaignId + "@" + impressionTimestampMillis;
    }
}
