// Stand-in for io.grpc.stub.ClientCalls: blocking unary calls
package io.grpc.stub;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;
import io.grpc.CallOptions;
import io.grpc.ClientCall;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ClientCalls {
    public static final Logger logger = Logger.getLogger(ClientCalls.class.getName());
    public static final CallOptions.Key<StubType> STUB_TYPE_OPTION = new CallOptions.Key<>("internal-stub-type");

    public enum StubType { BLOCKING, FUTURE, ASYNC }

    // Callbacks queue here and run on the thread that waits for the call.
    public static final class ThreadlessExecutor implements Executor {
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        volatile boolean shutdown;

        @Override
        public void execute(Runnable command) {
            if (shutdown) command.run();
            else queue.add(command);
        }

        public void waitAndDrain() throws InterruptedException {
            for (Runnable r = queue.take(); r != null; r = queue.poll()) r.run();
        }

        public void shutdown() {
            shutdown = true;
            for (Runnable r; (r = queue.poll()) != null; ) r.run();
        }
    }

    static final class GrpcFuture<T> extends AbstractFuture<T> implements ClientCall.Listener<T> {
        T value;

        @Override
        public void onMessage(T message) {
            value = message;
        }

        @Override
        public void onClose(Throwable error) {
            if (error != null) setException(error);
            else if (value == null) setException(new IllegalStateException("No value received for unary call"));
            else set(value);
        }
    }

    public static <Q, R> ListenableFuture<R> futureUnaryCall(ClientCall<Q, R> call, Q request) {
        GrpcFuture<R> future = new GrpcFuture<>();
        // gRPC requests two messages before sending, and if start, send or half-close throws, it
        // cancels the call through cancelThrow; here the request comes last and nothing is caught.
        call.start(future);
        call.sendMessage(request);
        call.halfClose();
        call.request(2);
        return future;
    }

    public static Object getUnchecked(Future future) {
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // gRPC throws a StatusRuntimeException with CANCELLED status here and turns an
            // ExecutionException's cause into one; this stub uses IllegalStateException for both.
            throw new IllegalStateException("CANCELLED: Thread interrupted", e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    public static RuntimeException cancelThrow(ClientCall call, Throwable t) {
        try {
            call.cancel(null, t);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "RuntimeException encountered while closing call", e);
        }
        if (t instanceof RuntimeException) throw (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        throw new AssertionError(t);
    }
}
