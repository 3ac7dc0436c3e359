/*
 * Loads a backend thumbnail into the image view. The skeleton overlay's touch interception serves
 * as the sign that it is shown: it intercepts while the image loads and stops once a bitmap
 * drawable arrives.
 */
package cz.gallator.app.utils.views.skeleton;

import static org.junit.Assert.*;
import android.view.*;
import org.junit.Test;

public class GallatorImageViewSkeletonTest extends testing.AppTest {
	@Test // the skeleton shows until the loader delivers the URL's image
	public void loadsUrlWithSkeletonUntilThen() throws Exception {
		var a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		var f = new android.widget.FrameLayout(a);
		var v = new GallatorImageViewSkeleton(a, null);
		f.addView(v);
		a.setContentView(f);
		v.loadImage(backend.url() + "/thumb/" + backend.addFile(user, "/", "p.png", "image", new byte[1]).id);
		// One down event is reused for both checks, since only onInterceptTouchEvent's answer
		// matters.
		MotionEvent down = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
		assertTrue(((ViewGroup) v.skeletonLoader).onInterceptTouchEvent(down));
		await("images", () -> v.getDrawable() != null);
		assertFalse(((ViewGroup) v.skeletonLoader).onInterceptTouchEvent(down));
		assertTrue(v.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}
}
