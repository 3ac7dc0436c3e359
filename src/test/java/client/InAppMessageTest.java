/*
 * Checks how in-app campaigns appear on the homepage. Campaigns are queued on the static
 * CampaignServer list, and the homepage is built through a live controller so resume() can pause
 * and resume it. Texts are read back from whichever dialogs were shown. The static list is cleared
 * after each test.
 */
package client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.app.Dialog;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.*;
import inapp.CampaignServer;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public class InAppMessageTest extends testing.AppTest {
	/**
	 * Kept as a controller so that resume() can run pause and resume on the same activity.
	 */
	ActivityController<?> home;

	/**
	 * Resets the dialog record first, so the returned texts come only from dialogs shown by this
	 * one resume. An empty list means nothing was shown.
	 */
	List<String> resume() {
		ShadowDialog.reset();
		home.pause().resume();
		idle();
		var out = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) out.addAll(texts(d.getWindow().getDecorView()));
		return out;
	}

	@Test // a campaign shows on homepage resume, one at a time, not again after its impression; daily limit
	public void campaignShowsOnceOnHomepageResume() throws Exception {
		// The last constructor argument is true only for ids starting with "t": c1 and c2 get
		// false, t3 gets true.
		for (String id : List.of("c1", "c2", "t3")) CampaignServer.campaigns.add(new InAppMessage(id, "Hi " + id, "b", null, "ON_FOREGROUND", id.startsWith("t")));
		logIn();
		home = Robolectric.buildActivity(cz.gallator.app.v3.homepage.HomepageActivityV3.class, shadowOf(launch(cz.gallator.app.LauncherActivity.class, null)).getNextStartedActivity()).setup();
		idle();
		var d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Hi c1", texts(d.getWindow().getDecorView()).get(0));
		// While c1's dialog is still up, a resume shows nothing new.
		assertEquals(List.of(), resume());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		var client = state.SessionState.getInstance().client;
		assertEquals("c1", client.impressions.read().getImpressions().get(0).getCampaignId());
		// After c1 is dismissed, the next resume shows t3 with its body and Cancel button, not c2.
		assertEquals(List.of("Hi t3", "b", "Cancel"), resume());
		var sent = new ArrayList<String>();
		// Payloads sent through the metrics transport are read as strings. This checks that c1's
		// impression and dismiss events both went out.
		for (Uploader.Event e : client.metrics.transport.eventStore.sent) sent.add(new String(e.payload));
		assertTrue(sent.containsAll(List.of("c1 fiam_impression", "c1 fiam_dismiss")));
	}

	@After
	public void clear() {
		CampaignServer.campaigns.clear();
	}
}
