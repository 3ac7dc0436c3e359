/*
 * Callback pair telling a listener a selection was confirmed or cancelled.
 */
package upload;

public interface SelectionListener {
    void onConfirm();
    void onCancel();
}
