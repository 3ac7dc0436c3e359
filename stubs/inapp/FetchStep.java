// Stand-in for an In-App Messaging fetch lambda: kind 1 refreshes contextual triggers
package inapp;

import inappmodel.Message;
import inappproto.CampaignResponse;
import io.reactivex.functions.Consumer;
import java.util.HashSet;
import java.util.Set;

public class FetchStep implements Consumer<Object> {
    final CampaignFetcher fetcher;
    final int kind;

    public FetchStep(CampaignFetcher fetcher, int kind) {
        this.fetcher = fetcher;
        this.kind = kind;
    }

    @Override
    public void accept(Object response) {
        Set<String> names = new HashSet<>();
        for (Message m : ((CampaignResponse) response).messages) names.add(m.trigger);
        fetcher.triggers = names;
    }
}
