/*
 * Declares only the Listener callback through which a picked value is delivered.
 */
package dialogs;

/** A list of choices; the picked value goes to Listener.onResult. */
public class ChoiceDialog {

    public interface Listener {
        void onResult(Object value);
    }
}
