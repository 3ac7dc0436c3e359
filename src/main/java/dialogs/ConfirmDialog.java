package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.ui.clicks.ViewClickHandler;

import cz.gallator.store.gp.R;

/**
 * Small message dialog with one button that closes it.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, CharSequence message) {
        super(context);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.message)).setText(message);
        findViewById(R.id.confirm_button).setOnClickListener(new ViewClickHandler(this));
    }
}
