// Stand-in for com.google.common.base.Preconditions (bounds part)
package checks;

import com.google.common.base.Preconditions;

public final class BoundsChecks {
    public static void checkPositionIndexes(int start, int end, int size) {
        Preconditions.checkPositionIndexes(start, end, size);
    }
}
