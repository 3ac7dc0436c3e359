package app.settings;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ea.UserInfo;
import model.ApiError;
import services.ServiceRegistry;
import ya.BaseFragment;

/**
 * Loads the account behind the settings list (GET user) and hands the result to every registered
 * listener on the main thread; a load while one runs joins it.
 */
public class SettingsLoader {
    public static SettingsLoader instance;

    public final List<BaseFragment.ReloadListener> listeners = new CopyOnWriteArrayList<>();
    public boolean loading;

    public SettingsLoader(Context context) {
    }

    public static synchronized SettingsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load(Context context) {
        if (loading) {
            return;
        }
        loading = true;
        ServiceRegistry.get(context).call("GET", "user", null, null, new ServiceRegistry.Reply() {
            @Override
            public void ok(JSONObject o) {
                UserInfo user = new UserInfo();
                user.id = o.optLong("id");
                user.userName = o.optString("name");
                user.rootFolder = o.optString("rootFolderId", null);
                List<Object> items = new ArrayList<>(Collections.singletonList(user));
                loading = false;
                for (BaseFragment.ReloadListener l : listeners) {
                    l.onLoaded(items);
                }
            }

            @Override
            public void failed(ApiError error) {
                loading = false;
                for (BaseFragment.ReloadListener l : listeners) {
                    l.onError(error);
                }
            }
        });
    }
}
