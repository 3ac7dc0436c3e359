/*
 * Bundles many unrelated roles into one class: two untyped slots, primary and secondary, hold
 * whatever objects a role needs, and kind records which constructor or switch branch filled them.
 * Each method casts the slots to the types its role expects, so a method is usable only on a
 * holder built for that role; on any other holder the casts throw ClassCastException. The roles
 * include a per-domain cookie store, a file-backed single-object cache, a table of download
 * records in a SQLite database, a command dispatcher, a cached content-provider key lookup, a
 * cross-process file lock, emoji input wiring for an EditText, and thin delegates for image
 * caching, bitmap encoding, RPC and review requests. Roles share no state with each other except
 * the two static singletons, which are built lazily.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.collection.ArrayMap;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.EngineJob;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.android.gms.internal.measurement.Command;
import com.google.android.gms.internal.measurement.CommandCall;
import com.google.android.gms.internal.measurement.CommandGroup;
import com.google.android.gms.internal.measurement.CommandHandler;
import com.google.android.gms.internal.measurement.FlagValueSupplier;
import com.google.android.gms.internal.measurement.Gservices;
import com.google.android.gms.internal.measurement.GservicesLoader;
import com.google.android.gms.internal.measurement.GservicesObserver;
import com.google.android.gms.internal.measurement.InterpreterPreconditions;
import com.google.android.gms.internal.measurement.InterpreterScope;
import com.google.android.gms.internal.measurement.InterpreterValue;
import com.google.android.gms.measurement.internal.MeasurementFrontend;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.gms.measurement.internal.NetworkCallback;
import com.google.android.gms.measurement.internal.TriggerUriRegistration;
import com.google.android.gms.measurement.internal.f5_2;
import com.google.android.gms.measurement.internal.u7_2;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.store.gp.R;

import emoji.InputAdapter;
import filecache.DirectoryUtils;
import filecache.EntryCodec;
import filecache.FileCache;
import filecache.FileCacheEntry;
import filecache.FileSerializer;
import streams.StreamUtils;
import files.DocumentFiles;
import logging.AppLog;
import model.DownloadItem;
import records.DownloadFile;
import time.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.ReferenceQueue;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import cb.DatabaseHelper;
import markers.ConstructorMarker;
import java.util.concurrent.ConcurrentHashMap;
import com.google.android.play.core.review.ReviewRequestRunnable;
import com.google.android.play.core.review.ReviewServiceClient;
import com.google.android.play.core.tasks.TaskCompletionSource;
import com.google.android.play.core.tasks.TaskImpl;
import com.google.android.datatransport.runtime.backends.CreationContextFactory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.gms.cloudmessaging.PassThroughContinuation;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.iid.MessengerCompat;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import javax.inject.Provider;

/**
 * One class implements several unrelated callback and provider interfaces; which interface method
 * gives a meaningful answer depends on what the constructor put in primary and secondary.
 */
public class ResourceHolder implements ResourceEncoder, Continuation, FlagValueSupplier, NetworkCallback, Provider, MemoryCache {

    /**
     * Written under the class lock but read without it in getInstance; volatile makes a fully
     * constructed holder visible to threads that skip the lock. It is built with kind 0, so it
     * takes the default branch and holds two CopyOnWriteArraySets.
     */
    public static volatile ResourceHolder instance;
    /**
     * Built with kind 25, so it holds the cookie map and the expiry date format that storeCookies,
     * buildCookieHeader and isNotExpired use. Access goes through the synchronized
     * getLazyInstance.
     */
    public static ResourceHolder lazyInstance;
    /**
     * Role-dependent first slot: a Map of cookies or handlers, a File, an SQLiteDatabase, an
     * EditText, a FileChannel and so on, depending on kind.
     */
    public Object primary;
    /**
     * Role-dependent second slot, often the collaborator or helper for primary: a date format, a
     * serializer, a FileLock, an InputAdapter, a delegate encoder and so on.
     */
    public Object secondary;
    // Selects the role this holder plays; fixed by the constructor used.
    public final int kind;

