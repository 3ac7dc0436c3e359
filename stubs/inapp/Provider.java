// Stand-in for In-App Messaging's GrpcClient: the stub of the campaign-serving service
package inapp;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

public class Provider {
    public final AbstractStub stub;

    public Provider(Channel channel) {
        stub = new AbstractStub(channel, CallOptions.DEFAULT);
    }
}
