// Stand-in for the measurement interpreter's command call: name b applied to arguments n
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class s_2 implements p_2 {
    public String b;
    public ArrayList<p_2> n;
}
