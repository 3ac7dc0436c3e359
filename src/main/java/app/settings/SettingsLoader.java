/*
 * Holds the reload listeners of the settings list, together with the static getInstance lookup and
 * the load entry point for its account data.
 */
package app.settings;

import android.content.Context;

import java.util.List;

import ya.BaseFragment;

/**
 * Loads the account behind the settings list for its reload (MultiTypeListener kind 1); nothing
 * in the app builds that kind, so nothing loads here.
 */
public class SettingsLoader {
    public List<BaseFragment.ReloadListener> listeners;

    public static SettingsLoader getInstance(Context context) {
        throw new UnsupportedOperationException();
    }

    public void load(Context context) {
        throw new UnsupportedOperationException();
    }
}
