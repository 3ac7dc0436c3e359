// Stand-in for io.grpc.stub.AbstractStub: a channel and its default call options
package rpcstub;

import io.grpc.CallOptions;
import rpc.Channel;

public class ChannelProvider {
    public final Channel channel;
    public final CallOptions callOptions;

    public ChannelProvider(Channel channel, CallOptions callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
