/*
 * Routes many unrelated callbacks through one final class: each constructor stores a fixed kind
 * number together with a target and a payload, and each interface method casts those two fields to
 * the types its kind expects before acting. Most of the logic serves the in-app messaging flow.
 * apply appends to or clears stored impressions, builds the campaign fetch pipeline, performs the
 * blocking fetch and raises rate-limit counters, while run caches responses and limits and reports
 * clicks, errors and dismissals. The remaining methods forward UI and lifecycle events such as
 * folder selection, the review and update flows, tracking, uploader bookkeeping and
 * pull-to-refresh. Because both fields are typed as Object, the compiler does not catch a method
 * being called on an instance built for another kind.
 */
package app.dispatch;

import maybe.MaybeSwitchIfEmpty;
import maybe.MaybeMap;
import maybe.MaybeJust;
import maybe.MaybeEmpty;
import maybe.MaybeFilter;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import dialogs.CloseClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import n9.AppInfo;
import startup.StartupFlow;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import utils.AppUtils;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import consumers.ForwardingConsumer;

import cz.gallator.app.updater.UpdateRequiredActivity;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.downloads.LocalFilesRow;
import cz.gallator.app.v3.storage.v2.SelectStorageView;
import cz.gallator.app.v3.upload.service.autoupload.AutoUploadConfig;
import cz.gallator.app.v3.upload.service.autoupload.AutoUploadService;

import data.DataItem;

import destinations.Destination;

import display.MessageDisplay;

import logging.ErrorLogger;

import com.google.firebase.FirebaseApp;

import model.Folder;

import base.BaseFragment;

import com.google.android.gms.tasks.Task;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.firebase.inappmessaging.internal.ApiClient;
import inapp.AppEnvironment;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import inapp.CampaignFetcher;
import inapp.ClickLogTask;
import inapp.Counter;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import inapp.FetchLogging;
import inapp.FetchStep;
import inapp.InstallationResult;
import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.GrpcClient;
import inapp.ProviderInstallerHelper;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;
import inapp.RateLimits;
import inapp.ResponseCache;
import inapp.StoreWrite;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;

import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.RateLimit;

import inappproto.CampaignRequest;
import inappproto.CampaignResponse;
import inappproto.ClientApp;
import inappproto.Impression;
import inappproto.ImpressionList;
import inappproto.SdkServingService;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import loaders.DetailLoader;
import loaders.ListLoader;
import loaders.Loader;

import com.google.firebase.inappmessaging.internal.Logging;

import com.google.firebase.messaging.RequestDeduplicator;

import metrics.EventLogTask;

import pickers.Picker;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.review.ResultForwarder;
import com.google.android.play.core.tasks.TaskCompletionSource;

import com.google.common.base.Preconditions;

import prompts.Prompt;

import com.google.firebase.components.OptionalProvider;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import app.storage.ResourceHolder;

import io.grpc.ClientCall;
import io.grpc.Channel;
import io.grpc.Deadline;

import io.grpc.protobuf.lite.ProtoLiteUtils;

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

import runnables.DevSettingsRunnable;

import rx.Maybe;

import com.google.android.gms.security.ProviderInstaller;

import app.settings.SettingsFragment;

import signals.ClientSignals;

import startup.StartupStep;

import com.google.android.play.core.tasks.CompletionEntry;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.TaskImpl;
import com.google.android.play.core.tasks.TaskExecutors;

import tracking.Tracker;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import ui.DialogUtils;
import ui.Navigator;

import updates.AppUpdater;

import upload.UploadDialog;
import upload.UploadFragment;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import common.Utils;

/**
 * Shared callback that runs one of several tasks, chosen by {@link #taskKind}, on a target and a payload.
 */
