package app.belrivex;

import installations.InstallationsClient;
import installations.InstallationsToken;

import player.Player;
import player.Timeline;
import player.TimelineWindow;

import playerutil.LogTags;

import logging.Logger;

import appinfo.AppInfo;

import engine.ExoPlayerImpl;
import engine.TargetStore;

import registry.TargetRegistry;

import collect.ListUtil;
import collect.ListenerSet;
import collect.ListenerSetFactory;
import collect.MediaPeriodMap;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.recyclerview.widget.q_2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzac;
import com.google.android.gms.internal.firebase_auth_api.zzaib;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.RecaptchaActionContinuation;

import mediasource.MediaPeriodId;

import local.TargetSnapshot;

import model.DocumentData;
import model.DocumentKey;

import app.tracking.TargetDeltaBuilder;

import docchange.ChangeType;

import logtype.LogTypes;

import providers.DeferredProvider;

import useragent.UserAgentPublisher;

import iterators.IteratorWrapper;

import appcore.FirebaseAppHandle;

import heartbeat.HeartBeatInfo;
import heartbeat.HeartBeatInfoImpl;

import authcore.InstallationsImpl;

import app.ads.bridge.AdCallbackBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps unrelated feature states in shared Object slots. The constructor used decides what each
 * slot holds. A method from another group fails with ClassCastException on the casts.
 */
public final class ProxyCacheManager {

    /** 50 MiB. */
    private static final long MAX_CACHE_SIZE = 52428800L;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ProxyCacheManager instance;

    // Shared slots: each group of methods below keeps its own kind of object in them.
    public Object states;
    public Object lock;
    public Object initialized;
    public Object cacheSize;
    public Object mimeTypes;
    public Object cacheDir;

    /**
     * Video-cache layout: states maps a key hash to its per-entry lock, lock guards trimming, and
     * mimeTypes caches MIME types by hash. cacheDir is set by initDiskCache.
     */
    public ProxyCacheManager() {
        states = new ConcurrentHashMap<>();
        lock = new ReentrantLock();
        initialized = new AtomicBoolean(false);
        cacheSize = new AtomicLong(0L);
        mimeTypes = new ConcurrentHashMap<>();
    }

    public static ProxyCacheManager getInstance() {
        if (instance == null) {
            synchronized (ProxyCacheManager.class) {
                if (instance == null) {
                    instance = new ProxyCacheManager();
                }
            }
        }
        return instance;
    }

    public void initDiskCache(Context context) {
        // getAndSet lets only the first call initialise, even under concurrent calls. Later
        // contexts are ignored, and a failed first attempt is not retried.
        if (((AtomicBoolean) initialized).getAndSet(true)) {
            return;
        }
        try {
            File dir = new File(context.getCacheDir(), "aey_qm_video_cache");
            cacheDir = dir;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final AtomicLong totalSize = (AtomicLong) cacheSize;
            long size = 0;
            File[] files;
            // listFiles returns null on an I/O error, and the total then starts at 0.
            try { files = dir.listFiles(new CacheFileFilter(1)); } catch (Throwable t) { files = null; }
            try {
                if (files != null) {
                    for (File f : files) {
                        size += f.length();
                    }
                }
                // The total covers .cache and .tmp files, the same set trimCache can delete.
                totalSize.set(size);
            } catch (Throwable t) {
                totalSize.set(0L);
            }
            removeOrphanMetadata();
            trimCache();
        } catch (Throwable t) { }
    }

    /**
     * The same key always maps to the same file, for example 32 hex chars + ".cache". cacheDir
     * must already be set.
     */
    public File getCacheFile(String key) {
        return new File((File) cacheDir, md5(key) + ".cache");
    }

    public boolean isCached(String key) {
        try {
            final File cf = getCacheFile(key);
            // An empty file counts as not cached.
            return cf.exists() && cf.length() > 0;
        } catch (Throwable t) {
            return false;
        }
    }

    public File getTempFile(String key) {
        return new File((File) cacheDir, md5(key) + ".tmp");
    }

