package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a list of choices; the picked value goes to Listener.onResult. */
public class ChoiceDialog {

    public interface Listener {
        void onResult(Object value);
    }

    public static AlertDialog show(Context context, int titleRes, final CharSequence[] labels, final Object[] values, final Listener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setItems(labels, (dialog, which) -> listener.onResult(values[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
