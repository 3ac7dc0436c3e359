// Stand-in for androidx.emoji2.viewsintegration.EmojiEditTextHelper; only ResourceHolder(EditText) builds it, and nothing calls that
package emoji;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class InputAdapter {
    public final Helper helper = new Helper();

    public InputAdapter(EditText editText, boolean expectInlineImages) {
    }

    public static final class Helper {
        public void setEnabled(boolean enabled) {
        }

        public KeyListener wrapKeyListener(KeyListener inner) {
            // The key listener is returned unchanged; the library wraps it so that emoji spans are
            // handled.
            return inner;
        }

        public InputConnection wrapInputConnection(InputConnection inner, EditorInfo info) {
            return inner;
        }
    }
}
