// Stand-in for In-App Messaging's TestDeviceHelper
package inapp;

import android.content.Context;
import android.content.SharedPreferences;
import inappmodel.Message;
import inappproto.CampaignResponse;

public class TestDeviceChecker {
    final SharedPreferences prefs;

    public TestDeviceChecker(Context context) {
        prefs = context.getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE);
    }

    public void processCampaignFetch(CampaignResponse response) {
        SharedPreferences.Editor edit = prefs.edit();
        for (Message m : response.messages) {
            if (m.metadata.testMessage) edit.putBoolean("test_device", true);
        }
        // A device stays a fresh install for its first five fetches.
        int fetches = prefs.getInt("fetch_count", 0) + 1;
        edit.putInt("fetch_count", fetches).putBoolean("fresh_install", fetches < 5).apply();
    }
}
