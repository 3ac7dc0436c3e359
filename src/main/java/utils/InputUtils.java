/*
 * Hides the soft keyboard for an activity, taking the window token from the given view or, when
 * that view is null, from the window's decor view.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputUtils {

    public static void hideKeyboard(Activity activity, View view) {
        // Without a focused view the window token comes from the decor view.
        IBinder token = view != null ? view.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The call is skipped when the input service is missing or the view is not attached to a
        // window (no token), so nothing happens instead of a call with a null token.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
