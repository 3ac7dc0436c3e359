/*
 * Plain Dialog subclass with only a context constructor; subclasses supply content and buttons.
 */
package upload;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the auto-upload prompt (AutoUploadDialog); its folder pick runs TaskDispatcher kind 28.
 */
public class UploadDialog extends Dialog {
    public UploadDialog(Context context) {
        super(context);
    }
}
