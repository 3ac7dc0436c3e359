/*
 * Immutable pair of icon and title resource ids; the int title is boxed into the Object field.
 */
package actions;

/** One menu row: icon res and title res; the title identifies the row to listeners. */
public class ActionMenuItem {
    public final int icon;
    public final Object title;

    public ActionMenuItem(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
