package dialogs;

/** One row of an action list: icon and title; tag (default the title res) picks the action. */
public class ActionItem {
    public final int iconRes;
    public final int titleRes;
    public Object tag;

    public ActionItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.tag = titleRes;
    }
}
