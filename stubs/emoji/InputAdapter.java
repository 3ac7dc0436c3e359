// Stand-in for androidx.emoji2.viewsintegration.EmojiEditTextHelper: backspace removes a whole emoji sequence
package emoji;

import android.icu.text.BreakIterator;
import android.text.Editable;
import android.text.Selection;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class InputAdapter {
    public final Helper helper;

    public InputAdapter(EditText editText, boolean expectInlineImages) {
        helper = new Helper(editText);
    }

    public static final class Helper {
        final EditText editText;
        boolean enabled = true;

        Helper(EditText editText) {
            this.editText = editText;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public KeyListener wrapKeyListener(final KeyListener inner) {
            return new KeyListener() {
                public int getInputType() {
                    return inner.getInputType();
                }

                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_DEL && deleteBack(text) || inner.onKeyDown(view, text, keyCode, event);
                }

                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    return inner.onKeyUp(view, text, keyCode, event);
                }

                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return inner.onKeyOther(view, text, event);
                }

                public void clearMetaKeyState(View view, Editable content, int states) {
                    inner.clearMetaKeyState(view, content, states);
                }
            };
        }

        public InputConnection wrapInputConnection(InputConnection inner, EditorInfo info) {
            return new InputConnectionWrapper(inner, false) {
                @Override
                public boolean deleteSurroundingText(int before, int after) {
                    return before == 1 && after == 0 && deleteBack(editText.getEditableText()) || super.deleteSurroundingText(before, after);
                }
            };
        }

        // Deletes the character cluster before the cursor when it is longer than one char (surrogates, emoji sequences).
        boolean deleteBack(Editable text) {
            if (!enabled || text == null) return false;
            int start = Selection.getSelectionStart(text), end = Selection.getSelectionEnd(text);
            if (start != end || start <= 0) return false;
            BreakIterator it = BreakIterator.getCharacterInstance();
            it.setText(text.toString());
            int from = it.preceding(start);
            if (from == BreakIterator.DONE || start - from < 2) return false;
            text.delete(from, start);
            return true;
        }
    }
}