    /**
     * Builds the holders whose contents are created here rather than passed in. Any kind without
     * its own case, including 0, gets two empty CopyOnWriteArraySets.
     */
    public ResourceHolder(int kind, ConstructorMarker marker) {
        this.kind = kind;
        switch (kind) {
            case 3:
                primary = new HashMap();
                secondary = new HashMap();
                return;
            case 5:
                this.primary = new AtomicReference();
                this.secondary = new ArrayMap();
                return;
            case 10:
                // Command-name to handler map that resolveHandler searches first.
                this.primary = new HashMap();
                // CommandGroup(6) is held as the fallback that resolveHandler uses when no registered name
                // matches; it is not registered by name itself.
                this.secondary = new CommandGroup(6);
                // HashMap.put replaces, so if two groups list the same command name, the group
                // registered later keeps it. Group 7 is registered last, after 0 to 5.
                registerMessages(new CommandGroup(0));
                registerMessages(new CommandGroup(1));
                registerMessages(new CommandGroup(2));
                registerMessages(new CommandGroup(3));
                registerMessages(new CommandGroup(4));
                registerMessages(new CommandGroup(5));
                registerMessages(new CommandGroup(7));
                return;
            case 19:
                // Initial capacity 16, load factor 0.75 and a concurrency level of 10.
                this.primary = new ConcurrentHashMap(16, 0.75f, 10);
                this.secondary = new ReferenceQueue();
                return;
            case 22:
                // Two independent counters that start at zero.
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                return;
            case 25:
                this.primary = new HashMap();
                // Parses cookie expires values in isNotExpired. Locale.US keeps the day and month
                // names in English whatever the device locale is. The pattern uses hh, the 12-hour
                // field. SimpleDateFormat is not thread-safe, so concurrent expiry checks share
                // this one instance.
                this.secondary = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm:ss z", Locale.US);
                return;
            default:
                this.primary = new CopyOnWriteArraySet();
                this.secondary = new CopyOnWriteArraySet();
                return;
        }
    }

    /**
     * Double-checked locking. The outer test avoids taking the lock once the instance exists. The
     * inner test stops a second thread that waited on the lock from building another instance.
     */
    public static ResourceHolder getInstance() {
        if (instance == null) {
            synchronized (ResourceHolder.class) {
                if (instance == null)
                    instance = new ResourceHolder(0, null);
            }
        }
        return instance;
    }

    /**
     * The whole method is synchronized on the class, so every call pays for the lock, and at most
     * one cookie-store holder is ever created.
     */
    public static synchronized ResourceHolder getLazyInstance() {
        if (lazyInstance == null)
            lazyInstance = new ResourceHolder(25, null);
        return lazyInstance;
    }

    /**
     * Kind 14 pairs a measurement frontend with one trigger registration. onRegisterFailed reads
     * the frontend from secondary.
     */
    public ResourceHolder(MeasurementFrontend service, TriggerUriRegistration trigger) {
        this.kind = 14;
        this.secondary = service;
        this.primary = trigger;
    }

    /**
     * Clears the service's registeringTrigger flag and calls registerNextTrigger before logging the failure.
     */
    public void onRegisterFailed(Throwable error) {
        ((MeasurementFrontend) this.secondary).checkOnWorkerThread();
        // checkOnWorkerThread comes first, so the flag change and the next registration happen
        // only on the frontend's worker thread. The flag is cleared before registerNextTrigger so
        // that call sees no registration in progress and can start the next trigger.
        MeasurementFrontend service = (MeasurementFrontend) this.secondary;
        service.registeringTrigger = false;
        service.registerNextTrigger();
        ((MeasurementFrontend) this.secondary).getLogger().error.log("registerTriggerAsync failed with throwable", error);
    }

