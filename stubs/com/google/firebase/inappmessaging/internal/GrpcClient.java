// Stand-in for In-App Messaging's GrpcClient: the stub of the campaign-serving service
package com.google.firebase.inappmessaging.internal;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

public class GrpcClient {
    public final AbstractStub stub;

    public GrpcClient(Channel channel) {
        stub = new AbstractStub(channel, CallOptions.DEFAULT);
    }
}
