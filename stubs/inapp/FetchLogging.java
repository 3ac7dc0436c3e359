// Stand-in for In-App Messaging's fetch logging lambdas
package inapp;

import inappproto.CampaignResponse;
import io.reactivex.functions.Consumer;
import com.google.firebase.inappmessaging.internal.Logging;

public final class FetchLogging implements Consumer<Object> {
    public static final FetchLogging LOG_RESPONSE = new FetchLogging(0);
    public static final FetchLogging LOG_ERROR = new FetchLogging(1);
    final int kind;

    FetchLogging(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) Logging.info("Successfully fetched " + ((CampaignResponse) value).messages.size() + " messages from backend");
        else Logging.info("Service fetch error: " + ((Throwable) value).getMessage());
    }
}
