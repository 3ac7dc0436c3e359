/*
 * Takes the parameter-list reply and rebuilds the details list inside content: on success one
 * two-column row for each params entry, on error a single message row. Both paths first restore
 * the skeleton's original view and remove the old rows, so a repeated reply replaces the list
 * instead of adding to it. Every row cell is a plain TextView made by text with 8dp padding.
 */
package details;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import loading.LoadingSkeleton;

import model.ApiError;
import model.DownloadItem;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.gallator.store.gp.R;

import services.ServiceRegistry;

/**
 * Answer of GET {slug}/parameter-list: fills the details dialog with label/value rows, or the
 * error text, and ends the loading skeleton.
 */
public final class DetailsCallback implements ServiceRegistry.Callback<JSONObject> {
    public final ViewGroup content;
    public final Context context;
    public final LoadingSkeleton skeleton;

    public DetailsCallback(FileDetailDialog dialog, ViewGroup content, Context context, DownloadItem item, LoadingSkeleton skeleton) {
        this.content = content;
        this.context = context;
        this.skeleton = skeleton;
    }

    @Override
    public void onSuccess(JSONObject result) {
        skeleton.showOriginal();
        LinearLayout list = content.findViewById(R.id.details_list);
        list.removeAllViews();
        JSONArray params = result.optJSONArray("params");
        // A missing params array leaves the list empty, and entries that are not objects are
        // skipped, so [{...}, 5, {...}] gives two rows.
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject p = params.optJSONObject(i);
            if (p == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            // Equal weights split each row into two halves. optString gives empty text for a
            // missing name or value.
            row.addView(text(p.optString("name")), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(text(p.optString("value")), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            list.addView(row);
        }
    }

    @Override
    public void onError(ApiError error) {
        skeleton.showOriginal();
        LinearLayout list = content.findViewById(R.id.details_list);
        list.removeAllViews();
        // R.string.action_failed is passed as the default text.
        list.addView(text(ApiError.messageOrDefault(error, context.getString(R.string.action_failed))));
    }

    TextView text(String s) {
        TextView view = new TextView(context);
        // 8dp in pixels, so density 3.0 gives 24px on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(s);
        return view;
    }
}
