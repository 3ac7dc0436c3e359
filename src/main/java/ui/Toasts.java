/*
 * Shows a short Toast for a string resource, and does nothing when the context is null.
 */
package ui;

import android.content.Context;
import android.widget.Toast;

public final class Toasts {

    // Callers pass Fragment.getActivity(), which is null once the fragment is detached.
    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