public final class TaskDispatcher implements SynchronizationGuard.Callback, Deferred.Callback, FirebaseInAppMessagingDisplay, Action, Function, com.google.android.gms.tasks.OnSuccessListener, Analytics.Listener, Prompt.Callback, OnCompleteListener, OnSuccessListener, Loader.Listener, Picker.Callback, SelectStorageView.Listener, cz.gallator.app.v3.myfiles.MyFilesFragment.SelectFolderDialog.FolderSelectedListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set by the constructor overload and never changed afterwards. Methods that serve several
	 * kinds switch on it, and a method's default branch handles any kind that reaches it without
	 * an explicit case, such as 28 in onFolderSelected or 2 in flush.
	 */
	public final int taskKind;
	/**
	 * Primary object for the kind, cast in each method back to the type its constructor took; the
	 * constructors store it without a null check.
	 */
	public final Object target;
	/**
	 * Second object for the kind, cast the same way as the target; for kind 3 it is itself a
	 * callback to forward to.
	 */
	public final Object payload;

	/**
	 * Kind 27 saves the picked folder and shows its name in the destination label; the default
	 * branch, reached by kind 28 from the UploadDialog constructor, also switches auto-upload on
	 * and starts the service.
	 */
	@Override
	public void onFolderSelected(Folder folder) {
		switch (taskKind) {
			case 27: {
				Activity activity = (Activity) this.target;
				TextView destinationText = (TextView) this.payload;
				// The folder is saved first; if saving throws, setText is never reached and the
				// label keeps its old text.
				AutoUploadConfig.saveFolder(activity, folder);
				destinationText.setText(folder.name);
				break;
			}
			default: {
				UploadDialog dialog = (UploadDialog) this.target;
				Context context = (Context) this.payload;
				Objects.requireNonNull(dialog);
				// Saving the folder, setting the auto-upload flag, starting the service and
				// showing the notice run in this order. An exception at any step is logged and the
				// dialog is dismissed, while the steps already done stay in effect.
				try {
					AutoUploadConfig.saveFolder(context, folder);
					String appName = AppInfo.NAME;
					Prefs.putBoolean(context, "Gallator_autoUpload", true);
					AutoUploadService.Starter.from(context).start(context);
					DialogUtils.showNotice(context, cz.gallator.store.gp.R.string.auto_upload_enabled_notice, new CloseClickListener(dialog));
				} catch (Exception e) {
					ErrorLogger.log(e);
					dialog.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Kinds 9 and 10 turn a stored impression list into a storage write, 11 and 13 fetch
	 * campaigns, and the default branch (kind 14) returns rate limits with one counter raised by
	 * one.
	 */
	@Override
	public Object apply(Object obj) {
		switch (taskKind) {
			case 9: {
				ImpressionStorageClient dataStore = (ImpressionStorageClient) this.target;
				Impression impression = (Impression) this.payload;
				ImpressionList impressions = (ImpressionList) obj;
				ImpressionList empty = ImpressionStorageClient.EMPTY;
				Objects.requireNonNull(dataStore);
				// The builder is seeded from the existing list, so the incoming message is left as
				// it is and the new impression is added to the copy; nothing here checks for an
				// entry with the same campaign.
				GeneratedMessageLite.Builder builder = ImpressionList.newBuilder(impressions);
				builder.copyOnWrite();
				ImpressionList.addImpression((ImpressionList) builder.instance, impression);
				ImpressionList updated = (ImpressionList) builder.build();
				// The write completes the returned stream, and StoreWrite with flag 0 runs only
				// after the write succeeds, holding the list that was written.
				return dataStore.storage.write(updated).doOnComplete(new StoreWrite(dataStore, updated, 0));
			}
			case 10: {
				ImpressionStorageClient dataStore = (ImpressionStorageClient) this.target;
				HashSet clearedIds = (HashSet) this.payload;
				ImpressionList impressions = (ImpressionList) obj;
				ImpressionList empty = ImpressionStorageClient.EMPTY;
				Objects.requireNonNull(dataStore);
				Logging.debug("Existing impressions: " + impressions.toString());
				// Starts from an empty builder and copies back only impressions whose campaign id
				// is not in the set. For example, ids A, B and C with the set {B} store A and C,
				// and an empty set keeps every impression.
				GeneratedMessageLite.Builder builder = ImpressionList.newBuilder();
				for (Impression impression : impressions.getImpressions()) {
					if (!clearedIds.contains(impression.getCampaignId())) {
						builder.copyOnWrite();
						ImpressionList.addImpression((ImpressionList) builder.instance, impression);
					}
				}
				ImpressionList cleared = (ImpressionList) builder.build();
				Logging.debug(new StringBuilder("New cleared impression list: ").append(cleared.toString()).toString());
				// Same write-then-callback shape as kind 9, with StoreWrite given 1 instead of 0.
				return dataStore.storage.write(cleared).doOnComplete(new StoreWrite(dataStore, cleared, 1));
			}
			case 11: {
				CampaignFetcher campaignFetcher = (CampaignFetcher) this.target;
				Maybe installationIds = (Maybe) this.payload;
				ImpressionList impressions = (ImpressionList) obj;
				// When data collection is off, no installation id is read and the caller gets an
				// expiring placeholder response instead of a network fetch.
				if (campaignFetcher.dataCollection.isEnabled()) {
					AppEnvironment validId = AppEnvironment.VALID_ID;
					Objects.requireNonNull(installationIds);
					// Only ids that pass VALID_ID go on. A rejected or absent id leaves the stream
					// empty, and the switch below fills it with the expiring response.
					MaybeFilter filtered = new MaybeFilter<>(installationIds, validId);
					// The ImpressionList overload selects kind 13, so each installation result
					// that survives the filter is mapped through the blocking fetch in the kind-13
					// branch of apply.
					TaskDispatcher fetchTask = new TaskDispatcher(campaignFetcher, impressions);
					MaybeMap fetched = new MaybeMap<>(filtered, fetchTask);
					CampaignResponse expiringResponse = CampaignFetcher.expiringResponse();
					MaybeJust fallbackResponse = new MaybeJust<>(expiringResponse);
					// Whether fetched or substituted, the response is logged and handed to
					// FetchStep before caching, so both paths reach the same success handlers.
					Maybe logged = new MaybeSwitchIfEmpty<>(fetched, fallbackResponse).doOnSuccess(FetchLogging.LOG_RESPONSE).doOnSuccess(new FetchStep(campaignFetcher, 1));
					CampaignCacheClient campaignCache = campaignFetcher.campaignCache;
					Objects.requireNonNull(campaignCache);
					// The campaign cache and then the test-device helper each receive the response
					// as a success side effect, in the order the doOnSuccess calls are chained.
					Maybe cached = logged.doOnSuccess(new ForwardingConsumer(campaignCache));
					TestDeviceHelper testDevices = campaignFetcher.testDevices;
					Objects.requireNonNull(testDevices);
					// Errors are logged before the stream resumes with MaybeEmpty.INSTANCE, so a
					// failed fetch does not reach the subscriber as an error.
					return cached.doOnSuccess(new ForwardingConsumer(testDevices)).doOnError(FetchLogging.LOG_ERROR).onErrorResumeNext(MaybeEmpty.INSTANCE);
				}
				Logging.info("Automatic data collection is disabled, not attempting campaign fetch from service.");
				CampaignResponse expiringResponse = CampaignFetcher.expiringResponse();
				return new MaybeJust<>(expiringResponse);
			}
			// Builds a CampaignRequest from the project number, the stored impressions, device
			// signals and installation credentials, sends it as a blocking unary gRPC call with a
			// 30-second deadline, and clamps the expiration of the response.
			case 13: {
				CampaignFetcher campaignFetcher = (CampaignFetcher) this.target;
				ImpressionList impressions = (ImpressionList) this.payload;
				InstallationResult installation = (InstallationResult) obj;
				ApiClient apiClient = campaignFetcher.apiClient;
				Objects.requireNonNull(apiClient);
				Logging.info("Fetching campaigns from service.");
				ProviderInstallerHelper installer = apiClient.providerInstaller;
				Objects.requireNonNull(installer);
				// A failure to install or update the security provider is printed, and the fetch
				// still goes ahead.
				try {
					ProviderInstaller.installIfNeeded(installer.context);
				} catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException installFailure) {
					installFailure.printStackTrace();
				}
				GrpcClient provider = apiClient.grpcClient.get();
				GeneratedMessageLite.Builder requestBuilder = CampaignRequest.newBuilder();
				FirebaseApp firebaseApp = apiClient.firebaseApp;
				firebaseApp.checkNotDeleted();
				String projectNumber = firebaseApp.options.senderId;
				requestBuilder.copyOnWrite();
				CampaignRequest.setProjectNumber((CampaignRequest) requestBuilder.instance, projectNumber);
				// Every impression in the payload list goes into the request.
				List<Impression> seenCampaigns = impressions.getImpressions();
				requestBuilder.copyOnWrite();
				CampaignRequest.addAllImpressions((CampaignRequest) requestBuilder.instance, seenCampaigns);
				GeneratedMessageLite.Builder signalsBuilder = ClientSignals.newBuilder();
				String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
				signalsBuilder.copyOnWrite();
				ClientSignals.setSdkVersion((ClientSignals) signalsBuilder.instance, sdkVersion);
				String locale = Locale.getDefault().toString();
				signalsBuilder.copyOnWrite();
				ClientSignals.setLanguageCode((ClientSignals) signalsBuilder.instance, locale);
				String timeZone = TimeZone.getDefault().getID();
				signalsBuilder.copyOnWrite();
				ClientSignals.setTimeZone((ClientSignals) signalsBuilder.instance, timeZone);
				// versionName stays null if the package lookup fails, and the app version field is
				// then left unset, just as it is for an empty name.
				String versionName = null;
				try {
					versionName = apiClient.context.getPackageManager().getPackageInfo(apiClient.context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException notFound) {
					Log.e("FIAM.Headless", "Error finding versionName : " + notFound.getMessage());
				}
				if (!TextUtils.isEmpty(versionName)) {
					signalsBuilder.copyOnWrite();
					ClientSignals.setAppVersion((ClientSignals) signalsBuilder.instance, versionName);
				}
				ClientSignals signals = (ClientSignals) signalsBuilder.build();
				requestBuilder.copyOnWrite();
				CampaignRequest.setClientSignals((CampaignRequest) requestBuilder.instance, signals);
				GeneratedMessageLite.Builder clientBuilder = ClientApp.newBuilder();
				FirebaseApp clientFirebaseApp = apiClient.firebaseApp;
				clientFirebaseApp.checkNotDeleted();
				String appId = clientFirebaseApp.options.appId;
				clientBuilder.copyOnWrite();
				ClientApp.setAppId((ClientApp) clientBuilder.instance, appId);
				// The id and the token come from the installation result that passed the filter in
				// kind 11.
				String installationId = installation.getId();
				clientBuilder.copyOnWrite();
				ClientApp.setInstanceId((ClientApp) clientBuilder.instance, installationId);
				String installationToken = installation.getToken().getValue();
				clientBuilder.copyOnWrite();
				ClientApp.setInstanceToken((ClientApp) clientBuilder.instance, installationToken);
				ClientApp clientApp = (ClientApp) clientBuilder.build();
				requestBuilder.copyOnWrite();
				CampaignRequest.setClientApp((CampaignRequest) requestBuilder.instance, clientApp);
				CampaignRequest request = (CampaignRequest) requestBuilder.build();
				AbstractStub channelProvider = provider.stub;
				TimeUnit timeUnit = TimeUnit.MILLISECONDS;
				Channel channel = channelProvider.channel;
				CallOptions callOptions = channelProvider.callOptions;
				Objects.requireNonNull(callOptions);
				Deadline.Ticker timeSource = Deadline.SYSTEM_TICKER;
				Objects.requireNonNull(timeUnit, "units");
				// 30000 ms converts to 30,000,000,000 ns, counted from now on the system ticker.
				// The deadline is set on a builder copied from the stub's call options, so the
				// stub's own options are not touched.
				Deadline deadline = new Deadline(timeSource, timeUnit.toNanos(30000L), true);
				CallOptions.Builder timedBuilder = CallOptions.toBuilder(callOptions);
				timedBuilder.deadline = deadline;
				CallOptions timedOptions = new CallOptions(timedBuilder, null);
				Preconditions.checkNotNull(channel, "channel");
				Preconditions.checkNotNull(timedOptions, "callOptions");
				MethodDescriptor<CampaignRequest, CampaignResponse> methodDescriptor = SdkServingService.fetchMethod;
				// Creates the shared method descriptor lazily with double-checked locking; the
				// second read inside the lock stops two threads from each publishing their own
				// instance.
				if (methodDescriptor == null) {
					synchronized (SdkServingService.class) {
						methodDescriptor = SdkServingService.fetchMethod;
						if (methodDescriptor == null) {
							MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
							String fullMethodName = MethodDescriptor.generateFullMethodName("google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing", "FetchEligibleCampaigns");
							CampaignRequest requestPrototype = CampaignRequest.getDefaultInstance();
							ExtensionRegistryLite registry = ProtoLiteUtils.globalRegistry;
							ProtoLiteUtils.MessageMarshaller requestMarshaller = new ProtoLiteUtils.MessageMarshaller<>(requestPrototype);
							CampaignResponse responsePrototype = CampaignResponse.getDefaultInstance();
							ProtoLiteUtils.MessageMarshaller responseMarshaller = new ProtoLiteUtils.MessageMarshaller<>(responsePrototype);
							// Both marshallers are built from the default instances, so requests
							// and responses are serialized as these protobuf message types.
							methodDescriptor = new MethodDescriptor<>(methodType, fullMethodName, requestMarshaller, responseMarshaller, null, false, false, true, null);
							SdkServingService.fetchMethod = methodDescriptor;
						}
					}
				}
				Logger logger = ClientCalls.logger;
				// The ThreadlessExecutor runs the call's callbacks only when this thread drains
				// it, which is why the loop below has to keep draining until the future is done.
				ClientCalls.ThreadlessExecutor blockingExecutor = new ClientCalls.ThreadlessExecutor();
				// Tags the call options as a blocking stub call and points their executor at the
				// threadless executor.
				CallOptions.Builder blockingBuilder = CallOptions.toBuilder(timedOptions.withOption(ClientCalls.STUB_TYPE_OPTION, ClientCalls.StubType.BLOCKING));
				blockingBuilder.executor = blockingExecutor;
				ClientCall call = channel.newCall(methodDescriptor, new CallOptions(blockingBuilder, null));
				// Blocks on the calling thread until the unary call is done, then restores the interrupt flag
				boolean interrupted = false;
				Object result;
				try {
					ListenableFuture future = ClientCalls.futureUnaryCall(call, request);
					// After an interrupt the call is cancelled, but the loop does not return; it
					// keeps draining until the future reports done.
					while (!((AbstractFuture) future).isDone()) {
						try {
							blockingExecutor.waitAndDrain();
						} catch (InterruptedException interruption) {
							interrupted = true;
							call.cancel("Thread interrupted", interruption);
						}
					}
					blockingExecutor.shutdown();
					result = ClientCalls.getUnchecked(future);
				} catch (RuntimeException failure) {
					ClientCalls.cancelThrow(call, failure);
					throw null;
				} catch (Error error) {
					ClientCalls.cancelThrow(call, error);
					throw null;
				} finally {
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
				}
				CampaignResponse response = (CampaignResponse) result;
				// For example, with now at 1,000,000 ms, an expiration of 1,030,000 is below now
				// plus 60,000 and becomes 1,000,000 + 86,400,000 = 87,400,000, while 1,100,000 is
				// kept. The clock is read again for the upper bound and for the new value, so the
				// three readings may differ slightly.
				long expiration = response.getExpiration();
				long now = apiClient.clock.now();
				// An expiration less than a minute or more than three days away is replaced by one day from now
				if (expiration < TimeUnit.MINUTES.toMillis(1L) + now || response.getExpiration() > TimeUnit.DAYS.toMillis(3L) + apiClient.clock.now()) {
					GeneratedMessageLite.Builder responseBuilder = (CampaignResponse.Builder) response.toBuilder();
					long newExpiration = TimeUnit.DAYS.toMillis(1L) + apiClient.clock.now();
					responseBuilder.copyOnWrite();
					CampaignResponse.setExpiration((CampaignResponse) responseBuilder.instance, newExpiration);
					return (CampaignResponse) responseBuilder.build();
				}
				return response;
			}
			// Kind 14: returns a new RateLimits in which the counter for this rate limit's key is
			// one higher; the messages passed in are not changed.
			default: {
				RateLimits limits = (RateLimits) this.target;
				RateLimit rateLimit = (RateLimit) this.payload;
				Counter counter = (Counter) obj;
				RateLimits empty = RateLimiterClient.EMPTY;
				GeneratedMessageLite.Builder counterBuilder = Counter.newBuilder(counter);
				counterBuilder.copyOnWrite();
				// The value is cleared on the builder but read below from the original counter, so
				// a stored 4 still becomes 5.
				Counter.clearValue((Counter) counterBuilder.instance);
				long value = counter.getValue() + 1;
				counterBuilder.copyOnWrite();
				Counter.setValue((Counter) counterBuilder.instance, value);
				Counter incremented = (Counter) counterBuilder.build();
				GeneratedMessageLite.Builder limitsBuilder = RateLimits.newBuilder(limits);
				String limiterKey = rateLimit.getLimiterKey();
				// A rate limit without a key throws NullPointerException here, before the copied
				// map is changed.
				Objects.requireNonNull(limiterKey);
				limitsBuilder.copyOnWrite();
				((MapFieldLite) RateLimits.mutableLimits((RateLimits) limitsBuilder.instance)).put(limiterKey, incremented);
				return (RateLimits) limitsBuilder.build();
			}
		}
	}

	/**
	 * Kind 22: launches the review flow only when the review-info task succeeded; a failed task
	 * returns without showing anything.
	 */
	@Override
	public void onComplete(TaskImpl reviewTask) {
		ResourceHolder holder = (ResourceHolder) this.target;
		Activity activity = (Activity) this.payload;
		String[] keys = Navigator.KEYS;
		if (!reviewTask.isSuccessful()) {
			return;
		}
		ReviewInfo reviewInfo = (ReviewInfo) reviewTask.getResult();
		Objects.requireNonNull(holder);

		// The wrapper activity receives the pending intent and the caller's current system UI
		// visibility flags as extras.
		Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
		intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
		intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());

		TaskCompletionSource taskSource = new TaskCompletionSource(11, null);
		// ResultForwarder is given the holder's secondary Handler and the completion source, which
		// gives the launched activity's result a way back to taskSource.
		intent.putExtra("result_receiver", new ResultForwarder((Handler) holder.secondary, taskSource, 1));
		activity.startActivity(intent);
		TaskImpl flowTask = taskSource.task;
		AppEnvironment ignoreResult = AppEnvironment.IGNORE_RESULT;
		Objects.requireNonNull(flowTask);
		Executor mainThread = TaskExecutors.MAIN_THREAD;
		// The IGNORE_RESULT listener is registered on the main-thread executor and notifyListeners
		// is called at once, so a task that is already complete at this point still delivers to
		// it.
		flowTask.listeners.add(new CompletionEntry<>(mainThread, ignoreResult));
		flowTask.notifyListeners();
	}

	/**
	 * Kind 21: finishes the update in the given activity only when the reported install status
	 * equals 11; every other status is ignored.
	 */
	@Override
	public void onResult(Object obj) {
		AppUpdater appUpdater = (AppUpdater) this.target;
		Activity activity = (Activity) this.payload;
		InstallState installState = (InstallState) obj;
		Objects.requireNonNull(appUpdater);
		if (installState.installStatus() == 11) {
			appUpdater.completeUpdate(activity);
		}
	}

	/**
	 * Kind 16: removes this key from the pending map under the deduplicator's lock, so a later
	 * request with the same key starts a new task. The task is then passed through unchanged, so
	 * the chain keeps its result.
	 */
	@Override
	public Object onRemove(Task task) {
		RequestDeduplicator pendingRequests = (RequestDeduplicator) this.target;
		String key = (String) this.payload;
		synchronized (pendingRequests) {
			pendingRequests.requests.remove(key);
		}
		return task;
	}

	/**
	 * Kind 4: only one message is held at a time. If one is already stored or the display state is
	 * visible, the new message and its callbacks are dropped after a log line.
	 */
	@Override
	public void displayMessage(InAppMessage message, FirebaseInAppMessagingDisplayCallbacks callbacks) {
		MessageDisplay messageDisplay = (MessageDisplay) this.target;
		Activity activity = (Activity) this.payload;
		if (messageDisplay.currentMessage != null || messageDisplay.state.visible) {
			AppUtils.logDisplay("Active FIAM exists. Skipping trigger");
		} else {
			// Message and callbacks are stored before show is called; while currentMessage is
			// non-null, later triggers stop at the check above.
			messageDisplay.currentMessage = message;
			messageDisplay.currentCallbacks = callbacks;
			messageDisplay.show(activity);
		}
	}

	/**
	 * Kind 1 marks the given events as sent in the event store. The default branch (kind 2)
	 * records, for each key, the count in the map as dropped because of an invalid payload.
	 */
	@Override
	public Object flush() {
		switch (taskKind) {
			default: {
				Uploader uploader = (Uploader) this.target;
				Map map = (Map) this.payload;
				Objects.requireNonNull(uploader);
				// Each entry must map a String key to an Integer count; for example, {"x"=3}
				// records 3 dropped events under "x". A map with other value types fails at the
				// cast.
				for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
					uploader.metricsStore.recordDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
				}
				return null;
			}
			case 1: {
				Uploader uploader = (Uploader) this.target;
				Iterable iterable = (Iterable) this.payload;
				uploader.eventStore.recordSuccess(iterable);
				return null;
			}
		}
	}

	/**
	 * Kind 29: reloads the batch list with true and clears the refresh indicator as soon as
	 * loadBatchList returns.
	 */
	@Override
	public void onRefresh() {
		UploadFragment uploadFragment = (UploadFragment) this.target;
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.payload;
		uploadFragment.loadBatchList(true);
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Paired with the kind-20 constructor. It opens the update-required screen when a required
	 * version is set, and otherwise tells the startup flow to continue.
	 */
	public void openUpdateRequiredIfNeeded() {
		Context context = (Activity) this.target;
		StartupStep.Callback callback = (StartupStep.Callback) this.payload;
		boolean started = false;
		if (context != null) {
			if (!Utils.isEmpty(AppInfo.CURRENT.requiredVersion)) {
				context.startActivity(new Intent(context, UpdateRequiredActivity.class));
				started = true;
			}
		}
		// The flow proceeds when the context is null or no required version is set; once the
		// update screen has started, the flow is not advanced here. The callback must be a
		// StartupFlow.Next.
		if (!started) {
			((StartupFlow.Next) callback).proceed();
		}
	}

	/**
	 * Kind 23 and the default branch (kind 24) post a DevSettingsRunnable for the item on the
	 * loader's handler, so the follow-up runs on that handler's thread and not on the thread that
	 * delivered success.
	 */
	@Override
	public void onSuccess(Object obj) {
		switch (taskKind) {
			case 23: {
				ListLoader listLoader = (ListLoader) this.target;
				DataItem item = (DataItem) this.payload;
				Void result = (Void) obj;
				listLoader.handler.post(new DevSettingsRunnable(listLoader, item));
				return;
			}
			default: {
				DetailLoader detailLoader = (DetailLoader) this.target;
				DataItem item = (DataItem) this.payload;
				Void result = (Void) obj;
				detailLoader.handler.post(new DevSettingsRunnable(detailLoader, item));
				return;
			}
		}
	}

	/**
	 * Kind 3: forwards the provider to the target callback and then to the payload callback, in
	 * that order; an exception from the first means the second is not called.
	 */
	@Override
	public void onEvent(Provider event) {
		Deferred.Callback callback = (Deferred.Callback) this.target;
		Deferred.Callback callback2 = (Deferred.Callback) this.payload;
		Deferred.Callback<Object> noop = OptionalProvider.NOOP;
		callback.onEvent(event);
		callback2.onEvent(event);
	}

	/**
	 * Kind 18 reports a screen view and uses "other" when Utils.isEmpty holds for the name. Other
	 * kinds, such as 19, send the payload string as an event for the context.
	 */
	public void dispatchTo(Tracker tracker) {
		switch (taskKind) {
			case 18: {
				Activity activity = (Activity) this.target;
				String str = (String) this.payload;
				tracker.trackScreen(activity, Utils.isEmpty(str) ? "other" : str);
				break;
			}
			default: {
				tracker.track((Context) this.target, (String) this.payload);
				break;
			}
		}
	}

	/**
	 * Kind 5 caches a response, kinds 6 to 8 report a click, an error or a dismissal of the
	 * current message, and the default branch (kind 15) caches rate limits.
	 */
	@Override
	public void run() {
		switch (taskKind) {
			case 5: {
				ResponseCache responseCache = (ResponseCache) this.target;
				CampaignResponse response = (CampaignResponse) this.payload;
				responseCache.response = response;
				return;
			}
			case 6: {
				DisplayCallbacksImpl messageCallbacks = (DisplayCallbacksImpl) this.target;
				com.google.firebase.inappmessaging.model.Action action = (com.google.firebase.inappmessaging.model.Action) this.payload;
				MetricsLoggerClient metricsLogger = messageCallbacks.metricsLogger;
				InAppMessage message = messageCallbacks.message;
				Objects.requireNonNull(metricsLogger);
				// Test messages skip both the installation-id logging and the fiam_action event,
				// but the click listeners below still run for them.
				if (!message.metadata.testMessage) {
					metricsLogger.installations.getId().addOnSuccessListener(metricsLogger.executor, new ClickLogTask(metricsLogger, message, 0));
					metricsLogger.logEvent(message, "fiam_action", true);
				}
				DeveloperListenerManager listenerManager = metricsLogger.listeners;
				Iterator<DeveloperListenerManager.ClickListener> it = listenerManager.clickListeners.values().iterator();
				while (it.hasNext()) {
					// Each registered click listener is handed to the manager's executor instead
					// of being called inline, together with the message and the action.
					listenerManager.executor.execute(new MultiTypeRunnable(it.next(), message, action));
				}
				return;
			}
			case 7: {
				DisplayCallbacksImpl messageCallbacks = (DisplayCallbacksImpl) this.target;
				FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason errorReason = (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason) this.payload;
				MetricsLoggerClient metricsLogger = messageCallbacks.metricsLogger;
				InAppMessage message = messageCallbacks.message;
				Objects.requireNonNull(metricsLogger);
				// Errors are logged only through EventLogTask once the installation id resolves;
				// unlike the click and dismiss branches, this branch makes no logEvent call.
				if (!message.metadata.testMessage) {
					metricsLogger.installations.getId().addOnSuccessListener(metricsLogger.executor, new EventLogTask(metricsLogger, message, errorReason));
				}
				DeveloperListenerManager listenerManager = metricsLogger.listeners;
				Iterator<DeveloperListenerManager.ErrorListener> it = listenerManager.errorListeners.values().iterator();
				while (it.hasNext()) {
					listenerManager.executor.execute(new MultiTypeRunnable(it.next(), message, errorReason));
				}
				return;
			}
			case 8: {
				DisplayCallbacksImpl messageCallbacks = (DisplayCallbacksImpl) this.target;
				FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType dismissType = (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType) this.payload;
				MetricsLoggerClient metricsLogger = messageCallbacks.metricsLogger;
				InAppMessage message = messageCallbacks.message;
				Objects.requireNonNull(metricsLogger);
				if (!message.metadata.testMessage) {
					metricsLogger.installations.getId().addOnSuccessListener(metricsLogger.executor, new EventLogTask(metricsLogger, message, dismissType));
					// Dismissals call logEvent with false, where the click branch passes true.
					metricsLogger.logEvent(message, "fiam_dismiss", false);
				}
				DeveloperListenerManager listenerManager = metricsLogger.listeners;
				Iterator<DeveloperListenerManager.DismissListener> it = listenerManager.dismissListeners.values().iterator();
				while (it.hasNext()) {
					listenerManager.executor.execute(new DevSettingsRunnable(it.next(), message));
				}
				return;
			}
			default: {
				RateLimiterClient rateLimiter = (RateLimiterClient) this.target;
				RateLimits limits = (RateLimits) this.payload;
				RateLimits empty = RateLimiterClient.EMPTY;
				Objects.requireNonNull(rateLimiter);
				Objects.requireNonNull(limits, "item is null");
				// Replaces the cached limits with a one-item Maybe, so later reads see these
				// limits. Null limits throw with "item is null" before the cache changes.
				rateLimiter.cachedLimits = new MaybeJust<>(limits);
				return;
			}
		}
	}

	/**
	 * Kind 20, used by openUpdateRequiredIfNeeded.
	 */
	public TaskDispatcher(Activity activity, StartupStep.Callback callback) {
		this.taskKind = 20;
		this.target = activity;
		this.payload = callback;
	}

	/**
	 * Kind 27: the activity receives the saved folder, and the TextView shows its name.
	 */
	public TaskDispatcher(Activity activity, TextView textView) {
		this.taskKind = 27;
		this.target = activity;
		this.payload = textView;
	}

	/**
	 * The overload is chosen at compile time. An argument of static type Activity selects kind 18
	 * (screen tracking), while one typed as Context selects kind 19, even when it is the same
	 * object.
	 */
	public TaskDispatcher(Activity activity, String str) {
		this.taskKind = 18;
		this.target = activity;
		this.payload = str;
	}

	public TaskDispatcher(Context context, String str) {
		this.taskKind = 19;
		this.target = context;
		this.payload = str;
	}

	public TaskDispatcher(Context context, Destination destination) {
		this.taskKind = 17;
		this.target = context;
		this.payload = destination;
	}

	public TaskDispatcher(LocalFilesRow localFilesRow, BaseFragment fragment) {
		this.taskKind = 25;
		this.target = localFilesRow;
		this.payload = fragment;
	}

	/**
	 * Kind 11, the entry point of the fetch pipeline in apply; the ImpressionList overload below
	 * is created from inside that branch.
	 */
	public TaskDispatcher(CampaignFetcher campaignFetcher, Maybe installationIds) {
		this.taskKind = 11;
		this.target = campaignFetcher;
		this.payload = installationIds;
	}

	/**
	 * Kind 13: carries the impressions that the blocking fetch sends with its request.
	 */
	public TaskDispatcher(CampaignFetcher campaignFetcher, ImpressionList impressions) {
		this.taskKind = 13;
		this.target = campaignFetcher;
		this.payload = impressions;
	}

	/**
	 * Kind 5: run stores this response in the cache.
	 */
	public TaskDispatcher(ResponseCache responseCache, CampaignResponse response) {
		this.taskKind = 5;
		this.target = responseCache;
		this.payload = response;
	}

	/**
	 * Kind 8, the dismiss branch of run.
	 */
	public TaskDispatcher(DisplayCallbacksImpl messageCallbacks, FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType dismissType) {
		this.taskKind = 8;
		this.target = messageCallbacks;
		this.payload = dismissType;
	}

	/**
	 * Kind 6, the click branch of run.
	 */
	public TaskDispatcher(DisplayCallbacksImpl messageCallbacks, com.google.firebase.inappmessaging.model.Action action) {
		this.taskKind = 6;
		this.target = messageCallbacks;
		this.payload = action;
	}

	/**
	 * Kind 14, handled by the default branch of apply.
	 */
	public TaskDispatcher(RateLimits limits, RateLimit rateLimit) {
		this.taskKind = 14;
		this.target = limits;
		this.payload = rateLimit;
	}

	/**
	 * Kind 15, handled by the default branch of run.
	 */
	public TaskDispatcher(RateLimiterClient rateLimiter, RateLimits limits) {
		this.taskKind = 15;
		this.target = rateLimiter;
		this.payload = limits;
	}

	/**
	 * Kind 10: the set holds the campaign ids whose impressions are removed.
	 */
	public TaskDispatcher(ImpressionStorageClient dataStore, HashSet hashSet) {
		this.taskKind = 10;
		this.target = dataStore;
		this.payload = hashSet;
	}

	/**
	 * Kind 9: this impression is added to the stored list.
	 */
	public TaskDispatcher(ImpressionStorageClient dataStore, Impression impression) {
		this.taskKind = 9;
		this.target = dataStore;
		this.payload = impression;
	}

	/**
	 * Kind 3: onEvent forwards to both callbacks.
	 */
	public TaskDispatcher(Deferred.Callback callback, Deferred.Callback callback2) {
		this.taskKind = 3;
		this.target = callback;
		this.payload = callback2;
	}

	/**
	 * Kind 21, used by onResult.
	 */
	public TaskDispatcher(AppUpdater appUpdater, Activity activity) {
		this.taskKind = 21;
		this.target = appUpdater;
		this.payload = activity;
	}

	/**
	 * Kind 1: flush records these events as successful.
	 */
	public TaskDispatcher(Uploader uploader, Iterable iterable) {
		this.taskKind = 1;
		this.target = uploader;
		this.payload = iterable;
	}

	/**
	 * Kind 2: flush records the map's counts as dropped.
	 */
	public TaskDispatcher(Uploader uploader, Map map) {
		this.taskKind = 2;
		this.target = uploader;
		this.payload = map;
	}

	/**
	 * Kind 16: the string is the key that onRemove drops from the pending requests.
	 */
	public TaskDispatcher(RequestDeduplicator pendingRequests, String str) {
		this.taskKind = 16;
		this.target = pendingRequests;
		this.payload = str;
	}

	/**
	 * Kind 26: onStorageChanged refreshes this fragment's storage info.
	 */
	public TaskDispatcher(SettingsFragment settingsFragment, Activity activity) {
		this.taskKind = 26;
		this.target = settingsFragment;
		this.payload = activity;
	}

	public TaskDispatcher(Task task, Executor executor) {
		this.taskKind = 12;
		this.target = task;
		this.payload = executor;
	}

	/**
	 * Kind 4, used by displayMessage.
	 */
	public TaskDispatcher(MessageDisplay messageDisplay, Activity activity) {
		this.taskKind = 4;
		this.target = messageDisplay;
		this.payload = activity;
	}

	/**
	 * Kind 23, the explicit case in onSuccess.
	 */
	public TaskDispatcher(ListLoader listLoader, DataItem item) {
		this.taskKind = 23;
		this.target = listLoader;
		this.payload = item;
	}

	/**
	 * Kind 24, handled by the default branch of onSuccess.
	 */
	public TaskDispatcher(DetailLoader detailLoader, DataItem item) {
		this.taskKind = 24;
		this.target = detailLoader;
		this.payload = item;
	}

	/**
	 * Kind 28, handled by the default branch of onFolderSelected, which also enables auto-upload.
	 */
	public TaskDispatcher(UploadDialog uploadDialog, Context context) {
		this.taskKind = 28;
		this.target = uploadDialog;
		this.payload = context;
	}

	/**
	 * Kind 29, used by onRefresh.
	 */
	public TaskDispatcher(UploadFragment uploadFragment, SwipeRefreshLayout swipeRefreshLayout) {
		this.taskKind = 29;
		this.target = uploadFragment;
		this.payload = swipeRefreshLayout;
	}

	/**
	 * Kind 22: onComplete uses the holder's secondary Handler for the review result.
	 */
	public TaskDispatcher(ResourceHolder resourceHolder, Activity activity) {
		this.taskKind = 22;
		this.target = resourceHolder;
		this.payload = activity;
	}

	/**
	 * Refreshes the settings fragment's storage info whenever the selected storage changes; the
	 * target must be a SettingsFragment.
	 */
	@Override
	public void onStorageChanged() {
		((SettingsFragment) target).storageInfo.refresh();
	}
}
