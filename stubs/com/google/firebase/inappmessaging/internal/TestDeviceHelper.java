// Stand-in for In-App Messaging's TestDeviceHelper
package com.google.firebase.inappmessaging.internal;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.firebase.inappmessaging.model.InAppMessage;
import inappproto.CampaignResponse;

public class TestDeviceHelper {
    final SharedPreferences prefs;

    public TestDeviceHelper(Context context) {
        prefs = context.getSharedPreferences("com.google.firebase.inappmessaging", Context.MODE_PRIVATE);
    }

    public void processCampaignFetch(CampaignResponse response) {
        SharedPreferences.Editor edit = prefs.edit();
        for (InAppMessage m : response.messages) {
            if (m.metadata.testMessage) edit.putBoolean("test_device", true);
        }
        // A device stays a fresh install for its first five fetches.
        int fetches = prefs.getInt("fetch_count", 0) + 1;
        edit.putInt("fetch_count", fetches).putBoolean("fresh_install", fetches < 5).apply();
    }
}
