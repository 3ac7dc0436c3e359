// Stand-in for androidx.activity.result.ActivityResultLauncher: starts a contract's intent for a result
package androidx.activity.result;

import android.os.Bundle;

public abstract class ActivityResultLauncher<I> {
    /**
     * Options are a Bundle here, but an ActivityOptionsCompat in androidx.
     */
    public abstract void launch(I input, Bundle options);
}
