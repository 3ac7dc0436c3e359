/*
 * Passes the binding events of the custom-tabs service to its helper: a connection starts the
 * helper's launch path, a disconnection clears the helper's client and session.
 */
package tabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The custom-tabs service connection of one ChromeTabsHelper. */
public class ChromeTabsConnection implements ServiceConnection {
    /**
     * Set by the ChromeTabsHelper constructor; until then, events are ignored.
     */
    public ChromeTabsHelper helper;

    public ChromeTabsConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (helper != null) {
            helper.onConnected(binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (helper != null) {
            helper.client = null;
            helper.session = null;
        }
    }
}
