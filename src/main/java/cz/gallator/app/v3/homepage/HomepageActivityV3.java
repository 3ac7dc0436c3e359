/*
 * Runs the app's home screen: a bottom navigation bar, a stack of fragments and routing of launch
 * intents to particular screens. launch puts an IntentAction under "target_open_action", and
 * handleIntent reads it from onCreate on a first start or from onNewIntent, then replaces the
 * screen or pushes a fragment. Each push goes through showFragment before the base
 * addFragmentWithTag. showFragment saves the file and folder queries of an outgoing
 * MyFilesFragment in filterState and copies them into the arguments of an incoming one. onCreate
 * registers application-wide lifecycle callbacks that ask for biometric unlock, and onDestroy
 * unregisters them.
 */
package cz.gallator.app.v3.homepage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import dialogs.DismissClickListener;
import app.settings.BiometricLock;
import androidx.fragment.app.Fragment;

import callbacks.ListCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.upload.service.autoupload.AutoUploadService;
import cz.gallator.app.v3.view.SearchQueryView;
import cz.gallator.store.gp.R;

import requests.SlugRequest;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import query.FileQuery;
import query.FolderQuery;

import model.ApiError;
import model.DeepLinkCallback;
import model.DownloadItem;
import model.FileItem;
import model.Folder;

import navigation.FragmentEntry;

import views.ViewHelper;

import network.ConnectivityRequest;

import app.filedetail.FileDetailFragment;

import logging.ErrorLogger;

import app.binding.MultiTypeListener;

import consumers.IntentConsumer;

import ui.DialogUtils;
import utils.InputUtils;
import ui.Navigator;

import session.SessionManager;

import container.Container;

import n9.AppInfo;

import network.NetworkTracker;

import applog.AppLogger;

import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;

import querystate.QueryState;

import app.settings.SettingsFragment;

import state.SessionState;

import app.trash.TrashFragment;

import upload.AutoUploadDialog;
import upload.UploadFragment;

