// Stand-in for io.grpc.ClientCall: one client call
package io.grpc;

public abstract class ClientCall<Q, R> {
    /**
     * In gRPC, Listener is an abstract class with headers and ready callbacks, and onClose takes a
     * status and trailers.
     */
    public interface Listener<R> {
        void onMessage(R message);

        // error is null when the call ends well.
        void onClose(Throwable error);
    }

    public abstract void start(Listener<R> listener);

    public abstract void request(int count);

    public abstract void sendMessage(Q message);

    public abstract void halfClose();

    public abstract void cancel(String message, Throwable cause);
}
