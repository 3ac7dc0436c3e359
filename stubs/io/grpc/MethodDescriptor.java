// Stand-in for io.grpc.MethodDescriptor: an RPC's name, type and marshallers
package io.grpc;

import java.io.InputStream;

public final class MethodDescriptor<Q, R> {
    public enum MethodType { UNARY, CLIENT_STREAMING, SERVER_STREAMING, BIDI_STREAMING, UNKNOWN }

    public interface Marshaller<T> {
        InputStream stream(T value);

        T parse(InputStream stream);
    }

    public final Marshaller<Q> requestMarshaller;
    public final Marshaller<R> responseMarshaller;

    /**
     * Only the marshallers are kept, whereas gRPC's descriptor also keeps the type, full name and
     * flags.
     */
    public MethodDescriptor(MethodType type, String fullName, Marshaller<Q> requestMarshaller, Marshaller<R> responseMarshaller,
                            Object schema, boolean idempotent, boolean safe, boolean sampled, Object marker) {
        this.requestMarshaller = requestMarshaller;
        this.responseMarshaller = responseMarshaller;
    }

    public static String generateFullMethodName(String service, String method) {
        return service + "/" + method;
    }
}
