// Stand-in for an In-App Messaging fetch lambda (kind 1 refreshes contextual triggers); nothing here reads contextual triggers
package inapp;

import io.reactivex.functions.Consumer;

public class FetchStep implements Consumer<Object> {
    public FetchStep(CampaignFetcher fetcher, int kind) {
    }

    @Override
    public void accept(Object response) {
    }
}
