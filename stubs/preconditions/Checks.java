// Stand-in for com.google.common.base.Preconditions (null check)
package preconditions;

import com.google.common.base.Preconditions;

public final class Checks {
    public static <T> T checkNotNull(T reference, String name) {
        return Preconditions.checkNotNull(reference, name);
    }
}
