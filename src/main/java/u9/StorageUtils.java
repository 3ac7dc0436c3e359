/*
 * getFreeSpace maps the folder Uri through volumeDir to an existing directory on the same volume
 * and asks StatFs for the bytes available there. It returns -1 whenever no directory is found or
 * StatFs rejects the path. volumeDir handles file Uris by walking up to an existing ancestor. For
 * SAF tree Uris it reads the volume id before the colon of the tree's document id.
 */
package u9;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Space of the volume that holds a download folder.
 */
public final class StorageUtils {

    /** Free bytes on the volume of folder, or -1 when the Uri is null or its volume unknown. */
    public static long getFreeSpace(Context context, Uri folder) {
        File dir = volumeDir(context, folder);
        if (dir == null) {
            return -1;
        }
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that becomes -1,
            // the same as an unknown volume.
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** A directory on the volume of folder: the file itself, or the root of a SAF tree's volume. */
    public static File volumeDir(Context context, Uri folder) {
        if (folder == null) {
            return null;
        }
        if ("file".equals(folder.getScheme())) {
            // The folder may not exist yet: its nearest existing parent is on the same volume.
            File f = new File(folder.getPath());
            // The walk ends at null only if no ancestor exists, which then counts as an unknown
            // volume.
            while (f != null && !f.exists()) {
                f = f.getParentFile();
            }
            return f;
        }
        if (!"content".equals(folder.getScheme()) || !DocumentsContract.isTreeUri(folder)) {
            return null;
        }
        String docId = DocumentsContract.getTreeDocumentId(folder);
        // For example, a tree document id "primary:Download" gives the volume "primary"; an id
        // without a colon is taken whole.
        String volume = docId.contains(":") ? docId.substring(0, docId.indexOf(':')) : docId;
        // The primary shared volume maps to the root of external storage.
        if ("primary".equalsIgnoreCase(volume)) {
            return Environment.getExternalStorageDirectory();
        }
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // StorageVolume.getDirectory exists from API 30, so older systems skip to the path match
        // below; UUIDs are compared case-insensitively.
        if (sm != null && android.os.Build.VERSION.SDK_INT >= 30) {
            for (StorageVolume v : sm.getStorageVolumes()) {
                if (volume.equalsIgnoreCase(v.getUuid()) && v.getDirectory() != null) {
                    return v.getDirectory();
                }
            }
        }
        // Older systems: the app's external dir on that volume is /storage/<id>/Android/...
        for (File ext : context.getExternalFilesDirs(null)) {
            // The id must appear as a whole path segment; for example, volume ABCD-1234 matches
            // /storage/ABCD-1234/Android/data/..., and the first match wins.
            if (ext != null && ext.getPath().contains("/" + volume + "/")) {
                return ext;
            }
        }
        return null;
    }
}
