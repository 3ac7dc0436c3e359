// Stand-in for the image loader's FailReason: why a load failed (nothing here reads it)
package imagefailures;

public class LoadFailReason {
    public enum Type { IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN }

    public LoadFailReason(Type type, Throwable cause) {
    }
}
