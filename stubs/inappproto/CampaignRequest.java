// Stand-in for FetchEligibleCampaignsRequest (Firebase In-App Messaging proto)
package inappproto;

import com.google.protobuf.GeneratedMessageLite;
import java.util.ArrayList;
import java.util.List;
import signals.ClientSignals;

public final class CampaignRequest extends GeneratedMessageLite {
    static final CampaignRequest DEFAULT = new CampaignRequest();
    public final ArrayList<Impression> impressions = new ArrayList<>();

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new CampaignRequest());
    }

    public static CampaignRequest getDefaultInstance() {
        return DEFAULT;
    }

    /**
     * These setters ignore their argument, whereas the generated message stores the project
     * number, client signals and client app.
     */
    public static void setProjectNumber(CampaignRequest request, String projectNumber) {
    }

    public static void addAllImpressions(CampaignRequest request, List<Impression> impressions) {
        request.impressions.addAll(impressions);
    }

    public static void setClientSignals(CampaignRequest request, ClientSignals signals) {
    }

    public static void setClientApp(CampaignRequest request, ClientApp app) {
    }
}
