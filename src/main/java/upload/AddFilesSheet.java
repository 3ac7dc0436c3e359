/*
 * Builds the sheet's vertical list in code: an optional title header, then one row per option in
 * list order. Each row's tap dismisses the sheet and then passes its option to itemCallback.
 */
package upload;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import cz.gallator.app.v3.activity.GallatorFragmentActivity;

import menu.ActionListBuilder;

import options.SheetOption;

import java.util.List;

/** Bottom sheet with one row per SheetOption; a tap dismisses it and hands the option on. */
public class AddFilesSheet {
    /**
     * May stay null, and rows then only dismiss the sheet. It is read at tap time, so it can be
     * set after show.
     */
    public ItemCallback itemCallback;

    public interface ItemCallback {
        void onItemSelected(SheetOption option);
    }

    public void show(GallatorFragmentActivity activity, List<SheetOption> options, String title) {
        // A null or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final BottomSheetDialog sheet = new BottomSheetDialog(activity, 0);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView header = new TextView(activity);
            header.setText(title);
            // 16 dp in pixels on three sides, with half of that, 8 dp, below the header.
            int pad = ActionListBuilder.dp(activity, 16);
            header.setPadding(pad, pad, pad, pad / 2);
            list.addView(header);
        }
        // An empty list gives a sheet with only the header, or with nothing when the title is
        // null.
        for (final SheetOption option : options) {
            LinearLayout row = ActionListBuilder.row(activity, option.iconRes, option.titleRes, false);
            row.setOnClickListener(v -> {
                sheet.dismiss();
                if (itemCallback != null) {
                    itemCallback.onItemSelected(option);
                }
            });
            list.addView(row);
        }
        sheet.setContentView(list);
        sheet.show();
    }
}
