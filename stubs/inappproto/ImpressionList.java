// Stand-in for CampaignImpressionList (Firebase In-App Messaging proto): the stored impressions
package inappproto;

import com.google.protobuf.GeneratedMessageLite;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImpressionList extends GeneratedMessageLite {
    final ArrayList<Impression> impressions = new ArrayList<>();

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new ImpressionList());
    }

    public static GeneratedMessageLite.Builder newBuilder(ImpressionList prototype) {
        return prototype.toBuilder();
    }

    public static void addImpression(ImpressionList list, Impression impression) {
        list.impressions.add(impression);
    }

    public List<Impression> getImpressions() {
        return Collections.unmodifiableList(impressions);
    }

    @Override
    public String toString() {
        return impressions.toString();
    }
}
