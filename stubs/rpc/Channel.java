// Stand-in for io.grpc.Channel
package rpc;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;

public abstract class Channel {
    public abstract <Q, R> Call<Q, R> newCall(MethodDescriptor<Q, R> method, CallOptions options);
}
