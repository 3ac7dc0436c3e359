/*
 * A plain mutable holder; ActionListAdapter reads its icon and title resources for each row.
 */
package dialogs;

/** One row of an action list: icon and title; tag picks the action. Nothing in the app makes one. */
public class ActionItem {
    public int iconRes;
    public int titleRes;
    public Object tag;
}
