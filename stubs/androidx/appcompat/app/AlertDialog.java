// Stand-in for androidx.appcompat.app.AlertDialog: a dialog with title, custom view and button bar
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog extends AppCompatDialog {
    /**
     * Lays out title, custom view and buttons in code, with no message, list or neutral button,
     * unlike appcompat's themed layout.
     */
    AlertDialog(AlertController.AlertParams p) {
        super(p.context, 0);
        Context c = getContext();
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (p.title != null) {
            TextView title = new TextView(c);
            title.setText(p.title);
            title.setTextSize(20);
            root.addView(title);
        }
        View custom = p.mView != null ? p.mView : p.mViewLayoutResId != 0 ? LayoutInflater.from(c).inflate(p.mViewLayoutResId, root, false) : null;
        if (custom != null) root.addView(custom);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.END);
        addButton(bar, p.negativeText, p.negativeListener, BUTTON_NEGATIVE);
        addButton(bar, p.positiveText, p.positiveListener, BUTTON_POSITIVE);
        root.addView(bar);
        setContentView(root);
    }

    void addButton(LinearLayout bar, CharSequence text, DialogInterface.OnClickListener l, int which) {
        if (text == null) return;
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(v -> {
            // Listener and dismiss run at once on click; appcompat posts both through a handler.
            if (l != null) l.onClick(this, which);
            dismiss();
        });
        bar.addView(b);
    }

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            P = new AlertController.AlertParams(context);
        }

        public Builder setTitle(int titleId) {
            P.title = P.context.getText(titleId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            P.positiveText = P.context.getText(textId);
            P.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.negativeText = P.context.getText(textId);
            P.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(P);
        }
    }
}
