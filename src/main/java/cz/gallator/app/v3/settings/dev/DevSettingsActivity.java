/*
 * Shows the name of the current environment and a field with the saved custom host. Save stores
 * the trimmed host, and a blank entry removes the key by storing null. Production clears the key
 * and the field. Both actions then redraw the environment name. The dev-mode button turns the flag
 * off and closes the screen.
 */
package cz.gallator.app.v3.settings.dev;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;

import env.AppEnvironment;

import n9.AppInfo;

import tb.EnvironmentProvider;

/**
 * Developer settings: the API environment (production or a custom host) and turning dev mode off.
 */
public class DevSettingsActivity extends Activity implements View.OnClickListener {
    public TextView environment;
    public EditText customHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_settings);
        environment = findViewById(R.id.environment);
        customHost = findViewById(R.id.custom_host);
        String host = AppInfo.customHost(this);
        // A missing host shows as an empty field.
        customHost.setText(host == null ? "" : host);
        findViewById(R.id.save_host).setOnClickListener(this);
        findViewById(R.id.production).setOnClickListener(this);
        findViewById(R.id.dev_mode_off).setOnClickListener(this);
        showEnvironment();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_host) {
            String host = customHost.getText().toString().trim();
            Prefs.putString(this, AppInfo.CUSTOM_HOST_KEY, host.isEmpty() ? null : host);
        } else if (id == R.id.production) {
            Prefs.putString(this, AppInfo.CUSTOM_HOST_KEY, null);
            customHost.setText("");
        } else if (id == R.id.dev_mode_off) {
            Prefs.putBoolean(this, "Gallator_devModeEnabledKey", false);
            finish();
            // Returns early because the screen is closing, so the label is not redrawn.
            return;
        }
        showEnvironment();
    }

    void showEnvironment() {
        // A new provider is created on every redraw, and an empty result shows the
        // unknown-environment text instead of failing.
        AppEnvironment current = new EnvironmentProvider().getCurrent().orElse(null);
        environment.setText(current == null ? getString(R.string.unknown_environment) : current.getName());
    }
}
