/*
 * Checks that the layout manager survives a row that throws while being bound. The adapter has
 * three rows and throws a known exception for row 1. The test expects that exception to be
 * recorded by Crashlytics instead of escaping layout.
 */
package cz.gallator.app.utils.views.recycler;

import static org.junit.Assert.*;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SafeLinearLayoutManagerTest extends testing.AppTest {
	@Test // a row failing in layout is logged, not thrown
	public void failingChildLayoutIsLogged() throws Exception {
		var a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		var r = new GallatorRecyclerView(a, null);
		r.setLayoutManager(new SafeLinearLayoutManager(a));
		var e = new IllegalStateException("row 1");
		r.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) { return new RecyclerView.ViewHolder(new TextView(a)) {}; }
			public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
				if (i == 1) throw e;
				((TextView) h.itemView).setText("r" + i);
			}
			public int getItemCount() { return 3; }
		});
		a.setContentView(r);
		idle();
		// Only r0 is shown: neither the failing row 1 nor row 2 after it appears.
		assertEquals(java.util.List.of("r0"), texts(r));
		var crash = FirebaseCrashlytics.getInstance().core.controller;
		// Crashlytics records on its background worker, so the test waits for it before reading
		// the last record. assertSame requires the very exception object that was thrown.
		crash.backgroundWorker.awaitIdle();
		assertSame(e, crash.records.get(crash.records.size() - 1).error);
	}
}
