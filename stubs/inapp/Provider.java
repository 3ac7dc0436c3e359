// Stand-in for In-App Messaging's GrpcClient: the stub of the campaign-serving service
package inapp;

import io.grpc.CallOptions;
import rpc.Channel;
import rpcstub.ChannelProvider;

public class Provider {
    public final ChannelProvider stub;

    public Provider(Channel channel) {
        stub = new ChannelProvider(channel, CallOptions.DEFAULT);
    }
}
