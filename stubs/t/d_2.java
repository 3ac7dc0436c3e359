// Stand-in for the measurement interpreter's scope (shrunk): variable bindings with a parent scope
package t;

import com.google.android.gms.internal.measurement.p_2;
import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public final d_2 parent;
    public final Map<String, p_2> values = new HashMap<>();

    public d_2(d_2 parent) {
        this.parent = parent;
    }

    public p_2 get(String name) {
        for (d_2 scope = this; scope != null; scope = scope.parent) {
            if (scope.values.containsKey(name)) return scope.values.get(name);
        }
        throw new IllegalArgumentException(name + " is not defined");
    }
}
