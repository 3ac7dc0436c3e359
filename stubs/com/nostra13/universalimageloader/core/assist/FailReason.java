// Stand-in for com.nostra13.universalimageloader.core.assist.FailReason: why a load failed (nothing here reads it)
package com.nostra13.universalimageloader.core.assist;

public class FailReason {
    public enum FailType { IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN }

    public FailReason(FailType type, Throwable cause) {
    }
}
