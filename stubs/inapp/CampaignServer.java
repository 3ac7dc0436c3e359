// Stand-in for Firebase's campaign-serving backend, in process: answers FetchEligibleCampaigns
package inapp;

import com.google.firebase.inappmessaging.model.InAppMessage;
import inappproto.CampaignRequest;
import inappproto.CampaignResponse;
import inappproto.Impression;
import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import io.grpc.ClientCall;
import io.grpc.Channel;

public final class CampaignServer extends Channel {
    // The published campaigns; a test's own call adds them.
    public static final List<InAppMessage> campaigns = new CopyOnWriteArrayList<>();

    // Serves every campaign the request's impressions do not name (test campaigns always).
    static CampaignResponse fetch(CampaignRequest request) {
        Set<String> seen = new HashSet<>();
        for (Impression i : request.impressions) seen.add(i.getCampaignId());
        CampaignResponse response = new CampaignResponse();
        for (InAppMessage m : campaigns) {
            if (m.metadata.testMessage || !seen.contains(m.metadata.campaignId)) response.messages.add(m);
        }
        CampaignResponse.setExpiration(response, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        return response;
    }

    @Override
    public <Q, R> ClientCall<Q, R> newCall(MethodDescriptor<Q, R> method, CallOptions options) {
        return new ClientCall<Q, R>() {
            Listener<R> listener;
            Q request;
            boolean closed;

            @Override
            public void start(Listener<R> l) {
                listener = l;
            }

            // Unary: the one reply is delivered whatever the demand.
            @Override
            public void request(int count) {
            }

            @Override
            public void sendMessage(Q message) {
                request = method.requestMarshaller.parse(method.requestMarshaller.stream(message));
            }

            @Override
            public void halfClose() {
                // The deadline is checked only here, whereas in gRPC a deadline that passes ends
                // the call at any point with DEADLINE_EXCEEDED status.
                if (options.deadline != null && options.deadline.remainingNanos() <= 0) {
                    close(null, new TimeoutException("DEADLINE_EXCEEDED"));
                } else {
                    R reply = (R) fetch((CampaignRequest) request);
                    close(method.responseMarshaller.parse(method.responseMarshaller.stream(reply)), null);
                }
            }

            @Override
            public void cancel(String message, Throwable cause) {
                close(null, new CancellationException("CANCELLED: " + message));
            }

            synchronized void close(R reply, Throwable error) {
                if (closed) return;
                closed = true;
                // With no executor in the options, callbacks run inline on the calling thread,
                // whereas a gRPC channel runs them on its own default executor.
                Executor executor = options.executor != null ? options.executor : Runnable::run;
                executor.execute(() -> {
                    if (reply != null) listener.onMessage(reply);
                    listener.onClose(error);
                });
            }
        };
    }
}
