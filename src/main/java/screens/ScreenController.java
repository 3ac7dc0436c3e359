package screens;

import android.app.Activity;

/**
 * Controller of one screen: holds the host Activity for the callbacks built on it.
 */
public class ScreenController {
    public final Activity activity;

    public ScreenController(Activity activity) {
        this.activity = activity;
    }
}
