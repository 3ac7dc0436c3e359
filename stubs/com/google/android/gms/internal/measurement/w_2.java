// Stand-in for the measurement interpreter's command group base: names it handles, and their evaluation
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public abstract class w_2 {
    public final List<i0_2> a = new ArrayList<>();

    public abstract p_2 b(String name, t.d_2 scope, List<p_2> args);
}