    /**
     * Renames the finished temp file to the cache name and records its type. Returns false and
     * drops the temp file if it is missing or empty. contentType must be non-null. cacheSize drops
     * by the length of each deleted file.
     */
    public boolean commitEntry(String key, String contentType) {
        final AtomicLong totalSize = (AtomicLong) cacheSize;
        try {
            final File temp = getTempFile(key);
            final File cache = getCacheFile(key);
            if (!temp.exists() || temp.length() == 0) {
                // Length is read before delete, because it reads 0 afterwards.
                final long tempSize = temp.length();
                temp.delete();
                if (tempSize > 0) totalSize.addAndGet(-tempSize);
                return false;
            }
            // Deleting the old entry frees the rename target and removes its bytes from the total.
            if (cache.exists()) {
                final long oldSize = cache.length();
                cache.delete();
                totalSize.addAndGet(-oldSize);
            }
            // On success the same bytes are now in the cache file, so the total is unchanged.
            final boolean ok = temp.renameTo(cache);
            if (ok) {
                writeMetadata(key, contentType);
            } else {
                final long failedSize = temp.length();
                temp.delete();
                totalSize.addAndGet(-failedSize);
            }
            return ok;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Lookup order is the memory map, then the first line of <hash>.meta, then "video/mp4". Values
     * read from files are memoised; the default is not.
     */
    public String readMimeType(String key) {
        final String hash = md5(key);
        final ConcurrentHashMap cache = (ConcurrentHashMap) mimeTypes;
        final String cached = (String) cache.get(hash);
        if (cached != null) {
            return cached;
        }
        BufferedReader reader = null;
        try {
            final File meta = new File((File) cacheDir, hash + ".meta");
            if (meta.exists()) {
                reader = new BufferedReader(new FileReader(meta), 64);
                final String mt = reader.readLine();
                if (mt != null && !mt.isEmpty()) {
                    cache.put(hash, mt);
                    return mt;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Throwable ignored) {}
            }
        }
        return "video/mp4";
    }

    /**
     * An empty type writes nothing and leaves any older .meta in place. The memory map is updated
     * before the file, so readMimeType sees the type even if the write fails.
     */
    public void writeMetadata(String key, String contentType) {
        if (contentType.isEmpty()) return;
        final String hash = md5(key);
        ((ConcurrentHashMap) mimeTypes).put(hash, contentType);
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File((File) cacheDir, hash + ".meta"));
            writer.write(contentType);
        } catch (Throwable ignored) {
        } finally {
            if (writer != null) {
                try { writer.close(); } catch (Throwable ignored) {}
            }
        }
    }

