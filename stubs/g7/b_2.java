// Stand-in for Crashlytics' FileStore: files under the SDK's private root dir
package g7;

import android.content.Context;

import java.io.File;

public class b_2 {
    final File root;

    public b_2(Context context) {
        root = new File(context.getFilesDir(), ".com.google.firebase.crashlytics");
    }

    public File b(String name) {
        root.mkdirs();
        return new File(root, name);
    }
}
