/*
 * Every dialog helper ends in build, which picks the window and assembles an AlertDialog. The int
 * overloads first resolve a string resource, so they check for a null context before getString
 * would throw. A resource id of 0 means "none" for the title and for the negative button, while
 * the positive button is always present. When build falls back to a Toast, no button exists, so
 * none of the passed listeners ever runs.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import app.update.AppUpdateChecker;
import cz.gallator.app.GallatorApplication;
import cz.gallator.store.gp.R;

/**
 * Message, confirmation and error dialogs. A null listener only closes the dialog. Outside a live
 * Activity the dialog shows on the activity in front, or as a Toast when there is none.
 */
public final class DialogUtils {

    /**
     * Null context returns before getString; the text then goes through the message path with an
     * OK button and no title.
     */
    public static void showMessage(Context context, int msg, OnClickListener ok) {
        if (context != null) {
            showMessageDialog(context, context.getString(msg), ok);
        }
    }

    public static void showMessageDialog(Context context, String msg, OnClickListener ok) {
        build(context, 0, msg, android.R.string.ok, ok, 0, null);
    }

    public static void show(Context context, String msg, OnClickListener ok) {
        showMessageDialog(context, msg, ok);
    }

    public static void showNotice(Context context, int msg, OnClickListener ok) {
        showMessage(context, msg, ok);
    }

    public static void showConfirmation(Context context, String msg, OnClickListener cancel, OnClickListener confirm) {
        // The confirm listener goes on OK and the cancel listener on Cancel, the reverse of their
        // parameter order.
        build(context, 0, msg, android.R.string.ok, confirm, android.R.string.cancel, cancel);
    }

    public static void showConfirmation(Context context, int msg, OnClickListener cancel, OnClickListener confirm) {
        if (context != null) {
            showConfirmation(context, context.getString(msg), cancel, confirm);
        }
    }

    public static void showErrorMessage(Context context, String msg, OnClickListener ok) {
        build(context, R.string.error, msg, android.R.string.ok, ok, 0, null);
    }

    public static void showError(Context context, String msg, OnClickListener ok) {
        showErrorMessage(context, msg, ok);
    }

    public static void showErrorDialog(Context context, int msg, OnClickListener ok) {
        if (context != null) {
            showErrorMessage(context, context.getString(msg), ok);
        }
    }

    public static void showDialogWithRetry(Context context, int msg, OnClickListener retry) {
        if (context != null) {
            // Reuses the error title; the caller's listener runs only on Retry, and Cancel gets no
            // listener.
            build(context, R.string.error, context.getString(msg), R.string.retry, retry, android.R.string.cancel, null);
        }
    }

    public static void show(Context context, int msg, int posText, OnClickListener pos, int negText, OnClickListener neg) {
        if (context != null) {
            build(context, 0, context.getString(msg), posText, pos, negText, neg);
        }
    }

    /**
     * title and negText are resource ids where 0 leaves that part out; posText is always applied,
     * together with pos, which may be null.
     */
    static void build(Context context, int title, String msg, int posText, OnClickListener pos, int negText, OnClickListener neg) {
        if (context == null) {
            return;
        }
        // Asked for outside a screen (e.g. a download's callback): shown on the app's activity in front.
        AppUpdateChecker checker = GallatorApplication.get(context).updateChecker;
        // Only a non-Activity context is swapped for the checker's front activity; a null checker
        // or a null front leaves the context unchanged, and it then takes the Toast path below.
        if (!(context instanceof Activity) && checker != null && checker.front != null) {
            context = checker.front;
        }
        // Checked after the swap, so a front activity that is already finishing also gets a long
        // Toast; the Toast is built on the application context.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Message and positive button are set unconditionally, and title and negative button only
        // for non-zero ids.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(posText, pos);
        if (title != 0) {
            builder.setTitle(title);
        }
        if (negText != 0) {
            builder.setNegativeButton(negText, neg);
        }
        builder.show();
    }
}
