// Stand-in for com.google.android.gms.cloudmessaging.Rpc; only ResourceHolder kind 8 holds one, and nothing builds that kind
package com.google.android.gms.cloudmessaging;

import android.os.Bundle;
import com.google.android.gms.tasks.Task;

public class Rpc {
    public Task send(Bundle request) {
        // Always throws; the library's Rpc sends the bundle.
        throw new UnsupportedOperationException();
    }
}
