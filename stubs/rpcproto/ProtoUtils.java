// Stand-in for io.grpc.protobuf.lite.ProtoLiteUtils: marshals the stand-in messages
package rpcproto;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import io.grpc.MethodDescriptor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ProtoUtils {
    public static final ExtensionRegistryLite REGISTRY = new ExtensionRegistryLite();

    public static final class Marshaller<T extends GeneratedMessageLite> implements MethodDescriptor.Marshaller<T> {
        final T prototype;

        public Marshaller(T defaultInstance) {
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
                throw new IllegalArgumentException("Invalid protobuf byte sequence", e);
            }
        }
    }
}
