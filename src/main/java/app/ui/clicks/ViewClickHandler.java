/*
 * One click listener class serves many screens. Each constructor stores the object it was built
 * for together with a fixed action code. onClick switches on that code, casts the target back to
 * its type and runs that screen's click behavior. Most cases make one call, such as closing an ad,
 * cancelling or dismissing a dialog, finishing an activity or passing the click to the target's
 * own handler. The larger cases build UI when clicked: the local download menu, a file detail
 * dialog that loads data over the network, row action menus and a spinner options dialog.
 */
package app.ui.clicks;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import api.RequestCallback;
import api.RequestFactory;
import services.ServiceRegistry;

import callbacks.SelectionCallback;

import utils.AppUtils;

import config.AppConfig;

import contextmenu.RowActionMenu;

import cz.gallator.app.ads.BBAdView;
import cz.gallator.app.analytics.feedback.FeedbackActivity;
import cz.gallator.app.updater.UpdateRequiredActivity;
import cz.gallator.app.utils.views.spinners.GallatorSpinnerView;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.v3.downloads.LocalFilesRow;
import cz.gallator.app.v3.downloads.v2.DownloadEngine;
import cz.gallator.app.v3.filechooser.FileChooserBase;
import cz.gallator.app.v3.gallery.FullscreenGalleryActivity;
import cz.gallator.app.v3.myfiles.FolderListRow;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.app.v3.view.RowContextActionLayout;
import cz.gallator.app.v3.view.SpinnerItemListener;
import cz.gallator.app.v3.view.SpinnerView;
import cz.gallator.store.gp.R;

import details.DetailsCallback;
import details.FileDetailDialog;

import dialogs.ConfirmDialog;
import dialogs.ContextMenuListener;
import dialogs.SpinnerDismissListener;

import editing.RenameClickListener;

import http.ApiRequest;

import io.sentry.Sentry;
import io.sentry.UserFeedback;
import io.sentry.protocol.SentryId;

import java.util.ArrayList;
import java.util.List;

import app.update.AppUpdateChecker;

import loading.LoadingSkeleton;

import menu.ActionListBuilder;
import menu.ActionListDialog;
import menu.MenuAction;

import model.DownloadItem;

import navigation.Dialogs;
import ui.Navigator;

import presentation.Presenter;

import screens.ActivityProvider;
import actions.FragmentProvider;
import screens.ItemController;

import app.trash.TrashFragment;

import actions.MoreActionsListener;

import dialogs.CloseClickListener;

/**
 * Shared click listener; {@code action} selects which target type and handler is used.
 */
public final class ViewClickHandler implements View.OnClickListener {

    /**
     * Its runtime type is always the parameter type of the constructor that set it, and the switch
     * case for the paired code casts it back to that type.
     */
    public final Object target;
    /**
     * Codes run from 0 to 19, and each code is set by exactly one constructor and handled by
     * exactly one case of onClick. To add a target type, add a constructor with a new code and a
     * matching case.
     */
    public final int action;

    public ViewClickHandler(AppCompatDialog instance) {
        action = 10;
        target = instance;
    }

    public ViewClickHandler(ConfirmDialog instance) {
        action = 19;
        target = instance;
    }

    public ViewClickHandler(BBAdView instance) {
        action = 0;
        target = instance;
    }

    public ViewClickHandler(FeedbackActivity instance) {
        action = 1;
        target = instance;
    }

    public ViewClickHandler(UpdateRequiredActivity instance) {
        action = 3;
        target = instance;
    }

    public ViewClickHandler(GallatorSpinnerView instance) {
        action = 5;
        target = instance;
    }

    public ViewClickHandler(LocalFilesRow instance) {
        action = 9;
        target = instance;
    }

    /**
     * A click on this holder is handled in case 11, which runs the holder's long-click behavior.
     */
    public ViewClickHandler(FileChooserBase.SelectableFileHolder instance) {
        action = 11;
        target = instance;
    }

    public ViewClickHandler(FileChooserBase.ParentDirHolder instance) {
        action = 12;
        target = instance;
    }

    public ViewClickHandler(FullscreenGalleryActivity instance) {
        action = 14;
        target = instance;
    }

