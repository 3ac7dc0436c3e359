/*
 * One-method interface through which implementers expose their hosting Activity.
 */
package screens;

import android.app.Activity;

/** Gives a row or view controller its hosting activity (may be null). */
public interface ActivityProvider {
    Activity getHostActivity();
}
