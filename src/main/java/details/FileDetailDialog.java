/*
 * Makes a dialog that fills the screen width. It has no title bar and closes when the user taps
 * outside it.
 */
package details;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/** Shows a file's parameter list, filled in by DetailsCallback. */
public class FileDetailDialog extends Dialog {

    public FileDetailDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it sits in the
        // constructor and not in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // The layout is set after super.show(), once the window exists. The width then fills
            // the parent while the height follows the content. getWindow can return null, hence
            // the check.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
