/*
 * Describes an immutable icon and title pair that ActionListBuilder renders as one row and hands
 * back on click.
 */
package menu;

/**
 * Icon + title entry of the action lists; its id is the title res.
 */
public class MenuAction {
    /**
     * 0 means no icon; row() then adds no ImageView.
     */
    public final int iconRes;
    public final int titleRes;

    public MenuAction(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public static MenuAction create(int iconRes, int titleRes) {
        return new MenuAction(iconRes, titleRes);
    }
}
