// Stand-in for androidx.fragment.app.DialogFragment: a fragment shown in its own dialog
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment {
    Dialog dialog;
    boolean dismissed;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    public int getTheme() {
        return 0;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        new BackStackRecord(manager).add(this, tag).commit();
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) dialog.dismiss();
        if (mFragmentManager != null) new BackStackRecord(mFragmentManager).remove(this).commit();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The dialog is made even when the fragment was added into a container, unlike androidx,
        // which shows a dialog fragment added with a container id as an ordinary embedded view
        // instead of a dialog.
        if (dialog == null) {
            dialog = onCreateDialog(savedInstanceState);
            // Cancelling or dismissing the dialog removes the fragment.
            dialog.setOnDismissListener(d -> {
                if (d == dialog) dismiss();
            });
        }
        mLayoutInflater = LayoutInflater.from(dialog.getContext());
        return mLayoutInflater;
    }

    @Override
    void placeView(View v) {
        dialog.setContentView(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            dismissed = true;
            d.dismiss();
        }
    }
}
