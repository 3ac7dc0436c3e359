// Stand-in for the measurement interpreter's command groups; only ResourceHolder kind 10 builds them, and nothing builds that kind
package com.google.android.gms.internal.measurement;

import java.util.List;

public class u_2 extends w_2 {
    public u_2(int group) {
    }

    @Override
    public p_2 b(String name, t.d_2 scope, List<p_2> args) {
        throw new UnsupportedOperationException(name);
    }
}
