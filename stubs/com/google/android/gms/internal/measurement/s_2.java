// Stand-in for the measurement interpreter's command call: name b applied to arguments n
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class s_2 implements p_2 {
    public final String b;
    public final ArrayList<p_2> n;

    public s_2(String b, List<p_2> n) {
        this.b = b;
        this.n = new ArrayList<>(n);
    }
}
