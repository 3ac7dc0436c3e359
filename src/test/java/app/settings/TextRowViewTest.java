/*
 * Builds a TextRowView from an attribute set and checks that its text view takes the text and
 * colour given there.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TextRowViewTest extends testing.AppTest {
	@Test // text and colour from XML
	public void textAndColourFromXml() {
		// The anonymous subclass supplies the layout through getLayoutResId, which the view needs
		// to inflate its text view.
		var row = new TextRowView(app, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Hi").addAttribute(android.R.attr.color, "#ff0000").build()) {
			public int getLayoutResId() { return cz.gallator.store.gp.R.layout.gallator_spinner_item; }
		};
		assertEquals("Hi", row.textView.getText().toString());
		// "#ff0000" has no alpha, so it parses to opaque red 0xffff0000.
		assertEquals(0xffff0000, row.textView.getCurrentTextColor());
	}
}
