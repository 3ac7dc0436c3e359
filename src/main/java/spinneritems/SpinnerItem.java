/*
 * Immutable pair of a choice's id and label; toString returns only the label, so lists show the
 * text while code reads the id.
 */
package spinneritems;

/**
 * One spinner choice; ArrayAdapter shows it through toString().
 */
public class SpinnerItem {
    public final String id;
    public final String text;

    public SpinnerItem(String id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