    /** Deletes the oldest unlocked entries until the cache fits into its size limit. */
    public void trimCache() {
        final ConcurrentHashMap states = (ConcurrentHashMap) this.states;
        final ReentrantLock lock = (ReentrantLock) this.lock;
        final AtomicLong totalSize = (AtomicLong) cacheSize;
        // Fast path without the lock.
        if (totalSize.get() <= MAX_CACHE_SIZE) return;
        // tryLock lets only one trim run. Concurrent callers return instead of waiting.
        if (!lock.tryLock()) return;
        try {
            // Rechecked because a trim that just finished may already have freed enough space.
            if (totalSize.get() <= MAX_CACHE_SIZE) return;
            File[] cacheFiles;
            try { cacheFiles = ((File) cacheDir).listFiles(new CacheFileFilter(1)); } catch (Throwable t) { cacheFiles = null; }
            if (cacheFiles == null || cacheFiles.length == 0) return;
            // Files earlier in the q_2(3) order are deleted first.
            Arrays.sort(cacheFiles, new q_2(3));
            for (File file : cacheFiles) {
                if (totalSize.get() <= MAX_CACHE_SIZE) break;
                final String name = file.getName();
                final int dot = name.lastIndexOf('.');
                // Names without an extension or starting with a dot are skipped.
                if (dot <= 0) continue;
                final String hash = name.substring(0, dot);
                final ReentrantLock entryLock = (ReentrantLock) states.get(hash);
                // A held per-entry lock marks the entry as in use, so it is kept.
                if (entryLock != null && entryLock.isLocked()) continue;
                final long fileSize = file.length();
                // The total only drops when the delete succeeds.
                if (file.delete()) {
                    totalSize.addAndGet(-fileSize);
                    states.remove(hash);
                    // Removing a .cache file also drops its type. Removing a .tmp file leaves any
                    // .meta for removeOrphanMetadata.
                    if (name.endsWith(".cache")) {
                        ((ConcurrentHashMap) mimeTypes).remove(hash);
                        new File((File) cacheDir, hash + ".meta").delete();
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // Also reached by the early return inside try, so the lock taken by tryLock is always
            // released.
            lock.unlock();
        }
    }

    /** Deletes .meta files whose .cache file no longer exists. */
    public void removeOrphanMetadata() {
        try {
            final File[] meta = ((File) cacheDir).listFiles(new CacheFileFilter(0));
            if (meta == null) return;
            for (File m : meta) {
                final String name = m.getName();
                // Strips the 5 chars of ".meta", e.g. "abc.meta" becomes "abc".
                final String hash = name.substring(0, name.length() - 5);
                if (!new File((File) cacheDir, hash + ".cache").exists()) {
                    m.delete();
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Returns 32 lowercase hex chars for the 16-byte digest. If MD5 or UTF-8 is unavailable, it
     * falls back to "vc_" plus the hex hashCode, e.g. hashCode 255 gives "vc_ff".
     */
    public static String md5(String input) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] hash = md.digest(input.getBytes("UTF-8"));
            final StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                // b & 0xff with %02x keeps two digits per byte: 0x0a gives "0a" and -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "vc_" + Integer.toHexString(input.hashCode());
        }
    }

    /**
     * Returns the first candidate whose id matches the player's current period and ad state.
     * preferred is tried only when the list is empty. Returns null if nothing matches.
     */
    public static MediaPeriodId selectCandidate(Player player, ListUtil candidates,
            MediaPeriodId preferred, TimelineWindow scratchWindow) {
        final ExoPlayerImpl p = (ExoPlayerImpl) player;
        final Timeline tl = p.getTimeline();
        final int idx = p.getCurrentPeriodIndex();
        // With an empty timeline uid is null, so matches returns false for every id.
        final Object uid = !tl.isEmpty() ? tl.getUidOfPeriod(idx) : null;
        // Index of the ad group for the content position after subtracting the window's
        // positionOffset. It is -1 while an ad plays or the timeline is empty.
        final int pAd = !p.isPlayingAd() && !tl.isEmpty()
                ? tl.getWindow(idx, scratchWindow, false)
                        .indexForPosition(LogTags.convertPosition(p.getContentPosition()) - scratchWindow.positionOffset)
                : -1;

        for (int i = 0; i < candidates.size(); i++) {
            final MediaPeriodId c = (MediaPeriodId) candidates.get(i);
            if (matches(c, uid, p.isPlayingAd(), p.getCurrentAdGroupIndex(), p.getCurrentAdIndexInAdGroup(), pAd)) {
                return c;
            }
        }
        if (candidates.isEmpty() && preferred != null
                && matches(preferred, uid, p.isPlayingAd(), p.getCurrentAdGroupIndex(), p.getCurrentAdIndexInAdGroup(), pAd)) {
            return preferred;
        }
        return null;
    }

    /**
     * Period uids must be equal. Ad ids must match group and index exactly. Content ids need
     * adGroupIndex -1 and nextAdGroupIndex equal to contentPos.
     */
    public static boolean matches(MediaPeriodId id, Object uid,
            boolean isAd, int adGroup, int adIndex, int contentPos) {
        final Object periodUid = id.periodUid;
        final int groupIndex = id.adGroupIndex;
        if (!periodUid.equals(uid)) {
            return false;
        }
        return isAd
                ? groupIndex == adGroup && id.adIndexInAdGroup == adIndex
                : groupIndex == -1 && id.nextAdGroupIndex == contentPos;
    }

    /**
     * Rebuilds the map from tracked period ids to timelines. With an empty queue, it adds the ids
     * in initialized, cacheSize and lock, each at most once. Otherwise it adds every queued id,
     * plus the lock id if it is not queued.
     */
    public void updateListeners(Timeline timeline) {
        final ListenerSet builder = ListenerSetFactory.builder();
        final ListUtil queue = (ListUtil) states;
        if (queue.isEmpty()) {
            notifyListener(builder, (MediaPeriodId) initialized, timeline);
            if (!Objects.equals((MediaPeriodId) cacheSize, (MediaPeriodId) initialized)) {
                notifyListener(builder, (MediaPeriodId) cacheSize, timeline);
            }

            final MediaPeriodId currId = (MediaPeriodId) lock;
            if (!Objects.equals(currId, (MediaPeriodId) initialized)
                    && !Objects.equals(currId, (MediaPeriodId) cacheSize)) {
                notifyListener(builder, currId, timeline);
            }
        } else {
            for (int i = 0; i < queue.size(); i++) {
                notifyListener(builder, (MediaPeriodId) queue.get(i), timeline);
            }

            final MediaPeriodId currId = (MediaPeriodId) lock;
            if (!queue
                    .contains(currId)) {
                notifyListener(builder, currId, timeline);
            }
        }
        // Replaced only after building, because notifyListener reads the previous map as a
        // fallback.
        mimeTypes = builder.build(true);
    }

    /**
     * Null ids are skipped. An id whose period left the new timeline keeps its previously stored
     * timeline; without one it is dropped.
     */
    public void notifyListener(ListenerSet listener, MediaPeriodId mediaPeriodId,
            Timeline timeline) {
        if (mediaPeriodId != null) {
            if (timeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1) {
                listener.put(mediaPeriodId, timeline);
                return;
            }
            Timeline cachedTimeline = (Timeline) ((MediaPeriodMap) mimeTypes).get(mediaPeriodId);
            if (cachedTimeline != null) {
                listener.put(mediaPeriodId, cachedTimeline);
            }
        }
    }

    /**
     * Returns null while the target's state has a nonzero count. Otherwise returns the store's
     * snapshot, which may also be null.
     */
    public TargetSnapshot getTarget(int targetId) {
        final TargetDeltaBuilder state = (TargetDeltaBuilder) ((HashMap) states).get(targetId);
        return state != null && state.count != 0 ? null :
                (TargetSnapshot) ((TargetStore) cacheDir).targets.get(targetId);
    }

    public boolean isActive(int targetId) {
        return getTarget(targetId) != null;
    }

    public TargetDeltaBuilder getOrCreateState(int targetId) {
        final HashMap targetStates = (HashMap) states;
        TargetDeltaBuilder state = (TargetDeltaBuilder) targetStates.get(targetId);
        if (state == null) {
            state = new TargetDeltaBuilder();
            targetStates.put(targetId, state);
        }
        return state;
    }

    /**
     * Requires an existing state with count 0. Replaces it with a fresh state, then records every
     * registry key for the target with no document.
     */
    public void resetTarget(int targetId) {
        final HashMap targetStates = (HashMap) states;
        Logger.checkState(
                targetStates.get(targetId) != null && ((TargetDeltaBuilder) targetStates.get(Integer.valueOf(targetId))).count == 0,
                "Should only reset active targets");
        targetStates.put(targetId, new TargetDeltaBuilder());
        final Iterator iterator = ((TargetRegistry) ((TargetStore) cacheDir).registry).keysForTarget(targetId).iterator();
        while (true) {
            final IteratorWrapper wrapper = (IteratorWrapper) iterator;
            if (!((Iterator) wrapper.delegate).hasNext()) {
                return;
            }
            addTargetRecord(targetId, (DocumentKey) wrapper.next(), null);
        }
    }

    /**
     * Does nothing for inactive targets. A key the registry already holds for the target is marked
     * REMOVED; otherwise its pending change is cleared. The target is always added to the key's
     * set in lock.
     */
    public void addTargetRecord(int targetId, DocumentKey documentKey,
            DocumentData documentData) {
        if (isActive(targetId)) {
            final TargetDeltaBuilder state = getOrCreateState(targetId);
            final HashMap changes = state.changes;
            if (((TargetRegistry) ((TargetStore) cacheDir).registry).keysForTarget(targetId).keys.contains(documentKey)) {
                state.enabled = true;
                changes.put(documentKey, ChangeType.REMOVED);
            } else {
                state.enabled = true;
                changes.remove(documentKey);
            }

            final HashMap limboTargetsByKey = (HashMap) lock;
            Set targets = (Set) limboTargetsByKey.get(documentKey);
            if (targets == null) {
                targets = new HashSet<>();
                limboTargetsByKey.put(documentKey, targets);
            }
            targets.add(targetId);
            // Documents are stored only when given, so resetTarget adds none.
            if (documentData != null) {
                ((HashMap) mimeTypes).put(documentKey, documentData);
            }
        }
    }

    /**
     * Fills the bundle with registration request fields. It blocks on Tasks.await twice. A token
     * failure is only logged, while an id failure propagates.
     */
    public void addRequestParams(String senderId, boolean withSenderId, Bundle bundle) throws InterruptedException, ExecutionException {
        bundle.putString("scope", "*");
        bundle.putString("sender", senderId);
        bundle.putString("subtype", senderId);
        final FirebaseAppHandle firebaseApp = (FirebaseAppHandle) cacheDir;
        final AppInfo appInfo = (AppInfo) states;
        firebaseApp.checkNotDeleted();
        bundle.putString("gmp_app_id", firebaseApp.options.applicationId);
        bundle.putString("gmsv", Integer.toString(appInfo.getGmsVersionCode()));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("app_ver", appInfo.getAppVersionCode());
        String versionName;
        // Synchronised so concurrent callers load the version name once.
        synchronized (appInfo) {
            if ((String) appInfo.appVersionName == null) {
                appInfo.loadAppVersion();
            }
            versionName = (String) appInfo.appVersionName;
        }
        bundle.putString("app_ver_name", versionName);
        firebaseApp.checkNotDeleted();
        String appName = firebaseApp.name;

        String appNameHash;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(appName.getBytes());
            // Flags 11 are URL_SAFE|NO_WRAP|NO_PADDING, so the 20-byte SHA-1 becomes 27 chars.
            appNameHash = Base64.encodeToString(digest, 11);
        } catch (NoSuchAlgorithmException e) {
            appNameHash = "[HASH-ERROR]";
        }

        bundle.putString("firebase-app-name-hash", appNameHash);
        if (withSenderId) {
            firebaseApp.checkNotDeleted();
            // The API key is sent only when withSenderId is set.
            bundle.putString("Goog-Api-Key", firebaseApp.options.apiKey);
        }

        final InstallationsClient installations = (InstallationsClient) cacheSize;
        try {
            String authToken = ((InstallationsToken) Tasks.await(installations.getToken(false))).token;
            if (!TextUtils.isEmpty(authToken)) {
                bundle.putString("Goog-Firebase-Installations-Auth", authToken);
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        }

        bundle.putString("appid", (String) Tasks.await(installations.getId()));
        bundle.putString("cliv", "fcm-25.1.3");
        HeartBeatInfo heartBeatInfo = (HeartBeatInfo) ((DeferredProvider) initialized).get();
        UserAgentPublisher userAgentPublisher = (UserAgentPublisher) ((DeferredProvider) lock).get();

        // Client headers need both providers, and heartbeat code 1 adds none.
        if (heartBeatInfo != null && userAgentPublisher != null) {
            int heartBeatCode = ((HeartBeatInfoImpl) heartBeatInfo).getHeartBeatCode();
            if (heartBeatCode != 1) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(LogTypes.getCode(heartBeatCode)));
                bundle.putString("Firebase-Client", userAgentPublisher.getUserAgent());
            }
        }
    }

    /**
     * Auth layout: states maps a site key to its pending Task under the cacheDir monitor. lock
     * holds the app, initialized the auth and cacheSize the installations. mimeTypes starts null.
     */
    public ProxyCacheManager(FirebaseAppHandle app, FirebaseAuth auth) {
        final InstallationsImpl installations = new InstallationsImpl();
        cacheDir = new Object();
        states = new HashMap<>();
        lock = app;
        initialized = auth;
        cacheSize = installations;
    }

    /**
     * Leaves every slot null.
     */
    public ProxyCacheManager(int mode) {
    }

    /** Returns the pending task for the site key unless a refresh is forced; otherwise starts a new fetch. */
    public Task fetchRecaptchaToken(String siteKey, Boolean forceRefresh) {
        if (zzac.zzc(siteKey)) {
            siteKey = "*";
        }
        // forceRefresh is unboxed, so null throws NullPointerException.
        if (!forceRefresh) {
            Task pendingTask = getPendingTask(siteKey);
            if (pendingTask != null) {
                return pendingTask;
            }
        }
        FirebaseAuth auth = (FirebaseAuth) initialized;
        return auth.e.zza(auth.k, "RECAPTCHA_ENTERPRISE").continueWithTask(new AdCallbackBridge(5, this, siteKey));
    }

    /** Get a recaptcha token for the given client action */
    public Task getRecaptchaToken(String siteKey, Boolean forceRefresh, RecaptchaAction action) {
        // Keys for which zzac.zzc is true share the "*" entry.
        if (zzac.zzc(siteKey)) {
            siteKey = "*";
        }
        Task pendingTask = getPendingTask(siteKey);
        // With forceRefresh any pending task is ignored and a new fetch starts. The action is
        // applied to whichever task results.
        if (forceRefresh || pendingTask == null) {
            pendingTask = fetchRecaptchaToken(siteKey, forceRefresh);
        }
        return pendingTask.continueWithTask(new RecaptchaActionContinuation(this, action));
    }

    public boolean isPhoneAuditEnabled() {
        Preconditions.checkNotNull("PHONE_PROVIDER");

        zzaib helper = (zzaib) mimeTypes;
        String mode = helper != null ? helper.zzb("PHONE_PROVIDER") : null;
        // True only for exactly "AUDIT". A null helper gives false.
        return mode != null && "AUDIT".equals(mode);
    }

    public Task getPendingTask(String siteKey) {
        Task task;
        // Read under the same cacheDir monitor that writers of this map must hold.
        synchronized (cacheDir) {
            task = (Task) ((HashMap) states).get(siteKey);
        }
        return task;
    }
}
