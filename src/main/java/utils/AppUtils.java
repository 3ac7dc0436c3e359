/*
 * Static helpers with no shared state: styling of skeleton loaders, a log line for in-app message
 * display, locale-formatted dates, and creation of the first free numbered file in a document
 * folder.
 */
package utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayout;

import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

import cz.gallator.store.gp.R;

/**
 * Small static helpers: skeleton look, in-app message display log,
 * display dates and numbered download names.
 */
public class AppUtils {
    // Numbered names tried before giving up on a free one.
    static final int MAX_NAME_TRIES = 1000;

    // Applies the app's skeleton look; SkeletonView, LoadingSkeleton and createSkeleton's wrapper are all
    // SkeletonLayouts.
    public static void applySkeletonStyle(Context context, Skeleton loader) {
        // Other Skeleton implementations are left unstyled, with no error.
        if (!(loader instanceof SkeletonLayout)) {
            return;
        }
        SkeletonLayout skeleton = (SkeletonLayout) loader;
        skeleton.maskColor = context.getColor(R.color.skeleton_mask);
        skeleton.shimmerColor = context.getColor(R.color.skeleton_shimmer);
        // 4 dp in pixels, e.g. 12 px at density 3.0.
        skeleton.maskCornerRadius = 4 * context.getResources().getDisplayMetrics().density;
        skeleton.showShimmer = true;
        // One shimmer pass takes 1.2 s, drawn at a 20 degree angle.
        skeleton.shimmerDurationInMillis = 1200;
        skeleton.shimmerAngle = 20;
    }

    public static void logDisplay(String message) {
        // Logged at info level under the "FIAM.Display" tag.
        Log.i("FIAM.Display", message);
    }

    // Date in the user's locale format; "" for no date.
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        // Uses the device's short date format from its locale and settings.
        return DateFormat.getDateFormat(context).format(date);
    }

    // First free name of namePattern (which holds one %d) for 1, 2, ...; that file is created.
    public static DocumentFile createNumberedFile(Context context, DocumentFile folder, String namePattern) {
        // E.g. "photo (%d).jpg" tries "photo (1).jpg", "photo (2).jpg" and so on, and creates the
        // first that is not found.
        for (int n = 1; n <= MAX_NAME_TRIES; n++) {
            String name;
            try {
                // Locale.ROOT keeps the number in ASCII digits whatever the device locale.
                name = String.format(Locale.ROOT, namePattern, n);
            } catch (IllegalFormatException e) {
                // a '%' from the file name itself breaks the pattern
                return null;
            }
            if (u9.DocumentUtils.findFile(folder, name) == null) {
                return u9.DocumentUtils.createFile(context, folder, name);
            }
        }
        // All MAX_NAME_TRIES names were taken, so nothing is created.
        return null;
    }
}
