// Stand-in for io.grpc.Channel
package io.grpc;

public abstract class Channel {
    public abstract <Q, R> ClientCall<Q, R> newCall(MethodDescriptor<Q, R> method, CallOptions options);
}
