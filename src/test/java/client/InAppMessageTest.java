package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import inapp.CampaignServer;
import inappmodel.Message;
import testing.AppTest;

public class InAppMessageTest extends AppTest {
    @Test // issue 14: a campaign shows once on homepage resume, not again once its impression is stored
    public void campaignShowsOnceOnHomepageResume() throws Exception {
        CampaignServer.campaigns.add(new Message("c1", "Hello", "Try it", null, "ON_FOREGROUND", false));
        logIn();
        ActivityController<HomepageActivityV3> home = Robolectric.buildActivity(HomepageActivityV3.class).setup();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println(texts(d.getWindow().getDecorView()));
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowDialog.reset();
        home.pause().resume();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        CampaignServer.campaigns.clear();
    }
}
