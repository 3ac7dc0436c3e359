// Stand-in for the image loader's FailReason: why a load failed and the cause
package imagefailures;

public class LoadFailReason {
    public enum Type { IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN }

    public final Type type;
    public final Throwable cause;

    public LoadFailReason(Type type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }
}
