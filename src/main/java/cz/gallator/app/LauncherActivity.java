/*
 * Entry screen, which only dispatches. StartupFlow runs first, and its completion callback decides
 * where to go. With no stored session it opens login. Otherwise it launches the homepage with an
 * IntentAction chosen from the incoming intent, filling that intent's extras, and may also open
 * local files. The launcher always finishes itself at the end.
 */
package cz.gallator.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.downloads.LocalFilesActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import startup.StartupFlow;

/**
 * Launcher: runs the startup steps, then opens the login screens, or the homepage when a login is
 * stored, and finishes. Shares and the service's file links it takes on to the homepage.
 */
public class LauncherActivity extends Activity {
    public StartupFlow startup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startup = new StartupFlow(this, () -> {
            if (LoginManager.getSession(this) == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                final Intent in = getIntent();
                // String.valueOf turns a missing action into "null", so the string tests below
                // never meet null.
                final String action = String.valueOf(in.getAction());
                // A share's files and a file link's slug, under the keys handleIntent reads
                HomepageActivityV3.launch(this, action.startsWith(Intent.ACTION_SEND) ? IntentAction.UploadFiles
                        : in.getData() != null ? IntentAction.FileDetailUrl : IntentAction.None, intent -> {
                    ArrayList<Uri> uris = new ArrayList<>();
                    if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                        // A multi-share replaces the empty list with the intent's own list.
                        uris = in.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    } else if (in.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                        uris.add(in.getParcelableExtra(Intent.EXTRA_STREAM));
                    }
                    // The list is always added, and it is empty when nothing was shared.
                    intent.putParcelableArrayListExtra("upload_file_urls", uris);
                    // This screen finishes at once: a running homepage counts as the top and takes the intent in onNewIntent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    // A file link is https://<service host>/file/<slug>[/<name>]
                    if (in.getData() != null && in.getData().getPathSegments().size() > 1) {
                        intent.putExtra("slug", in.getData().getPathSegments().get(1));
                    }
                });
                // Without a network the local files show over the homepage until the backend answers
                if (startup.offline) {
                    startActivity(new Intent(this, LocalFilesActivity.class).putExtra("unreachable", true));
                }
            }
            // Runs in both branches, so the launcher never stays on the back stack.
            finish();
        });
        // Nothing happens until start; the callback above runs only when the flow completes.
        startup.start();
    }
}
