/*
 * Opens a given URL through a Custom Tabs service. onCreate reads the "url" extra, finishes at
 * once when it is empty, and otherwise binds the service through ChromeTabsHelper. onDestroy
 * unbinds only when a client has connected, then clears the helper's client, session and
 * connection. Any failure during teardown is logged.
 */
package cz.gallator.app.web;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Bundle;

import cz.gallator.store.gp.R;

import tabs.ChromeTabsHelper;
import tabs.ChromeTabsConnection;

import text.StringUtils;

import logging.ErrorLogger;

import app.binding.MultiTypeListener;

public class ChromeTabsAutologinActivity extends Activity {
	public String url;
	public ChromeTabsHelper customTabsHelper;
	public String fallbackUrl;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (customTabsHelper != null){
			ServiceConnection connection = customTabsHelper.connection;
			if (connection != null) {
				try {
					// A null client is taken to mean nothing is bound yet, so unbinding is
					// skipped.
					if (customTabsHelper.client != null) {
						unbindService(connection);
					}
					// The references are cleared even when nothing was unbound, so a repeat call
					// does nothing.
					customTabsHelper.client = null;
					customTabsHelper.session = null;
					customTabsHelper.connection = null;
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chrome_tabs);

		url = getIntent().getStringExtra("url");
		// An empty or missing URL closes the activity before any service is bound.
		if (StringUtils.isEmpty(url)){
			finish();
			return;
		}

		// bind to Chrome Tabs Custom Tabs Service
		customTabsHelper = new ChromeTabsHelper(new ChromeTabsConnection(), new MultiTypeListener(this));
		customTabsHelper.bindCustomTabsService(this);
	}
}
