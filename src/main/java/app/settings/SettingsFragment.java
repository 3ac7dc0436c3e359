/*
 * Builds the settings screen: inflates the layout, sets each checkbox and label from stored
 * preferences or AppInfo, and attaches listeners that receive an integer code naming the setting
 * or action they handle. onCreateView assigns the storage views, the notification sound box and
 * the version label, which onResume, onActivityResult and showAppVersion use later. So
 * onActivityResult depends on onCreateView having run first. The developer settings container is
 * filled later by a runnable posted to the main looper, and onResume refreshes storage info and
 * logs analytics.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.login.LoginManager;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.storage.StorageInfoView;
import cz.gallator.app.v3.storage.v2.SelectStorageView;
import cz.gallator.store.gp.R;

import model.Folder;
import ea.UserInfo;

import runnables.DevSettingsRunnable;

import fb.AboutClickListener;

import app.dispatch.TaskDispatcher;

import logging.ErrorLogger;

import n9.AppInfo;

import analytics.Analytics;

import tb.DarkModeToggleListener;
import tb.EnvironmentProvider;

import session.LoginSession;

import login.GuideClickListener;

import ya.BaseFragment;

import java.util.Locale;

public class SettingsFragment extends BaseFragment {

	/**
	 * Assigned in onCreateView; onActivityResult passes results to it, so a view must exist before
	 * any result arrives.
	 */
	public SelectStorageView storageSelector;
	public StorageInfoView storageInfo;
	/**
	 * Stored as a field, unlike the other boxes; it starts enabled only when file-downloaded
	 * notifications are on.
	 */
	public CheckBox notificationSoundBox;
	public TextView versionText;
	public int counter = 0;
	public final EnvironmentProvider environment;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread built
	 * the fragment.
	 */
	public final Handler mainHandler;

	public SettingsFragment() {
		this.environment = new EnvironmentProvider();
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.v3_fragment_settings, container, false);

		Toolbar toolbar = view.findViewById(R.id.toolbar);
		setToolbar(toolbar);
		setToolbarTitle(R.string.settings);

		final FragmentActivity ctx = getActivity();

		final LoginSession session = LoginManager.getSession(ctx);
		// With no session or no user info the user row keeps the layout's text.
		final UserInfo userInfo = session == null ? null : session.userInfo;
		if (userInfo != null) {
			TextView tvUser = view.findViewById(R.id.user);
			tvUser.setText(userInfo.userName);
		}

		final CheckBox download = view.findViewById(R.id.dowload_and_upload_only_wifi);
		download.setChecked(AppInfo.isWifiOnly(ctx));
		// The second argument chooses which setting this shared listener class handles; the six
		// boxes below use the distinct codes 0 to 5.
		download.setOnCheckedChangeListener(new PreferenceToggleListener(ctx, 0));

		CheckBox darkmode = view.findViewById(R.id.darkmode);
		// A stored forced flag of true checks the box without reading the night mode at all.
		boolean isDarkMode = Prefs.getBoolean(getContext(), "Gallator_darkModeForced", false);
		if (!isDarkMode) {
			Activity activity = getActivity();
			if (activity != null) {
				try {
					int nightMode = AppCompatDelegate.sDefaultNightMode;
					// Forced night, time-based night, or the system's own night mode
					isDarkMode = nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_AUTO_TIME
							|| (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
				} catch (Exception ex) {
					// Any failure while reading the mode is logged and the box falls back to
					// unchecked.
					ErrorLogger.log(ex);
					isDarkMode = false;
				}
			}
		}
		darkmode.setChecked(isDarkMode);
		darkmode.setOnCheckedChangeListener(new DarkModeToggleListener(this));

		final CheckBox askDownload = view.findViewById(R.id.always_ask_where_to_save_files);
		// When asking for a path is unavailable, the stored value is ignored: the box is unchecked
		// and then hidden below.
		boolean bDefault = AppInfo.isAskForPathUnavailable()? false:Prefs.getBoolean(ctx, "Gallator_askForPathWhenDownload", false);
		askDownload.setChecked(bDefault);
		askDownload.setOnCheckedChangeListener(new PreferenceToggleListener(ctx, 4));
		if (AppInfo.isAskForPathUnavailable()) {
			askDownload.setVisibility(View.GONE);
		}
		
		final CheckBox restoreDownload = view.findViewById(R.id.restore_failed_downloads);
		// Defaults to true when nothing has been stored yet.
		restoreDownload.setChecked(Prefs.getBoolean(ctx, "Gallator_restoreFailedDownloads", true));
		restoreDownload.setOnCheckedChangeListener(new PreferenceToggleListener(ctx, 5));

		Folder uploadFolder = AppInfo.getAutoUploadFolder(ctx);
		final TextView autoUploadFolder = view.findViewById(R.id.auto_upload_folder);
		// A null folder shows the root folder label instead of a name.
		autoUploadFolder.setText(uploadFolder == null ? getString(R.string.root_folder) : uploadFolder.name);
		
		autoUploadFolder.setOnClickListener(new GuideClickListener(this, ctx, autoUploadFolder));

		final CheckBox uploadAuto = view.findViewById(R.id.auto_upload_enabled);
		uploadAuto.setChecked(AppInfo.isAutoUploadEnabled(ctx));
		// The listener gets both the folder label and this box, so a toggle can act on either.
		uploadAuto.setOnCheckedChangeListener(new AutoUploadToggleListener(this, ctx, autoUploadFolder, uploadAuto));

		storageInfo = view.findViewById(R.id.storage_info);
		storageSelector = view.findViewById(R.id.storage_selector);
		storageSelector.setAutoSavePathChanges(true);
		storageSelector.setOnStorageChangedListener(new TaskDispatcher(this, ctx));

		// Across these rows SettingsClickListener gets twelve distinct codes, 0 to 11, one for
		// each clickable row.
		view.findViewById(R.id.preferred_storages).setOnClickListener(new SettingsClickListener(this, 9));
		view.findViewById(R.id.trash).setOnClickListener(new SettingsClickListener(this, 10));
		view.findViewById(R.id.messages).setOnClickListener(new SettingsClickListener(this, 11));

		// When BiometricLock.get returns null, the biometric box is hidden and never gets a listener.
		final BiometricLock lock = BiometricLock.get(getContext());
		final CheckBox checkbox = view.findViewById(R.id.biometric_authentication);
		if (lock == null) {
			checkbox.setVisibility(View.GONE);
		} else {
			checkbox.setChecked(lock.isEnabled(getContext()));
			checkbox.setOnCheckedChangeListener(new BiometricToggleListener(this, ctx, lock));
		}

		// Notifications
		final CheckBox notificationDownloadLimit = view.findViewById(R.id.notification_on_slow_downloads_exceeded);
		// This and the next two notification boxes default to checked when no value is stored.
		notificationDownloadLimit.setChecked(Prefs.getBoolean(ctx,
				"GallatorNotificationOnFreeDownloadsExceededKey", true));
		notificationDownloadLimit.setOnCheckedChangeListener(
				new PreferenceToggleListener(ctx, 1));

		// Notify-on-connection-lost toggle
		final CheckBox notificationConnectionLost = view.findViewById(R.id.notification_on_connection_lost);
		notificationConnectionLost.setChecked(Prefs.getBoolean(ctx,
				"GallatorNotificationOnConnectionLostKey", true));
		notificationConnectionLost.setOnCheckedChangeListener(
				new PreferenceToggleListener(ctx, 2));


		// Notify when file is downloaded toggle
		final CheckBox notificationOnFileDownloaded = view.findViewById(R.id.notification_on_file_downloaded);
		notificationOnFileDownloaded.setChecked(AppInfo.isFileDownloadedNotificationEnabled(ctx));
		notificationOnFileDownloaded.setOnCheckedChangeListener(new FileDownloadNotifyListener(this, ctx));

		// Play sound related to notification
		this.notificationSoundBox = view.findViewById(R.id.notification_sound_on_file_downloaded);
		// Follows the file-downloaded notification setting as it stands when the view is built.
		notificationSoundBox.setEnabled(AppInfo.isFileDownloadedNotificationEnabled(ctx));
		notificationSoundBox.setChecked(Prefs.getBoolean(ctx,
				"GallatorNotificationSoundOnFileDownloaded", true));
		notificationSoundBox.setOnCheckedChangeListener(
				new PreferenceToggleListener(ctx, 3));

		view.findViewById(R.id.user_account).setOnClickListener(new SettingsClickListener(this, 0));
		view.findViewById(R.id.credit_stats).setOnClickListener(new SettingsClickListener(this, 1));
		view.findViewById(R.id.logout).setOnClickListener(new SettingsClickListener(this, 2));
		view.findViewById(R.id.delete_account).setOnClickListener(new SettingsClickListener(this, 3));
		view.findViewById(R.id.contact_support).setOnClickListener(new SettingsClickListener(this, 4));
		view.findViewById(R.id.tos).setOnClickListener(new SettingsClickListener(this, 5));
		view.findViewById(R.id.tos_abuse).setOnClickListener(new SettingsClickListener(this, 6));
		view.findViewById(R.id.privacy).setOnClickListener(new SettingsClickListener(this, 7));
		view.findViewById(R.id.user_content_tos).setOnClickListener(new SettingsClickListener(this, 8));

		View aboutTitle = view.findViewById(R.id.about_app_title);
		aboutTitle.setOnClickListener(new AboutClickListener(this, ctx));

		versionText = view.findViewById(R.id.version);
		// Must come after versionText is assigned, because showAppVersion writes into it.
		showAppVersion();

		ViewGroup devSettingsContainer = view.findViewById(R.id.dev_settings_container);
		// Posting delays filling the developer settings until after this method has returned and
		// the view is attached.
		mainHandler.post(new DevSettingsRunnable(this, devSettingsContainer));

		return view;
	}

	@Override
	public void onResume() {
		// Sets the flag Fragment checks to confirm its own onResume ran, in place of calling
		// super.onResume().
		mCalled = true;
		// A refresh failure is printed and logged but does not stop the analytics calls below.
		try {
			if (storageInfo != null) {
				storageInfo.refresh();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorLogger.log(ex);
		}
		analytics.Analytics.getInstance().logScreenView(getActivity(), "settings");
		analytics.Analytics.getInstance().logEvent(getActivity(), "settings_screen_viewed");
	}

	@Override
	public String getScreenName() {
		return "settings";
	}

	@Override
	public void onVisibilityChanged(Fragment fragment, boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Only becoming visible marks the settings menu item; hiding changes nothing.
			getMainActivity().checkMenuItem(R.id.menu_settings);
		}
	}

	/**
	 * With label L, versionName 2.1, versionCode 57 and environment E, the text becomes "L2.1 (57)
	 * [E]", so L must include its own spacing. Locale.US keeps the digits ASCII, and an empty
	 * environment shows "Unknown environment". Any failure, such as a missing context or package,
	 * is only printed and leaves the text unchanged.
	 */
	public final void showAppVersion() {
		try {
			final Context context = getContext();
			final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			// Add environment information
			final String environment = this.environment.getCurrent()
				.map(EnvironmentMapper.TO_NAME)
				.orElse("Unknown environment");

			versionText.setText(String.format(Locale.US, "%s%s (%d) [%s]", getString(R.string.version), pi.versionName,
				pi.versionCode, environment));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result is forwarded whatever its request code; the selector decides whether it
    	// applies.
    	storageSelector.onActivityResult(requestCode, resultCode, data);
    }
}
