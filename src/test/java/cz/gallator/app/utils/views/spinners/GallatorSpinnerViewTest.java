/*
 * Builds the spinner view by hand by adding a child Spinner with the id it looks up, then checks
 * which selections reach its listener. It also checks that the fake spinner writes its text into
 * its TextView child.
 */
package cz.gallator.app.utils.views.spinners;

import static org.junit.Assert.assertEquals;
import android.widget.*;
import org.junit.Test;
import java.util.*;
import cz.gallator.store.gp.R;
import spinneritems.SpinnerItem;

public class GallatorSpinnerViewTest extends testing.AppTest {
	@Test // only a changed item id reaches the listener; the fake spinner shows text
	public void selectionReachesListenerOnlyOnChange() {
		var a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		var v = new GallatorSpinnerView(a, null);
		var s = new Spinner(a);
		s.setId(R.id.spinner);
		v.addView(s);
		// Called directly because the view is not inflated from XML. It comes after the Spinner is
		// added so that the child can be found.
		v.onFinishInflate();
		a.setContentView(v);
		var items = List.of(new SpinnerItem("a", "A"), new SpinnerItem("b", "B"));
		var got = new ArrayList<String>();
		v.setSpinnerItems(items);
		v.setOnItemSelectedListener(new GallatorSpinnerView.SpinnerSelectionListener() {
			public void onNothingSelected(GallatorSpinnerView sp) {}
			public void onItemSelected(GallatorSpinnerView sp, SpinnerItem item, int p, long id) { got.add(item.id); }
		});
		idle();
		v.setSelection(1);
		idle();
		v.setSpinnerItems(items);
		idle();
		v.setSpinnerItems(items);
		idle();
		// The listener got "b" from setSelection(1) and "a" when the items were set again, which
		// moved the selection back to the first item. The second identical setSpinnerItems left
		// "a" selected and reported nothing.
		assertEquals(List.of("b", "a"), got);
		// an item set by its index is selected and keeps its id, without telling the listener
		v.setSpinnerItem(1);
		idle();
		assertEquals("b", v.getSelectedItemId());
		assertEquals(1, s.getSelectedItemPosition());
		assertEquals(List.of("b", "a"), got);
		var f = new GallatorFakeSpinner(a, null);
		var t = new TextView(a);
		t.setId(R.id.text);
		f.addView(t);
		f.onFinishInflate();
		f.setText("Sort");
		assertEquals("Sort", t.getText().toString());
	}
}
