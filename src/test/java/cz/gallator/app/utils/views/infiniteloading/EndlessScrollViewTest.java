/*
 * Checks paging of the upload list. Twelve confirmed batches are seeded for the user and the first
 * page is loaded. Scrolling to the bottom must then load more rows, and a later scroll to the
 * bottom with nothing left must not start loading again.
 */
package cz.gallator.app.utils.views.infiniteloading;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import cz.gallator.store.gp.R;
import upload.UploadFragment;

public class EndlessScrollViewTest extends testing.AppTest {
	@Test // the upload list's bottom loads the next page, none past the last
	public void bottomReachedLoadsNextPage() throws Exception {
		for (int i = 0; i < 12; i++) {
			var b = new backend.BackendServer.Batch();
			b.id = "b" + i;
			b.ownerId = user.id;
			b.state = "confirmed";
			backend.batches.put(b.id, b);
		}
		logIn();
		var home = launch(cz.gallator.app.v3.homepage.HomepageActivityV3.class, shadowOf(launch(cz.gallator.app.LauncherActivity.class, null)).getNextStartedActivity());
		upload.UploadFlowTest.nav(home, R.id.menu_upload);
		var f = (UploadFragment) home.getCurrentFragment();
		await("first page", () -> f.batchList != null && !f.loading);
		int rows = f.itemContainer.getChildCount();
		EndlessScrollView scroll = home.findViewById(R.id.scroll_view);
		scroll.scrollTo(0, 100000);
		// The test expects the second page to add exactly 2 rows to whatever the first page
		// showed.
		await("second page", () -> f.itemContainer.getChildCount() == rows + 2 && !f.loading);
		// Scrolling back to the top first makes the next scroll to the bottom a fresh arrival at
		// the bottom.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		assertFalse(f.loading);
	}
}
