// Stand-in for io.grpc.protobuf.lite.ProtoLiteUtils: marshals the stand-in messages
package io.grpc.protobuf.lite;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import io.grpc.MethodDescriptor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ProtoLiteUtils {
    public static final ExtensionRegistryLite globalRegistry = new ExtensionRegistryLite();

    public static final class MessageMarshaller<T extends GeneratedMessageLite> implements MethodDescriptor.Marshaller<T> {
        final T prototype;

        public MessageMarshaller(T defaultInstance) {
            prototype = defaultInstance;
        }

        @Override
        public InputStream stream(T value) {
            return new ByteArrayInputStream(value.toByteArray());
        }

        @Override
        public T parse(InputStream in) {
            try {
                return (T) prototype.getClass().cast(GeneratedMessageLite.parseFrom(in));
            } catch (IOException | ClassCastException e) {
                // Here gRPC throws a StatusRuntimeException with INTERNAL status, not an
                // IllegalArgumentException.
                throw new IllegalArgumentException("Invalid protobuf byte sequence", e);
            }
        }
    }
}
