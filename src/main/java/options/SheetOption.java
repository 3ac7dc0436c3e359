/*
 * Holds the icon and title resource ids of one bottom-sheet row, both fixed at construction.
 */
package options;

/**
 * One bottom-sheet row: icon and title.
 */
public class SheetOption {
    public final int iconRes;
    public final int titleRes;

    public SheetOption(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
