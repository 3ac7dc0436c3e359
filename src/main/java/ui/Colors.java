/*
 * Resolves a colour resource: from API 23 through Context.getColor, and through the context's
 * Resources on older versions.
 */
package ui;

import android.content.Context;
import android.os.Build;

/**
 * Colour lookup that honours the context theme where the platform allows it.
 */
public final class Colors {

    public static int get(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }
}
