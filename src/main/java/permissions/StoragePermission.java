/*
 * Asks for the storage permissions this Android version needs and reports the outcome through a
 * two-method callback. request() checks each permission first. If all are held it answers
 * synchronously; otherwise it adds a headless platform fragment that requests only the missing
 * ones and removes itself once the result arrives.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage runtime permissions: granted ones answer at once, missing ones are asked through a
 * headless fragment.
 */
public class StoragePermission {
    public interface Callback {
        void onGranted();

        void onDenied();
    }

    public static final String TAG = "storage_permission";
    public static final int REQUEST_CODE = 0x5701;

    public final String[] permissions;

    public StoragePermission(String[] permissions) {
        this.permissions = permissions;
    }

    public static StoragePermission of(Activity activity) {
        // API 33 and up ask for the three media-read permissions, and older versions for external
        // storage read and write. The activity argument is not used.
        return new StoragePermission(Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public void request(Activity activity, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // Activity.checkSelfPermission exists from API 23 onward.
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        public String[] permissions;
        public Callback callback;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            // These fields are only assigned in request(), so a fragment recreated by the system
            // has no permissions and asks nothing.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // An empty results array, as when the request is interrupted, counts as denied;
            // otherwise every permission must be granted, so two granted and one denied gives
            // onDenied.
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            Callback cb = callback;
            // Cleared before the removal and the call, so a repeated result for this fragment
            // finds no callback and returns.
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                cb.onGranted();
            } else {
                cb.onDenied();
            }
        }
    }
}