    public ViewClickHandler(FolderListRow instance) {
        action = 15;
        target = instance;
    }

    public ViewClickHandler(FileListRow instance) {
        action = 16;
        target = instance;
    }

    public ViewClickHandler(RowContextActionLayout instance) {
        action = 17;
        target = instance;
    }

    public ViewClickHandler(SpinnerView instance) {
        action = 18;
        target = instance;
    }

    public ViewClickHandler(DownloadItem instance) {
        action = 13;
        target = instance;
    }

    public ViewClickHandler(app.update.AppUpdateChecker instance) {
        action = 2;
        target = instance;
    }

    public ViewClickHandler(Presenter instance) {
        action = 4;
        target = instance;
    }

    public ViewClickHandler(ItemController instance) {
        action = 6;
        target = instance;
    }

    /**
     * FragmentProvider and ActivityProvider get separate codes, 7 and 8, because the cast to each
     * type must be made in its own case. Both cases open the trash screen the same way.
     */
    public ViewClickHandler(FragmentProvider instance) {
        action = 7;
        target = instance;
    }

    public ViewClickHandler(ActivityProvider instance) {
        action = 8;
        target = instance;
    }

    /**
     * Each case returns after its own work, so no case falls into the next. v is used only for its
     * context, except in cases 11 and 12, which hand v itself to the holder.
     */
    @Override
    public final void onClick(View v) {
        // Defaults used by the local file menu when the state adds its own entries (6010)
        int title = R.string.rename;
        int icon = R.drawable.v3_ic_vector_edit;
        // A code outside 0 to 19 would match no case and do nothing, but the constructors never
        // assign one.
        switch (action){
            case 0:
            {
                BBAdView instance = (BBAdView) target;
                instance.close();
                return;
            }
            case 1:
            {
                FeedbackActivity instance = (FeedbackActivity) target;
                // Sends the stored error to Sentry and attaches the form's comments, email and
                // name to the returned event ID. With no stored error, nothing is sent, but the
                // thank-you message still shows.
                try {
                    Throwable error = instance.error;
                    if (error != null) {
                        SentryId eventId = Sentry.getCurrentHub().captureException(error);
                        UserFeedback feedback = new UserFeedback(eventId);
                        feedback.comments = instance.commentsInput.getText().toString();
                        feedback.email = instance.emailInput.getText().toString();
                        feedback.name = instance.nameInput.getText().toString();
                        Sentry.getCurrentHub().captureUserFeedback(feedback);
                    }
                    // Reached only if every call above succeeds. Any exception skips the message,
                    // prints the exception and calls onReportFailed instead.
                    Dialogs.showMessage(instance, R.string.thanks_for_reporting_an_error, new CloseClickListener(instance));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    instance.onReportFailed();
                }
                return;
            }
            case 2:
            {
                app.update.AppUpdateChecker instance = (app.update.AppUpdateChecker) target;
                // The click confirms through the listener held by the checker.
                instance.listener.onConfirm();
                return;
            }
            case 3:
            {
                UpdateRequiredActivity instance = (UpdateRequiredActivity) target;
                // Opens the store link from AppConfig, using the activity as the context.
                Navigator.open(instance, AppConfig.links.store);
                return;
            }
            case 4:
            {
                Presenter instance = (Presenter) target;
                instance.handleClick();
                return;
            }
            case 5:
            {
                Spinner spinner = ((GallatorSpinnerView) target).spinner;
                // With no spinner, the click does nothing. Otherwise the click is passed on, which
                // opens the spinner's dropdown.
                if (spinner != null) {
                    spinner.performClick();
                }
                return;
            }
            case 6:
            {
                ItemController instance = (ItemController) target;
                instance.handleClick();
                return;
            }
            case 7:
            {
                // The host must be an GallatorFragmentActivity or this cast throws. A null host
                // skips opening the trash screen.
                GallatorFragmentActivity activity = (GallatorFragmentActivity) ((FragmentProvider) target).getHostActivity();
                if (activity != null) {
                    activity.addFragmentWithTag(new TrashFragment());
                }
                return;
            }
            case 8:
            {
                // Same rule as the previous case: a non-GallatorFragmentActivity host throws here,
                // and a null host opens nothing.
                GallatorFragmentActivity activity = (GallatorFragmentActivity) ((ActivityProvider) target).getHostActivity();
                if (activity != null) {
                    activity.addFragmentWithTag(new TrashFragment());
                }
                return;
            }
            case 9:
            {
                LocalFilesRow instance = (LocalFilesRow) target;
                // Uses the clicked view's context for the dialog, and a null context shows
                // nothing. The state itself is read with the row's own context.
                Context context = v.getContext();
                if (context != null) {
                    ArrayList<MenuAction> actions = new ArrayList<>();
                    int state = instance.item.getState(instance.getContext());
                    // Picks the state-specific entry. 6014 gets Resume. 6008 and 6009 get Pause
                    // for items in Paid mode and Stop for all others. 6010 keeps the Rename
                    // defaults and first adds Open with and Open folder. Any other state gets
                    // Download again.
                    if (state != 6014) {
                        switch (state) {
                            case 6008:
                            case 6009:
                            {
                                DownloadItem item = instance.item;
                                if (item != null && item.mode == DownloadEngine.DownloadMode.Paid) {
                                    icon = R.drawable.v3_ic_vector_pause;
                                    title = R.string.pause;
                                    break;
                                }
                                icon = R.drawable.ic_vector_stop;
                                title = R.string.stop;
                                break;
                            }
                            case 6010:
                            {
                                // These two entries are added before the shared entries, so they
                                // head the menu.
                                actions.add(MenuAction.create(R.drawable.ic_vector_open, R.string.open_with));
                                actions.add(MenuAction.create(R.drawable.ic_vector_open_folder, R.string.open_folder));
                                break;
                            }
                            default:
                                icon = R.drawable.v3_ic_vector_cloud_download;
                                title = R.string.download_again;
                                break;
                        }
                    } else {
                        icon = R.drawable.ic_vector_resume;
                        title = R.string.resume;
                    }
                    // The state-specific entry is always followed by Delete. For state 6010 the
                    // menu reads Open with, Open folder, Rename, Delete. For state 6014 it reads
                    // Resume, Delete.
                    actions.add(MenuAction.create(icon, title));
                    actions.add(MenuAction.create(R.drawable.v3_ic_vector_trash, R.string.delete));
                    ActionListDialog dialog = new ActionListDialog(context);
                    ActionListBuilder builder = dialog.listBuilder;
                    // Shows icons without dividers, under the More actions title. Choices go to a
                    // MoreActionsListener built for this row.
                    builder.showIcons = true;
                    builder.showDividers = false;
                    dialog.showActions(context, actions, R.string.more_actions, new MoreActionsListener(instance));
                }
                return;
            }
            case 10:
            {
                AppCompatDialog instance = (AppCompatDialog) target;
                instance.cancel();
                return;
            }
            case 11:
            {
                FileChooserBase.SelectableFileHolder instance = (FileChooserBase.SelectableFileHolder) target;
                // A plain click here runs the holder's long-click handler, passing the clicked
                // view.
                instance.onLongClick(v);
                return;
            }
            case 12:
            {
                // The holder's own click navigates up in the chooser that encloses it.
                ((FileChooserBase.ParentDirHolder) target).onClick(v);
                return;
            }
            case 13:
            {
                DownloadItem instance = (DownloadItem) target;
                Context context = v.getContext();
                // Nothing is shown when the view has no context or the item is null.
                if (context != null) {
                    FileDetailDialog dialog = new FileDetailDialog(context);
                    if (instance != null) {
                        ViewGroup group = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.v3_fragment_filedetail_details, null);
                        // The skeleton placeholder is styled and shown before the request starts.
                        // The layout, skeleton, dialog and item are given to DetailsCallback,
                        // which handles the response.
                        LoadingSkeleton skeleton = group.findViewById(R.id.skeletonLayout);
                        AppUtils.applySkeletonStyle(context, skeleton);
                        skeleton.showSkeleton();
                        RequestFactory factory = ServiceRegistry.get(context).requestFactory;
                        DetailsCallback callback = new DetailsCallback(dialog, group, context, instance, skeleton);
                        // Sends an uncached GET to "file_url_v7" with the path built from the
                        // item's slug. For slug "abc" the path is "abc/parameter-list". The
                        // response goes through RequestCallback to DetailsCallback.
                        ApiRequest request = factory.create("file_url_v7", new RequestCallback(factory, callback));
                        request.method = "GET";
                        request.useCache = false;
                        request.setPath(String.format("%s/parameter-list", instance.slug));
                        request.execute();
                        // The content is set and the dialog shown only after the request is
                        // started.
                        dialog.setContentView(group);
                        dialog.show();
                    }
                }
                return;
            }
            case 14:
            {
                FullscreenGalleryActivity instance = (FullscreenGalleryActivity) target;
                instance.finish();
                return;
            }
            case 15:
            {
                FolderListRow instance = (FolderListRow) target;
                Context context = v.getContext();
                if (context != null) {
                    // Actions are shown only when the row's owner fragment implements
                    // RowActionMenu.Host, and otherwise the click does nothing. The click context
                    // is cast to Activity, so it must be one.
                    Fragment fragment = (Fragment) instance.owner.fragment;
                    if (fragment instanceof RowActionMenu.Host) {
                        ((RowActionMenu.Host) fragment).showRowActions((Activity) context, instance, instance.folder, new SelectionCallback(instance));
                    }
                }
                return;
            }
            case 16:
            {
                FileListRow instance = (FileListRow) target;
                Context context = v.getContext();
                if (context != null) {
                    // Works like the folder row case above, but passes the row's file instead of
                    // its folder.
                    Fragment fragment = (Fragment) instance.owner.fragment;
                    if (fragment instanceof RowActionMenu.Host) {
                        ((RowActionMenu.Host) fragment).showRowActions((Activity) context, instance, instance.file, new SelectionCallback(instance));
                    }
                }
                return;
            }
            case 17:
            {
                RowContextActionLayout instance = (RowContextActionLayout) target;
                // Without a file, no menu is shown. The menu built here holds only the rename
                // entry.
                if (instance.file != null) {
                    // Takes the context from the row, not from the clicked view, and it must be an
                    // Activity.
                    Activity context = (Activity) instance.getContext();
                    // The menu's listener is built from this row with the argument 0.
                    ContextMenuListener listener = new ContextMenuListener(instance, 0);
                    RowActionMenu menu = new RowActionMenu();
                    RowActionMenu.Item renameItem = new RowActionMenu.Item(R.drawable.v3_ic_vector_edit, R.string.rename,
                            new RenameClickListener(instance, context));
                    renameItem.weight = 2.0F;
                    menu.items.add(renameItem);
                    menu.show(context, listener);
                }
                return;
            }
            case 18:
            {
                SpinnerView instance = (SpinnerView) target;
                Context context = v.getContext();
                if (context != null) {
                    // The options dialog is an inner-class instance, so it is bound to this
                    // SpinnerView.
                    SpinnerView.OptionsDialog dialog = instance.new OptionsDialog(context);
                    dialog.listBuilder.showIcons = true;
                    // The dismiss listener holds both the view and the dialog, and it is set
                    // before the dialog is shown.
                    dialog.setOnDismissListener(new SpinnerDismissListener(instance, dialog));
                    dialog.listBuilder.showDividers = true;
                    List<MenuAction> options = instance.options;
                    Integer sortTitle = R.string.sort_by;
                    SelectionCallback selectionCallback = new SelectionCallback(dialog);
                    SpinnerItemListener itemListener = new SpinnerItemListener(dialog);
                    // Builds the list from the view's options under the Sort by title, with icons
                    // and dividers on. A SelectionCallback and a SpinnerItemListener, both built
                    // around the dialog, are passed as the list's callbacks.
                    dialog.setContentView(dialog.listBuilder.buildView(context, options, sortTitle, selectionCallback, itemListener));
                    dialog.show();
                }
                return;
            }
            case 19:
            {
                ConfirmDialog instance = (ConfirmDialog) target;
                // Dismisses the confirm dialog without any other action.
                instance.dismiss();
                return;
            }
        }
    }
}
