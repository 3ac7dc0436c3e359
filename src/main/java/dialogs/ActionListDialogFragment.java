/*
 * Shows the adapter field's content as the sheet's only view, inside a vertical
 * LinearLayoutManager list. The adapter must be assigned before the sheet's view is created,
 * because onCreateView reads the field only once.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/** A bottom sheet showing `adapter` (built before show) in a list. */
public class ActionListDialogFragment extends BottomSheetDialogFragment {
    public ActionListAdapter adapter;
    /**
     * The default factory is the ActionListAdapter constructor itself.
     */
    public AdapterFactory adapterFactory = ActionListAdapter::new;

    public interface AdapterFactory {
        ActionListAdapter create(FragmentActivity activity, List<ActionItem> items, int titleRes, String subtitle, ActionListAdapter.Callback callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.VERTICAL, false));
        // A null adapter leaves the list empty rather than failing.
        list.setAdapter(adapter);
        return list;
    }
}