    /**
     * Wraps a binder in whichever messenger type its interface descriptor names. Exactly one of
     * primary and secondary ends up non-null, and the caller checks which one to use. Any other
     * descriptor is logged and rejected with RemoteException, and getInterfaceDescriptor itself
     * can also throw RemoteException.
     */
    public ResourceHolder(IBinder binder) throws RemoteException {
        this.kind = 7;
        String descriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(descriptor)) {
            this.primary = new Messenger(binder);
            this.secondary = null;
            return;
        }
        if ("com.google.android.gms.iid.IMessengerCompat".equals(descriptor)) {
            this.secondary = new MessengerCompat(binder);
            this.primary = null;
            return;
        }
        // String.valueOf turns a null descriptor into "null", which has length 4, so a null
        // descriptor also takes the branch below and appears in the log message as "null".
        String value = String.valueOf(descriptor);
        if (value.length() != 0) {
            String message = "Invalid interface descriptor: ".concat(value);
            Log.w("MessengerIpcClient", message);
            throw new RemoteException();
        }
        Log.w("MessengerIpcClient", new String("Invalid interface descriptor: "));
        throw new RemoteException();
    }

    /**
     * Kind 4 is used by encode and getEncodeStrategy: the pool backs the BitmapResource built in
     * encode, and the encoder does the actual writing.
     */
    public ResourceHolder(BitmapPool bitmapPool, ResourceEncoder encoder) {
        this.kind = 4;
        this.primary = bitmapPool;
        this.secondary = encoder;
    }

    /**
     * For kind 27 the url is checked and converted to a URL. Every other kind stores the raw
     * string. The headers map is stored as given in both cases. For kind 27 a null url is rejected
     * with the message shown, a scheme with no URL handler makes toURL throw
     * MalformedURLException, which is rethrown as IllegalArgumentException with the cause
     * attached, and other syntax errors from URI.create or toURL propagate as
     * IllegalArgumentException unwrapped.
     */
    public ResourceHolder(String url, Map headers, int kind) {
        this.kind = kind;
        if (this.kind != 27) {
            this.primary = url;
            this.secondary = headers;
            return;
        }
        io.sentry.util.Objects.requireNonNull(url, "url is required");
        try {
            this.primary = URI.create(url).toURL();
            this.secondary = headers;
            return;
        } catch (MalformedURLException malformedURLException) {
            throw new IllegalArgumentException("Failed to compose the Sentry's server URL.", malformedURLException);
        }
    }

    public ResourceHolder(StorageOwner owner) {
        this.kind = 28;
        this.primary = owner;
        this.secondary = null;
    }

    /**
     * Only secondary is set here. The download-record methods read an SQLiteDatabase from primary,
     * so on this holder they see null: insertDownloadRecord logs and returns null, and
     * findDownload and queryAllDownloads return null.
     */
    public ResourceHolder(Context context, long value) {
        this.kind = 26;
        this.secondary = new DatabaseHelper(context, value);
    }

    public ResourceHolder(f5_2 source, String name) {
        this.kind = 13;
        this.secondary = source;
        this.primary = name;
    }

    public ResourceHolder(u7_2 source) {
        this.kind = 15;
        this.secondary = source;
    }

    /**
     * Kind 17 is the network callback used by onRequestFinished: secondary receives the upload
     * result.
     */
    public ResourceHolder(MeasurementService target, String name) {
        this.kind = 17;
        this.secondary = target;
        this.primary = name;
    }

    public ResourceHolder(String name) {
        this.kind = 16;
        this.primary = name;
    }

    /**
     * Kind 11 is the FlagValueSupplier whose fetchValue looks up the key in secondary through the
     * loader's content resolver.
     */
    public ResourceHolder(GservicesLoader loader, String key) {
        this.kind = 11;
        this.primary = loader;
        this.secondary = key;
    }

    /**
     * Resolves the package that owns a known string resource and keeps it with the Resources, so
     * getStringResource looks names up in that package rather than the caller's. A null context is
     * rejected with the message "null reference".
     */
    public ResourceHolder(Context context) {
        this.kind = 9;
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        this.primary = resources;
        this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * Kind 6 is a file-backed store for one object. get reads the file through the FileCache,
     * writeFile replaces it, and deleteFile removes it. The FileCache is the serializer that get
     * and writeFile cast secondary to.
     */
    public ResourceHolder(File file, String name, int version, EntryCodec codec) {
        this.kind = 6;
        this.primary = file;
        this.secondary = new FileCache(new FileCacheEntry(name, version, codec));
    }

    /**
     * Kind 18 builds a MetadataBackendRegistry in get's default branch. That branch casts primary
     * to InstanceFactory, so the first provider passed here must be one.
     */
    public ResourceHolder(Provider contextProvider, Provider valueProvider) {
        this.kind = 18;
        this.primary = contextProvider;
        this.secondary = valueProvider;
    }

    /**
     * Only acquireLock creates this kind, with a channel that already holds the lock. releaseLock
     * undoes both.
     */
    public ResourceHolder(FileChannel channel, FileLock lock) {
        this.kind = 23;
        this.primary = channel;
        this.secondary = lock;
    }

    /**
     * Kind 21 stores a marker's file name and the store that resolves it. getMarkerFile and
     * createMarkerFile use the pair.
     */
    public ResourceHolder(String markerName, FileStore fileStore) {
        this.kind = 21;
        this.primary = markerName;
        this.secondary = fileStore;
    }

    /**
     * Kind 1 wraps the EditText in an InputAdapter. setEnabled, readStyle, filterKeyListener and
     * createInputConnection all work through that adapter's helper.
     */
    public ResourceHolder(EditText editText) {
        this.kind = 1;
        this.primary = editText;
        this.secondary = new InputAdapter(editText, false);
    }

    /**
     * Kind 8 is the Continuation whose then may resend the stored request bundle through the
     * stored Rpc.
     */
    public ResourceHolder(Rpc rpc, Bundle request) {
        this.kind = 8;
        this.primary = rpc;
        this.secondary = request;
    }

    /**
     * The main-looper Handler is stored but requestInAppReview reads only primary.
     */
    public ResourceHolder(ReviewServiceClient reviewManager) {
        this.kind = 20;
        this.secondary = new Handler(Looper.getMainLooper());
        this.primary = reviewManager;
    }

    /**
     * Logs at level 4 with the client's package name, then hands a ReviewRequestRunnable to the
     * connection, which runs it once the service is bound. The caller gets the completion source's
     * task, which finishes when the runnable completes the source.
     */
    public TaskImpl requestInAppReview() {
        ReviewServiceClient reviewManager = (ReviewServiceClient) this.primary;
        ReviewServiceClient.Logger.log(4, "requestInAppReview (%s)", new Object[]{reviewManager.packageName});
        TaskCompletionSource completion = new TaskCompletionSource(11, null);
        // The completion object is passed twice, and its task is returned below as the task the
        // caller waits on.
        reviewManager.connection.bindAndRun(new ReviewRequestRunnable(reviewManager, completion, completion));
        return completion.task;
    }

    // Cached key lookup through the content provider; keys with a known prefix are bulk-loaded once.
    @Override
    public Object fetchValue() {
        GservicesLoader loader = (GservicesLoader) this.primary;
        String key = (String) this.secondary;
        ContentResolver resolver = loader.context.getContentResolver();
        Object version;
        // The static caches and flags are shared by every loader, so all reads and resets are done
        // under the Gservices class lock.
        synchronized (Gservices.class) {
            // The first call creates the string cache and registers a content observer on the
            // content URI with descendants included.
            if (Gservices.stringCache == null) {
                Gservices.invalidated.set(false);
                Gservices.stringCache = new HashMap<>(16, 1.0F);
                Gservices.versionToken = new Object();
                Gservices.preloaded = false;
                resolver.registerContentObserver(Gservices.contentUri, true, new GservicesObserver(0));
            } else if (Gservices.invalidated.getAndSet(false)) {
                Gservices.stringCache.clear();
                Gservices.booleanCache.clear();
                Gservices.intCache.clear();
                Gservices.longCache.clear();
                Gservices.floatCache.clear();
                Gservices.versionToken = new Object();
                Gservices.preloaded = false;
            }
            // The token is read under the lock and handed to cacheString along with the result of
            // the single-key query, which runs after the lock is released.
            version = Gservices.versionToken;
            if (Gservices.stringCache.containsKey(key)) {
                return Gservices.stringCache.get(key);
            }
            // A key that starts with any preloaded prefix is answered only from the bulk load and
            // never by the single-key query below. If the bulk load lacks the key, or the load has
            // already happened and the key is absent, the result is null.
            for (String prefix : Gservices.preloadedPrefixes) {
                if (key.startsWith(prefix)) {
                    if (!Gservices.preloaded) {
                        // The prefixes are passed as selection arguments to the prefix URI. Every
                        // returned row is read as column 0 key and column 1 value.
                        Cursor prefixCursor = resolver.query(Gservices.prefixUri, null, null, Gservices.preloadedPrefixes, null);
                        HashMap<String, String> loaded;
                        if (prefixCursor == null) {
                            loaded = null;
                        } else {
                            // Sized to the row count with load factor 1.0, so filling it with
                            // every row never triggers a resize.
                            loaded = new HashMap<>(prefixCursor.getCount(), 1.0F);
                            try {
                                while (prefixCursor.moveToNext()) {
                                    loaded.put(prefixCursor.getString(0), prefixCursor.getString(1));
                                }
                            } finally {
                                prefixCursor.close();
                            }
                        }
                        if (loaded != null) {
                            if (!loaded.isEmpty()) {
                                // Keys already held in the typed caches are dropped, so the
                                // bulk load never adds them to the string cache.
                                Set<String> keys = loaded.keySet();
                                keys.removeAll(Gservices.booleanCache.keySet());
                                keys.removeAll(Gservices.intCache.keySet());
                                keys.removeAll(Gservices.longCache.keySet());
                                keys.removeAll(Gservices.floatCache.keySet());
                            }
                            if (!loaded.isEmpty()) {
                                if (Gservices.stringCache.isEmpty()) {
                                    // An empty cache is simply replaced by the loaded map;
                                    // otherwise the loaded entries are merged in and overwrite
                                    // equal keys.
                                    Gservices.stringCache = loaded;
                                } else {
                                    Gservices.stringCache.putAll(loaded);
                                }
                            }
                            // Set only when the cursor was non-null, so a failed query leaves
                            // preloaded false and the next prefixed key tries the bulk load again.
                            Gservices.preloaded = true;
                        }
                        if (Gservices.stringCache.containsKey(key)) {
                            return Gservices.stringCache.get(key);
                        }
                    }
                    return null;
                }
            }
        }
        // Reached only for keys that are neither cached nor prefixed. The query runs outside the
        // lock, and column 1 of the first row holds the value.
        Cursor cursor = resolver.query(Gservices.contentUri, null, null, new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        String value;
        try {
            if (!cursor.moveToFirst()) {
                // A missing row is passed to cacheString as a null value under the captured
                // version token.
                Gservices.cacheString(version, key, null);
                return null;
            }
            value = cursor.getString(1);
        } finally {
            cursor.close();
        }
        if (value != null && value.equals(null)) {
            value = null;
        }
        Gservices.cacheString(version, key, value);
        return value;
    }

    /**
     * Kind 6 reads the stored object from the file. Every other kind builds a
     * MetadataBackendRegistry from the two providers. Any throwable is rethrown unchanged through
     * rethrow.
     */
    @Override
    public Object get() {
        try {
            switch (this.kind) {
                case 6: {
                    File file = (File) this.primary;
                    Object result = null;
                    // A null or missing file gives a null result without touching the serializer.
                    if (file != null) {
                        if (((File) this.primary).exists()) {
                            int failed = 0;
                            FileInputStream in = null;
                            try {
                                in = new FileInputStream((File) this.primary);
                                result = ((FileSerializer) this.secondary).read(in);
                            } catch (Exception e) {
                                ((File) this.primary).getName();
                                Log.getStackTraceString(e);
                                failed = 1;
                            } finally {
                                StreamUtils.closeQuietly(in);
                            }
                            // Any read failure deletes the file, so the next get finds no file and
                            // returns null instead of failing again.
                            if (failed != 0) {
                                ((File) this.primary).getName();
                                ((File) this.primary).delete();
                            }
                        } else {
                            ((File) this.primary).getName();
                        }
                    }
                    return result;
                }
                default: {
                    Context context = ((InstanceFactory) this.primary).get();
                    Object provided = ((Provider) this.secondary).get();
                    return new MetadataBackendRegistry(context, (CreationContextFactory) provided);
                }
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    @Override
    public Object then(Task task) {
        Rpc rpc = (Rpc) this.primary;
        Bundle request = (Bundle) this.secondary;
        Objects.requireNonNull(rpc);
        if (task.isSuccessful()) {
            Bundle response = (Bundle) task.getResult();
            boolean hasMessenger = false;
            if (response != null) {
                boolean containsMessenger = response.containsKey("google.messenger");
                hasMessenger = containsMessenger;
            }
            if (hasMessenger) {
                task = rpc.send(request).continueWithTask(Runnable::run, PassThroughContinuation.INSTANCE);
                return task;
            }
        }
        return task;

    }

    /**
     * Sets the Cookie header only when there is a non-empty cookie string. buildCookieHeader
     * returns null for a domain with no stored cookies, and then the request is left as is.
     */
    public void addCookieHeader(String url, HttpRequestBase request) throws MalformedURLException {
        String cookies = buildCookieHeader(new URL(url));
        if (cookies != null && cookies.length() > 0) {
            request.setHeader("Cookie", cookies);
        }
    }

    // Parses Set-Cookie headers into per-domain maps of cookie name to its attributes.
    public void storeCookies(String url, HttpResponse response)
            throws MalformedURLException {
        // Cookies are keyed by base domain, so hosts a.b.c and x.b.c both share the map stored
        // under b.c.
        String domain = getBaseDomain(new URL(url).getHost());
        Map domainCookies;
        if (((Map) this.primary).containsKey(domain)) {
            domainCookies = (Map) ((Map) this.primary).get(domain);
        } else {
            domainCookies = new HashMap();
            ((Map) this.primary).put(domain, domainCookies);
        }
        Header[] headers = response.getHeaders("Set-Cookie");
        int count = headers.length;
        for (int j = 0; j < count; j++) {
            Header header = headers[j];
            Map cookie = new HashMap();
            // For example, "SID=abc; path=/" becomes a map under the name SID holding {SID: "abc",
            // path: "/"}. Only attribute names are trimmed and lowercased.
            StringTokenizer cookieTokens = new StringTokenizer(header.getValue(), ";");
            boolean keepLine = false;
            String line1 = null;
            String line2 = null;
            // The first token names the cookie. Its name is kept as sent (not trimmed or
            // lowercased) and becomes the key of the cookie map, replacing any earlier cookie of
            // the same name for this domain.
            if (cookieTokens.hasMoreTokens()) {
                String token = cookieTokens.nextToken();
                int k = token.indexOf('=');
                if ((k >= 0) && (k <= token.length())) {
                    line1 = token.substring(0, k);
                    line2 = token.substring(token.indexOf('=') + 1, token.length());
                    domainCookies.put(line1, cookie);
                    keepLine = true;
                }
            }
            // keepLine marks a name=value pair waiting to be stored. After storing it the loop
            // reads the next token, and a token without '=', such as a bare flag attribute, is
            // skipped without being recorded.
            while (true) {
                if (keepLine) {
                    cookie.put(line1, line2);
                    keepLine = false;
                    continue;
                }
                if (!cookieTokens.hasMoreTokens()) {
                    break;
                }
                String token = cookieTokens.nextToken();
                int k = token.indexOf('=');
                if ((k >= 0) && (k <= token.length())) {
                    line1 = token.substring(0, token.indexOf('=')).trim().toLowerCase();
                    line2 = token.substring(token.indexOf('=') + 1, token.length());
                    keepLine = true;
                    continue;
                }
                keepLine = false;
            }
        }
    }

    /**
     * Walks every cookie stored for the URL's base domain and emits name=value for those whose
     * path matches and whose expiry has not passed. A "; " separator is appended whenever the key
     * iterator has more entries.
     */
    public String buildCookieHeader(URL url) {
        String domain = getBaseDomain(url.getHost());
        String path = url.getPath();
        Map domainCookies = (Map) ((Map) this.primary).get(domain);
        if (domainCookies == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = domainCookies.keySet().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            Map attributes = (Map) domainCookies.get(name);
            if ((!pathMatches((String) attributes.get("path"), path)) || (!isNotExpired((String) attributes.get("expires")))) {
                continue;
            }
            buffer.append(name);
            buffer.append("=");
            // The cookie's value is stored in its attribute map under the cookie's own name, as
            // storeCookies put it.
            buffer.append((String) attributes.get(name));
            if (!iterator.hasNext()) {
                continue;
            }
            buffer.append("; ");
        }
        String header = buffer.toString();
        return header;
    }

    /**
     * A missing path or "/" matches any request. Otherwise the request path must start with the
     * cookie path, so "/shop" matches "/shop/cart".
     */
    public boolean pathMatches(String cookiePath, String requestPath) {
        if (cookiePath == null) {
            return true;
        }
        if (cookiePath.equals("/")) {
            return true;
        }
        return requestPath.regionMatches(0, cookiePath, 0, cookiePath.length());
    }

    /**
     * A cookie without expires counts as unexpired. A date equal to the current time still counts
     * as unexpired because compareTo must be greater than 0 to fail. An unparsable date counts as
     * expired. The parse uses the date format that kind 25 stores in secondary.
     */
    public boolean isNotExpired(String expires) {
        boolean notExpired = true;
        if (expires == null) {
            return true;
        }
        Date date = new Date();
        try {
            Date sd = ((DateFormat) this.secondary).parse(expires);
            notExpired = date.compareTo(sd) <= 0;
        } catch (ParseException e) {
            e.printStackTrace();
            notExpired = false;
        }
        return notExpired;
    }

    // Drops the first label when the host contains more than one dot.
    public String getBaseDomain(String host) {
        // 46 is the character '.'. Only one label is removed: "a.b.c" becomes "b.c", "a.b.c.d"
        // becomes "b.c.d", and "b.c" is unchanged because its first and last dot are the same.
        if (host.indexOf(46) != host.lastIndexOf(46))
            host = host.substring(host.indexOf(46) + 1);
        return host;
    }

    /**
     * getIdentifier returns 0 for an unknown name, which becomes null here instead of a
     * Resources.NotFoundException from getString.
     */
    public String getStringResource(String name) {
        int id = ((Resources) this.primary).getIdentifier(name, "string", (String) this.secondary);
        if (id == 0) {
            return null;
        }
        return ((Resources) this.primary).getString(id);
    }

    /**
     * Looks up the command's handler by name, falling back to the CommandGroup(6) held in
     * secondary. The name is passed on to evaluate, so one group can serve several commands.
     */
    public InterpreterValue resolveHandler(InterpreterScope scope, InterpreterValue input) {
        InterpreterPreconditions.checkScope(scope);
        // Inputs that are not command calls are returned unchanged. The scope is passed to checkScope
        // before anything else.
        if (!(input instanceof CommandCall))
            return input;

        CommandCall call = (CommandCall) input;

        ArrayList<InterpreterValue> list = call.arguments;
        String key = call.name;

        Map handlers = (Map) this.primary;
        CommandHandler handler;

        if (handlers.containsKey(key)) {
            handler = (CommandHandler) handlers.get(key);
        } else {
            handler = (CommandHandler) this.secondary;
        }

        InterpreterValue retval = handler.evaluate(key, scope, list);

        return retval;
    }

    /**
     * Maps each command's toString to the handler, replacing any earlier handler for the same
     * name.
     */
    public void registerMessages(CommandHandler handler) {
        // All the work happens in the loop's update clause: every name in handler.commands is mapped to
        // this handler.
        for (Iterator iterator = handler.commands.iterator();
             iterator.hasNext();
             ((Map) this.primary).put(((Command) iterator.next()).toString(), handler)) ;
    }

    /**
     * The cache methods delegate to a MemoryCache in primary. put also needs a Comparator in
     * secondary to find keys it treats as equal.
     */
    @Override
    public Bitmap get(String s) {
        return ((MemoryCache) this.primary).get(s);
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // Under the delegate's lock, the first stored key that the comparator rates equal to the
        // new key is removed, so a new bitmap replaces an equivalent entry instead of sitting
        // beside it. The put itself happens after the lock is released.
        synchronized (((MemoryCache) this.primary)) {
            String sameKey = null;
            for (String k : ((MemoryCache) this.primary).keys()) {
                if (((Comparator<String>) this.secondary).compare(key, k) == 0) {
                    sameKey = k;
                    break;
                }
            }
            if (sameKey != null) {
                ((MemoryCache) this.primary).remove(sameKey);
            }
        }
        return ((MemoryCache) primary).put(key, bitmap);
    }

    @Override
    public Bitmap remove(String key) {
        return ((MemoryCache) this.primary).remove(key);
    }

    @Override
    public Collection<String> keys() {
        return ((MemoryCache) this.primary).keys();
    }

    @Override
    public void onRequestFinished(String name, int status, Throwable error, byte[] result, Map<String, List<String>> headers) {
        MeasurementService target = (MeasurementService) this.secondary;
        String appName = (String) this.primary;
        // Forwards the status, error and response body to the service's upload handler with true
        // as the first argument.
        target.handleUploadResponse(true, status, error, result);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // Strategy comes from the delegate encoder, so this wrapper writes whatever that encoder
        // would write.
        return ((ResourceEncoder) this.secondary).getEncodeStrategy(options);
    }

    /**
     * Returns false when no file is set, otherwise the result of File.delete.
     */
    public boolean deleteFile() {
        if ((File) this.primary == null) {
            return false;
        }
        return ((File) this.primary).delete();
    }

    public File getMarkerFile() {
        return ((FileStore) this.secondary).getCommonFile((String) this.primary);
    }

    /**
     * createNewFile returns false when the marker already exists. An IOException is logged with
     * the marker name, and the method then also returns false.
     */
    public boolean createMarkerFile() {
        boolean bool = false;
        try {
            bool = getMarkerFile().createNewFile();
        } catch (IOException ioException) {
            Log.e("FirebaseCrashlytics",
                    new StringBuilder("Error creating marker: ").append((String) this.primary).toString(),
                    ioException);
        }
        return bool;
    }

    /**
     * Used with kind 3's two HashMaps: onlyCached true picks secondary, false picks primary.
     */
    public Map<Key, EngineJob<?>> selectMap(boolean onlyCached) {
        return (Map) (onlyCached ? this.secondary : this.primary);
    }

    public void setEnabled(boolean enabled) {
        ((InputAdapter) this.secondary).helper.setEnabled(enabled);
    }

    /**
     * Reads the AppCompatTextView attributes using defStyleAttr and no default style resource (0),
     * and applies the result through setEnabled.
     */
    public void readStyle(AttributeSet attributes, int defStyleAttr) {
        Context context = ((EditText) this.primary).getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attributes,
                androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
        boolean enabled;
        try {
            // emojiCompatEnabled defaults to enabled when it is absent. The typed array is
            // recycled even if reading it throws.
            enabled = typedArray.hasValue(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled)
                    ? typedArray.getBoolean(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled, true) : true;
        } finally {
            typedArray.recycle();
        }
        setEnabled(enabled);
    }

    public void writeFile(Object object) {
        try {
            int i = 0;
            FileOutputStream fileOutputStream = null;
            try {
                // The parent directory is created first, because FileOutputStream fails if it is
                // missing.
                if (!DirectoryUtils.ensureParentExists((File) this.primary))
                    throw new IOException("Cannot create parent directory!");
                fileOutputStream = new FileOutputStream((File) this.primary);
                ((FileSerializer) this.secondary).write(fileOutputStream, object);
            } catch (Exception e) {
                ((File) this.primary).getName();
                Log.getStackTraceString(e);
                i = 1;
            } finally {
                StreamUtils.closeQuietly(fileOutputStream);
            }
            // Any failure deletes the partly written file, so a later get finds no file and
            // returns null instead of reading a truncated one.
            if (i != 0) {
                ((File) this.primary).getName();
                ((File) this.primary).delete();
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    @Override
    public boolean encode(Object resource, File file,
                     Options options) {
        // The resource must wrap a BitmapDrawable; its bitmap is rewrapped as a BitmapResource
        // tied to the pool in primary, and the delegate encoder writes that to the file.
        Resource drawableResource = (Resource) resource;
        Bitmap bitmap = ((BitmapDrawable) drawableResource.get()).getBitmap();
        BitmapResource bitmapResource = new BitmapResource(bitmap,
                (BitmapPool) this.primary);
        return ((ResourceEncoder) this.secondary).encode(bitmapResource, file, options);
    }

    public KeyListener filterKeyListener(KeyListener keyListener) {
        // NumberKeyListener instances are returned as they are; every other listener, null
        // included, goes to the emoji helper to be wrapped.
        if (!(keyListener instanceof NumberKeyListener)) {
            keyListener = ((InputAdapter) this.secondary).helper.wrapKeyListener(keyListener);
        }
        return keyListener;
    }

    public InputConnection createInputConnection(InputConnection inputConnection,
                                                 EditorInfo editorInfo) {
        InputAdapter adapter = (InputAdapter) this.secondary;
        Objects.requireNonNull(adapter);
        // The adapter is checked first, so a holder without one throws NullPointerException even
        // for a null connection, and a null connection with an adapter yields null.
        if (inputConnection == null) {
            return null;
        }
        return adapter.helper.wrapInputConnection(inputConnection, editorInfo);
    }

    /**
     * Needs an open database in primary. If a row for the item's id points at a file that still
     * exists, that row is reset to state 6008 with a new timestamp and its file is reused.
     * Otherwise the task creates a destination file and a full row is written for it. Returns null
     * when the database is missing, when no destination file can be created, or when writing the
     * new row fails.
     */
    public DownloadFile insertDownloadRecord(Context context, DownloadItem item,
                                             DownloadTask task) {

        if (this.primary != null) {
            DocumentFile existingFile = null;
            String id = item.gallatorId;
            DownloadFile filev2 = null;
            Cursor cursor = findDownload(id);
            if (cursor != null) {
                try {
                    Uri uri = DownloadItem.readFileUri(cursor);
                    if (uri != null) {
                        existingFile = DocumentFiles.fromUri(context, uri);
                    }
                    int downloadState = DownloadItem.readState(cursor);
                    // An existing row is reused only if its file URI resolves and exists() holds;
                    // stateMatched records whether the stored state was 6010.
                    if ((existingFile != null) && existingFile.exists()) {
                        filev2 = new DownloadFile(existingFile);
                        filev2.stateMatched = (downloadState == 6010);
                    }
                } finally {
                    cursor.close();
                }
            }
            // The update runs in its own transaction. recordUpdated is set only after
            // endTransaction returns without an exception. If the update throws, the reused file
            // is still returned with recordUpdated left unset.
            if (filev2 != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("state", Integer.valueOf(6008));
                    values.put("timestamp", Long.valueOf(TimeUtils.now()));
                    ((SQLiteDatabase)this.primary).beginTransaction();
                    try {
                        ((SQLiteDatabase)this.primary).update("downloads", values, String.format(Locale.US, "%s=?", new Object[]{"gallator_id"}), new String[]{id});
                        ((SQLiteDatabase)this.primary).setTransactionSuccessful();
                    } finally {
                        ((SQLiteDatabase)this.primary).endTransaction();
                    }
                    filev2.recordUpdated = true;
                } catch (Exception updateException) {
                    AppLog.logException(updateException);
                }
            }
            if (filev2 == null) {
                try {
                    DocumentFile newFile = task.generateDestinationFile(context);
                    if (newFile == null) {
                        return null;
                    }
                    ContentValues values = new ContentValues();
                    values.put("state", Integer.valueOf(6008));
                    values.put("gallator_id", item.gallatorId);
                    values.put("remote_url", task.url);
                    values.put("local_filename", newFile.getName());
                    values.put("local_file_path", newFile.getUri().toString());
                    values.put("fli_data", item.getFliData());
                    values.put("timestamp", Long.valueOf(TimeUtils.now()));
                    ((SQLiteDatabase)this.primary).replace("downloads", null, values);
                    filev2 = new DownloadFile(newFile);
                } catch (Exception insertException) {
                    AppLog.logException(insertException);
                }
            }
            return filev2;
        }
        AppLog.log("GallatorAPP", "insertDownloadRecord failed (null required param)");
        return null;
    }

    /**
     * Returns a cursor already moved to the first row for the id, which the caller must close. It
     * returns null, closing any empty cursor, when there is no database, no id, no matching row,
     * or the query throws.
     */
    public Cursor findDownload(String id) {
        if ((this.primary == null) || (id == null)) {
            return null;
        }
        try {
            Cursor cursor = ((SQLiteDatabase)this.primary).rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s=?", new Object[]{"downloads", "gallator_id"}), new String[]{id});
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            return cursor;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    /**
     * Returns a cursor over every download row, not yet moved to a row. The caller must close it.
     * It returns null if there is no database or the query throws.
     */
    public Cursor queryAllDownloads() {
        if (this.primary == null) {
            return null;
        }
        try {
            Cursor cursor = ((SQLiteDatabase)this.primary).rawQuery(String.format(Locale.US, "SELECT * FROM %s", new Object[]{"downloads"}), null);
            return cursor;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    /**
     * Returns true only when at least one row for the id had its state changed, and false when
     * there is no database or the update throws.
     */
    public boolean updateDownloadState(String id, int state) {
        boolean chagned = false;
        if (this.primary == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(state));
            ((SQLiteDatabase)this.primary).beginTransaction();
            try {
                chagned = ((SQLiteDatabase)this.primary).update("downloads", values, String.format(Locale.US, "%s=?", new Object[]{"gallator_id"}), new String[]{id}) > 0;
                ((SQLiteDatabase)this.primary).setTransactionSuccessful();
            } finally {
                ((SQLiteDatabase)this.primary).endTransaction();
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
        return chagned;
    }

    /**
     * Returns true when at least one row was deleted. With no database, the call on null throws
     * NullPointerException, which is caught and logged, and the result is false.
     */
    public boolean deleteDownload(String id) {
        boolean retval = false;
        try {
            boolean bool = ((SQLiteDatabase)this.primary).delete("downloads", String.format(Locale.US, "%s=?", new Object[]{"gallator_id"}), new String[]{id}) > 0;
            retval = bool;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return retval;
    }

    /**
     * Creates the file under the app's files directory if needed and waits in channel.lock until
     * this process holds an exclusive lock on it. Any failure, including
     * OverlappingFileLockException when this JVM already holds an overlapping lock, is logged.
     * Whatever was opened is released and closed, and the result is null, so callers continue
     * without the lock.
     */
    public static ResourceHolder acquireLock(Context context, String fileName) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            ResourceHolder holder = new ResourceHolder(channel, lock);
            return holder;
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * The lock is released before the channel is closed. If release throws, close is skipped and
     * the error is only logged.
     */
    public void releaseLock() {
        try {
            ((FileLock)this.secondary).release();
            ((FileChannel)this.primary).close();
        } catch (IOException ioException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ioException);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so a checked exception is rethrown as-is without
     * being wrapped or declared. The RuntimeException return type lets callers write throw
     * rethrow(fault), which ends their method body without needing a return statement.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable fault) throws T {
        throw (T) fault;
    }
}
