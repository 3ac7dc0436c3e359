// Stand-in for io.grpc.stub.AbstractStub: a channel and its default call options
package io.grpc.stub;

import io.grpc.CallOptions;
import io.grpc.Channel;

public class AbstractStub {
    public final Channel channel;
    public final CallOptions callOptions;

    public AbstractStub(Channel channel, CallOptions callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