import base.BaseFragment;
import base.LocalFilesFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomepageActivityV3 extends GallatorFragmentActivity implements SearchQueryView.QueryListener {
    public static final int REQUEST_CODE = 0x0;
    public BottomNavigationView bottomNavigation;
    /**
     * Gets the network tracker's download list: onCreate calls it at once if the tracker has
     * finished loading, otherwise queues it in the tracker's pendingCallbacks.
     */
    public final ListCallback listCallback = new ListCallback() {
        @Override
        public void onError(ApiError e) {

        }

        @Override
        public void onChanged(List<DownloadItem> list, List<DownloadItem> removed) {
            list.size();
        }
    };

    /**
     * first holds a FileQuery and second a FolderQuery; only showFragment reads or writes them,
     * and they live as long as this activity instance.
     */
    public final QueryState filterState = new QueryState(2);
    public search.UloztoQuery pendingQuery;
    public final ViewHelper helper = new ViewHelper();
    /**
     * Registered on the Application, so it sees every activity of the app, not only this one.
     */
    public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Held weakly so a finished activity can still be collected; if it has been collected,
        // get() returns null and the instanceof check fails.
        public WeakReference<Activity> previousActivity = null;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                // Asks for unlock only when a homepage is resumed right after a homepage was the
                // last resumed activity; moving back from another activity of the app does not
                // prompt.
                if (previousActivity != null && previousActivity.get() instanceof HomepageActivityV3 && activity instanceof HomepageActivityV3) {
                    BiometricLock lock = BiometricLock.get(activity);
                    if (lock != null) {
                        lock.authenticate(activity);
                    }
                }
                // Updated after the check, so the next resume is compared with this one.
                previousActivity = new WeakReference<>(activity);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Returns true for every item, so the navigation view always shows the tapped item as
     * selected; an unknown id returns without changing the fragment.
     */
    public static boolean onBottomNavigationItemSelected(HomepageActivityV3 activity, MenuItem item) {
        activity.uncheckMenuItems();
        try {
            InputUtils.hideKeyboard(activity, activity.getCurrentFocus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int itemId = item.getItemId();
        BaseFragment fragment;
        if (itemId == R.id.menu_settings) {
            fragment = new SettingsFragment();
        } else if (item.getItemId() == R.id.menu_upload) {
            ArrayList<Uri> emptyUris = new ArrayList<>();
            // The upload tab opens on the default folder with no files, while the UploadFiles
            // intent passes a null folder.
            fragment = UploadFragment.newInstance(Folder.getDefault(activity), emptyUris);
        } else {
            if (itemId != R.id.menu_files) {
                return true;
            }
            fragment = MyFilesFragment.newInstance();
        }
        activity.showFragment(activity.getCurrentFragment(), fragment);
        // Calls the base method directly because the addFragmentWithTag override would run
        // showFragment a second time.
        activity.superAddFragmentWithTag(fragment);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_homepage);

        bottomNavigation = findViewById(R.id.bottom_bar);
        bottomNavigation.setOnNavigationItemSelectedListener(new MultiTypeListener(this));
        // My files is the base screen. handleIntent may replace it or push another fragment on
        // top. A re-created activity gets its fragments back and has handled its intent already.
        if (savedInstanceState == null) {
            replaceFragment(MyFilesFragment.newInstance());
            handleIntent(getIntent());
        }

        // Warn about a skewed device clock at most once a day
        int timeOffset = (int) Math.abs(ConnectivityRequest.timeOffset);
        // The absolute value makes a clock that runs ahead count the same as one that runs behind;
        // the limit is 1200 (20 × 60) in the units of timeOffset.
        if (timeOffset > 20 * 60) {
            long lastWarning = Prefs.getLong(this, "lastDeviceTimeCheckTimestamp");
            // A stored 0 means no warning has been shown yet. The gap is 86400 (24 × 60 × 60) in
            // the units of Navigator.now(), and the timestamp is saved before the dialog appears.
            if (lastWarning == 0 || (Navigator.now() - lastWarning)  > 24 * 60 * 60) {
                Prefs.putLong(this, "lastDeviceTimeCheckTimestamp", Navigator.now());

                String format = getString(R.string.bad_time_in_device_slow_downloads_might_not_work);
                String timeText = Navigator.formatTime(timeOffset);
                DialogUtils.show(this, String.format(format, timeText), DismissClickListener.INSTANCE);
            }
        }

        // The tracker is registered first, so it knows about this activity before the callback is
        // run or queued.
        NetworkTracker tracker = NetworkTracker.get(this);
        tracker.register(this);
        if (!tracker.loading) {
            listCallback.onChanged(tracker.items, tracker.removedItems);
        } else {
            tracker.pendingCallbacks.add(listCallback);
        }

        try {
            // Each instance registers its own callbacks object, which onDestroy removes again.
            this.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        final SessionState sessionState = SessionState.getInstance();
        // Reset on every create, before the service may be started below.
        sessionState.autoUploadOn = false;

        if (AppInfo.check(this)) {
            try {
                AutoUploadService.Helper.get(this).start(this);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else {
            // Offer auto-upload at most once every three days
            try {
                // 259200000 ms is 3 × 24 × 3600 × 1000; the time of showing is written right after
                // the dialog appears.
                if (!AppInfo.check(this) && Prefs.getLong(this, "Gallator_autoUploadAvailableLastShown")
                        <= System.currentTimeMillis() - 259200000L) {
                    new AutoUploadDialog(this).show();
                    Prefs.putLong(this, "Gallator_autoUploadAvailableLastShown", System.currentTimeMillis());
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final SessionManager sessionManager = SessionManager.get(this);
        // SessionManager.get may return null, and then the session is not resumed.
        if (sessionManager != null) {
            sessionManager.resume(this);
        }

        final FirebaseInAppMessaging clientManager = SessionState.getInstance().client;
        AppLogger.log("Programmatically trigger: ON_FOREGROUND");
        ((ProgramaticContextualTriggers) ((Container) clientManager.delegate).eventDispatcher).dispatch("ON_FOREGROUND");
    }

    /**
     * Returns true for Settings, Trash, LocalFiles, UploadFiles and FileDetailUrl. It returns
     * false for MyFiles, UploadView and FileDetail, for a null intent and for a missing action or
     * None.
     */
    public final boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        final IntentAction action = (IntentAction) intent.getSerializableExtra("target_open_action");
        if (action == null || action == IntentAction.None) {
            return false;
        }

        final FragmentEntry fragment;
        switch (action) {
            case Settings:
                // Settings, LocalFiles and MyFiles replace the screen; Trash, the upload screens
                // and file detail are pushed on top of the current fragment.
                replaceFragment(new SettingsFragment());
                return true;
            case Trash:
                fragment = new TrashFragment();
                showFragment(getCurrentFragment(), fragment);
                super.addFragmentWithTag(fragment);
                return true;
            case LocalFiles:
                replaceFragment(new LocalFilesFragment());
                return true;
            case MyFiles:
                final String slug = intent.getStringExtra("slug");
                final Fragment myFilesFragment = MyFilesFragment.newInstance();
                // Merges into any arguments newInstance already set instead of discarding them; a
                // missing slug puts null under "folder".
                Bundle args = myFilesFragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putString("folder", slug);
                myFilesFragment.setArguments(args);
                replaceFragment(myFilesFragment);
                return false;
            case UploadFiles:
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra("upload_file_urls");
                // A missing extra becomes an empty list, so UploadFragment never gets null uris.
                if (uris == null) {
                    uris = new ArrayList<Uri>();
                }
                fragment = UploadFragment.newInstance(null, uris);
                showFragment(getCurrentFragment(), fragment);
                super.addFragmentWithTag(fragment);
                return true;
            case UploadView:
                ArrayList<Uri> emptyUris = new ArrayList<>();
                fragment = UploadFragment.newInstance(Folder.getDefault(this), emptyUris);
                showFragment(getCurrentFragment(), fragment);
                super.addFragmentWithTag(fragment);
                return false;
            case FileDetail:
                final FileItem fli = (FileItem) intent.getSerializableExtra("fli");
                final String password = intent.getStringExtra("password");
                final String source = intent.getStringExtra("source");
                // Any of the three extras is null if the sender did not set it.
                fragment = FileDetailFragment.newInstance(fli, password, source);
                showFragment(getCurrentFragment(), fragment);
                super.addFragmentWithTag(fragment);
                return false;
            case FileDetailUrl:
                final String slugRequest = intent.getStringExtra("slug");
                // Nothing is shown here: the file is fetched by slug, and DeepLinkCallback, tagged
                // "deep_link", handles the result.
                FileItem.fetch(this, new SlugRequest(slugRequest), new DeepLinkCallback(this, null, "deep_link"));
                return true;
        }

        return false;
    }

    @Override
    public void searchFor(String query) {
        // Only fragments that implement QueryListener get the query; other fragments are skipped.
        for (Fragment fragment : this.getFragmentHolder().getFragments()) {
            if (fragment instanceof SearchQueryView.QueryListener) {
                ((SearchQueryView.QueryListener)fragment).searchFor(query);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.getApplication().unregisterActivityLifecycleCallbacks(activityCallbacks);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void launch(Context context, IntentAction act, IntentConsumer<Intent> picker) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }

        final Intent intent = new Intent(context, HomepageActivityV3.class);
        intent.putExtra("target_open_action", act);
        // picker lets the caller add extras such as "slug" or "fli" before the activity starts.
        if (picker != null) {
            picker.accept(intent);
        }
        context.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running homepage routes a new intent the same way as onCreate does.
        handleIntent(intent);
    }

    // Carries the file and folder query state over between "my files" fragments
    public void showFragment(Fragment currentFragment, FragmentEntry newFragment) {
        if (currentFragment instanceof MyFilesFragment) {
            QueryState state = filterState;
            MyFilesFragment oldFragment = (MyFilesFragment) currentFragment;
            // ignoreState keeps an outgoing fragment from overwriting the saved queries.
            if (!oldFragment.ignoreState) {
                state.first = oldFragment.fileQuery;
                state.second = oldFragment.folderQuery;
            }
        }
        if (newFragment instanceof MyFilesFragment) {
            QueryState state = filterState;
            Fragment targetFragment = (MyFilesFragment) newFragment;
            Bundle args = targetFragment.getArguments();
            // New arguments are attached right away, so the puts below reach the fragment.
            if (args == null) {
                args = new Bundle();
                targetFragment.setArguments(args);
            }
            if (state != null) {
                FileQuery fileQuery = (FileQuery) state.first;
                FolderQuery folderQuery = (FolderQuery) state.second;
                if (fileQuery != null) {
                    // A favorites fragment gets the sort orders and content type but not the
                    // search text; for example, a query of "cat" is preset only when "isFavorites"
                    // is false.
                    if (!args.getBoolean("isFavorites")) {
                        args.putString("presetQuery", fileQuery.query);
                    }
                    args.putString("contentType", fileQuery.contentType);
                    args.putString("sortFiles", fileQuery.sort);
                }
                if (folderQuery != null) {
                    args.putString("sortFolders", folderQuery.sort);
                }
            }
        }
    }

    @Override
    public void addFragmentWithTag(FragmentEntry fragment) {
        // Runs showFragment first, so a push that goes through this override carries the query
        // state too.
        showFragment(getCurrentFragment(), fragment);
        super.addFragmentWithTag(fragment);
    }

    public void checkMenuItem(int id) {
        // All items are cleared first; if id is not in the menu, nothing stays checked.
        uncheckMenuItems();
        final MenuItem item = bottomNavigation.getMenu().findItem(id);
        if (item != null) {
            item.setChecked(true);
        }
    }

    public final void uncheckMenuItems() {
        final Menu menu = bottomNavigation.getMenu();
        // Makes group 0 checkable without exclusive checking, which lets every item be unchecked
        // at once.
        menu.setGroupCheckable(0, true, false);
        for (int i = menu.size() - 1; i >= 0; --i) {
            final MenuItem item = menu.getItem(i);
            item.setChecked(false);
        }
    }

    /**
     * Gives the static navigation handler access to the base method, skipping the override.
     */
    private void superAddFragmentWithTag(FragmentEntry fragment) {
        super.addFragmentWithTag(fragment);
    }
}
