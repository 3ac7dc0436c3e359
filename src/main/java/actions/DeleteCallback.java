/*
 * Reports the outcome of a trash request to the screen that started it, taking the activity, items
 * and done callback from a FragmentProvider.
 */
package actions;

import android.app.Activity;

import app.ui.clicks.ViewClickHandler;

import cz.gallator.store.gp.R;

import model.ApiError;

import services.ServiceRegistry;

import ui.DialogUtils;

/**
 * Answer of the file detail's move to trash: runs the provider's done callback, or shows the error.
 */
public final class DeleteCallback implements ServiceRegistry.Callback<Integer> {
    public final FragmentProvider provider;

    public DeleteCallback(FragmentProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(Integer removed) {
        Activity activity = provider.getActivity();
        // Skips the callback when the activity is gone or finishing, or when no callback was
        // given; the removed count is not read.
        if (activity != null && !activity.isFinishing() && provider.callback != null) {
            provider.callback.onDone(activity, provider.items, new ViewClickHandler(provider));
        }
    }

    @Override
    public void onError(ApiError error) {
        Activity activity = provider.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Error dialogs are likewise skipped once the activity is gone or finishing.
            DialogUtils.showError(activity, ApiError.messageOrDefault(error, activity.getString(R.string.action_failed)), null);
        }
    }
}
