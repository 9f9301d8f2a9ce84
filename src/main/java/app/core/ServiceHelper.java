/*
 * Bundles many unrelated roles into one class: kind picks the role, and the two untyped slots
 * primary and secondary hold that role's objects. Each method casts the slots to the types its
 * role expects, so a method used under the wrong kind can fail on those casts. Roles here include
 * switching playback wake and Wi-Fi locks, holding a cross-process file lock, storing an
 * installation record as JSON through a temp-file rename, backup-first file writes, an Android
 * Keystore RSA key that unwraps AES keys, passing credential results and errors to a callback, and
 * continuing crash-report tasks. Several slots are filled on first use and then reused, such as
 * the data file, the read-only map and the locks.
 */
package app.core;

import B.n0_2;

import C.J_2;

import E7.B_2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.D_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import d0.y_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

import r.f1_2;

public class ServiceHelper implements p7.b_2, SuccessContinuation, O1.e_2, androidx.work.v_2, K2.g_2 {
    // Role selector; the meaning of primary and secondary depends on it.
    public int kind;
    /**
     * First role-specific slot, for example a Context for the lock managers, the base File for
     * kind 20, or the data file that getDataFile resolves for kind 15.
     */
    public Object primary;
    /**
     * Second role-specific slot, often state made on demand such as the wake or Wi-Fi lock, the
     * cached read-only map, or the .bak File.
     */
    public Object secondary;

    public ServiceHelper(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Creates the partial wake lock on the first enabled call, then holds it only while both flags
     * are true; any other combination releases it. Locking on the helper keeps concurrent calls
     * from creating two locks.
     */
    public static void updateWakeLock(ServiceHelper serviceHelper, boolean enabled, boolean stayAwake) {
        synchronized (serviceHelper) {
            if (enabled && (PowerManager.WakeLock) serviceHelper.secondary == null) {
                // A result of 0 is PERMISSION_GRANTED; without the permission the method returns
                // with no lock stored, so a later enabled call tries again.
                if (((Context) serviceHelper.primary).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                    H2.b_2.u("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                    return;
                }
                Object systemService = ((Context) serviceHelper.primary).getSystemService("power");
                if (systemService == null) {
                    H2.b_2.u("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                }
                // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen may
                // turn off.
                PowerManager.WakeLock newWakeLock = ((PowerManager) systemService).newWakeLock(1, "ExoPlayer:WakeLockManager");
                serviceHelper.secondary = newWakeLock;
                // Not reference-counted, so one release undoes any number of acquires and repeated
                // enabled calls do not stack holds.
                newWakeLock.setReferenceCounted(false);
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) serviceHelper.secondary;
            // Reached when a disable call comes before any lock was created, leaving nothing to
            // release.
            if (wakeLock == null) {
                return;
            }
            if (enabled && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /**
     * Blocks until this process holds an exclusive lock on generatefid.lock in the files
     * directory, then returns a kind 6 helper with the channel in primary and the lock in
     * secondary for releaseLock. On an I/O error, an Error or an overlapping lock it closes what
     * it opened and returns null, so callers must handle going on without the lock.
     */
    public static ServiceHelper acquireProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock waits while another process holds the file; a second lock on it
            // from this same JVM throws OverlappingFileLockException instead.
            lock = fileChannel.lock();
            return new ServiceHelper(6, fileChannel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // The lock is released before its channel is closed, and each failure here is
            // swallowed so the method still returns null.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Sorts the credential exception by subclass into an error category, with UNKNOWN for any
     * subclass not listed, and passes it with the exception message to the callback in primary.
     */
    @Override
    public void b(Object error) {
        Eb.f_2 errorType;
        P1.e_2 exception = (P1.e_2) error;
        if (exception instanceof P1.c_2) {
            errorType = Eb.f_2.CANCELED;
        } else if (exception instanceof P1.f_2) {
            errorType = Eb.f_2.INTERRUPTED;
        } else if (exception instanceof P1.g_2) {
            errorType = Eb.f_2.PROVIDER_CONFIGURATION_ISSUE;
        } else if (exception instanceof P1.h_2) {
            errorType = Eb.f_2.UNSUPPORTED;
        } else {
            errorType = exception instanceof P1.i_2 ? Eb.f_2.NO_CREDENTIAL : Eb.f_2.UNKNOWN;
        }
        com.bumptech.glide.e_2.i((Ab.c_2) this.primary, new Eb.e_2(errorType, exception.getMessage(), null));
    }

    @Override
    public K2.h_2 createDataSource() {
        return new K2.m_2((Context) this.primary, ((K2.n) this.secondary).createDataSource());
    }

    /**
     * Creates an empty file named by primary in the directory field c of the store in secondary;
     * if the file already exists createNewFile just returns false, and I/O errors are only logged.
     */
    public void createMarkerFile() {
        String str = (String) this.primary;
        try {
            K7.d_2 fileStore = (K7.d_2) this.secondary;
            new File((File) fileStore.c, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(str), e);
        }
    }

    /**
     * Builds the keystore alias from the package name, e.g. com.example.app gives
     * com.example.app.FlutterSecureStoragePluginKey.
     */
    public String getStorageKeyName() {
        return ((Context) this.secondary).getPackageName() + ".FlutterSecureStoragePluginKey";
    }

    @Override
    public void f(int id, Bundle bundle) {
        Locale locale = Locale.US;
        String str = "Analytics listener received message. ID: " + id + ", Extras: " + bundle;
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", str, null);
        }
        String string = bundle.getString("name");
        if (string == null) {
            return;
        }
        Bundle params = bundle.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        C7.b_2 receiver = ("clx".equals(params.getString("_o")) ? (u8.e_2) this.primary : (M8.c_2) this.secondary);
        // Either receiver slot may be null, in which case the event is dropped without notice.
        if (receiver != null) {
            receiver.H(params, string);
        }
    }

    /**
     * Supplies no extra parameters to the cipher that unwrapKey initializes.
     */
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
        return null;
    }

    /**
     * Resolves the PersistedInstallation.<g()>.json file in the no-backup directory once, using
     * double-checked locking, and caches it in primary. If that file is absent but a copy exists
     * in the regular files directory, it moves the copy over; when the move fails it returns the
     * old copy for this call only, while primary keeps the no-backup path.
     */
    public File getDataFile() {
        if ((File) this.primary == null) {
            synchronized (this) {
                if ((File) this.primary == null) {
                    String fileName = "PersistedInstallation." + ((l7.h_2) this.secondary).g() + ".json";
                    l7.h_2 app = (l7.h_2) this.secondary;
                    app.a();
                    File noBackupFilesDir = app.a.getNoBackupFilesDir();
                    File file = new File(noBackupFilesDir, fileName);
                    // Cached before the migration check, so later calls get this path even when
                    // the rename below fails.
                    this.primary = file;
                    if (file.exists()) {
                        return (File) this.primary;
                    }
                    l7.h_2 backupApp = (l7.h_2) this.secondary;
                    backupApp.a();
                    File filesDir = backupApp.a.getFilesDir();
                    File backupFile = new File(filesDir, fileName);
                    // With no copy in the files directory the rename is skipped, and the no-backup
                    // file is first created by a later write.
                    if (backupFile.exists() && !backupFile.renameTo((File) this.primary)) {
                        Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory",
                                new IOException("Unable to move the file from back up to non back up directory"));
                        return backupFile;
                    }
                }
            }
        }
        return (File) this.primary;
    }

    public InputMethodManager getInputMethodManager() {
        // Reads the value from the holder that the View constructor stored in secondary.
        return (InputMethodManager) ((zc.h_2) this.secondary).getValue();
    }

    /**
     * Asks the AndroidKeyStoreBCWorkaround provider by name for RSA with PKCS#1 padding; if that
     * provider is not present, getInstance throws NoSuchProviderException.
     */
    public Cipher getCipher() throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
    }

    /**
     * On the first call, copies the HashMap in primary into an unmodifiable map and caches it in
     * secondary; nothing here rebuilds it, so later changes to primary do not show in the returned
     * map.
     */
    public synchronized Map getReadOnlyMap() {
        if ((Map) this.secondary == null) {
            this.secondary = Collections.unmodifiableMap(new HashMap<>((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * Turns the entry's seven fields into JSON, writes them to a temp file in the files directory,
     * then renames that file onto the path from getDataFile instead of writing that path in place.
     * JSON and I/O failures are swallowed, so the caller gets no sign that a write failed.
     */
    public void persistEntry(F8.b_2 entry) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", entry.a);
            json.put("Status", c0.b_2.c(entry.b));
            json.put("AuthToken", entry.c);
            json.put("RefreshToken", entry.d);
            json.put("TokenCreationEpochInSecs", entry.f);
            json.put("ExpiresInSecs", entry.e);
            json.put("FisError", entry.g);
            l7.h_2 app = (l7.h_2) this.secondary;
            app.a();
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", app.a.getFilesDir());
            try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                outputStream.write(json.toString().getBytes("UTF-8"));
            }
            // A false result from renameTo becomes an IOException, which the catch below also
            // discards.
            if (!tempFile.renameTo(getDataFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    /**
     * Describes the RSA key pair for the alias in primary: purposes 3 (encrypt and decrypt),
     * SHA-256 digests, ECB with PKCS#1 padding, a certificate with subject CN=<alias> and serial
     * 1, valid from start to end.
     */
    public KeyGenParameterSpec createKeyGenSpec(Calendar start, Calendar end) {
        String alias = (String) this.primary;
        return new KeyGenParameterSpec.Builder(alias, 3)
                .setCertificateSubject(new X500Principal(q.d_2.k("CN=", alias))).setDigests("SHA-256").setBlockModes("ECB")
                .setEncryptionPaddings("PKCS1Padding").setCertificateSerialNumber(BigInteger.valueOf(1L))
                .setCertificateNotBefore(start.getTime()).setCertificateNotAfter(end.getTime()).build();
    }

    /**
     * Delivers each queued event in secondary to the sink in primary, error events as VideoError
     * with their message and all others through c on the sink's X, then empties the queue. With no
     * sink the queue is left as it is for a later flush.
     */
    public void flushEvents() {
        ArrayList pending = (ArrayList) this.secondary;
        if ((n0_2) this.primary == null) {
            return;
        }
        // The size is read once, so the loop covers only the events queued before it starts.
        int size = pending.size();
        int index = 0;
        while (index < size) {
            Object event = pending.get(index);
            index++;
            if (event instanceof Kb.x_2) {
                Kb.x_2 errorEvent = (Kb.x_2) event;
                n0_2 sink = (n0_2) this.primary;
                String message = errorEvent.a;
                ((lb.g_2) sink.X).b("VideoError", message, null);
                continue;
            }
            n0_2 sink = (n0_2) this.primary;
            ((lb.g_2) sink.X).c((Kb.s_2) event);
        }
        pending.clear();
    }

    /**
     * Hands off to the executor in secondary: status 0 passes the loaded typeface to the callback,
     * and any other status passes the status code instead.
     */
    public void onTypefaceResult(G1.g_2 result) {
        F1.e_2 executor = (F1.e_2) this.secondary;
        n0_2 callback = (n0_2) this.primary;
        int status = result.b;
        if (status == 0) {
            Typeface typeface = result.a;
            executor.execute(new B2.h_2(callback, typeface, false, 1));
        } else {
            executor.execute(new G1.a_2(callback, status, 0));
        }
    }

    @Override
    public void onResult(Object result) {
        O1.o_2 response = (O1.o_2) result;
        Ab.c_2 callback = (Ab.c_2) this.primary;
        O1.d_2 credential = response.a;
        if ((credential instanceof O1.l_2) && credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
            Aa.c_2 state = ((Eb.p_2) this.secondary).e0;
            GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(credential.getData());
            Uri profilePictureUri = googleCredential.getProfilePictureUri();
            com.bumptech.glide.e_2.i(callback, new Eb.j_2(new Eb.t_2(googleCredential.getDisplayName(), googleCredential.getFamilyName(), googleCredential.getGivenName(), googleCredential.getEmail(), googleCredential.getUniqueId(), googleCredential.getIdToken(), profilePictureUri != null ? profilePictureUri.toString() : null)));
            return;
        }
        StringBuilder sb2 = new StringBuilder("Unexpected credential type: ");
        sb2.append(credential);
        com.bumptech.glide.e_2.i(callback, new Eb.e_2(Eb.f_2.UNEXPECTED_CREDENTIAL_TYPE, sb2.toString(), null));
    }

    /**
     * Reads the whole data file in 16 KB chunks and parses it as JSON; a missing, unreadable or
     * malformed file falls back to an empty object, so every field takes its default. The stored
     * Status, 0 when absent, is used as an index into the array from c0.b_2.d(5).
     */
    public F8.b_2 readEntry() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject json;
        try (FileInputStream inputStream = new FileInputStream(getDataFile())) {
            while (true) {
                int read = inputStream.read(buffer, 0, 16384);
                if (read < 0) {
                    json = new JSONObject(outputStream.toString());
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException | JSONException e) {
            json = new JSONObject();
        }
        // optString with a null fallback gives null for absent keys, so a record without a Fid
        // yields a null fid.
        String fid = json.optString("Fid", null);
        int status = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);
        int defaultStatus = F8.b_2.h;
        // Bit flags of the required properties that have been set.
        byte setFlags = (byte) ((byte) (0 | 2) | 1);
        int registrationStatus = c0.b_2.d(5)[status];
        // A zero entry in the status array is rejected as a null registration status.
        if (registrationStatus == 0) {
            throw new NullPointerException("Null registrationStatus");
        }
        // Both bits are set without condition, so builtFlags is 3 and the entry is built whenever
        // registrationStatus is nonzero.
        byte builtFlags = (byte) ((byte) (setFlags | 2) | 1);
        if (builtFlags == 3 && registrationStatus != 0) {
            return new F8.b_2(fid, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
        }
        StringBuilder builder = new StringBuilder();
        if (registrationStatus == 0) {
            builder.append(" registrationStatus");
        }
        if ((builtFlags & 1) == 0) {
            builder.append(" expiresInSecs");
        }
        if ((builtFlags & 2) == 0) {
            builder.append(" tokenCreationEpochInSecs");
        }
        throw new IllegalStateException(A6.a_2.m(builder, "Missing required properties:"));
    }

    /**
     * Releases the lock from acquireProcessLock before closing its channel; errors are only
     * logged, so callers cannot tell whether the release worked.
     */
    public void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Changes the process-wide default locale and sets it on the Configuration of the context in
     * secondary; the context returned by createConfigurationContext is not kept.
     */
    public void setAppLocale(Locale locale) {
        Locale.setDefault(locale);
        Context context = (Context) this.secondary;
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
    }

    /**
     * Forwards the event to the observable in primary, then passes a u_2 event to the future's h
     * and the i field of an s_2 event to its i; any other event only updates the observable.
     */
    public void dispatchWorkerEvent(com.facebook.appevents.g_2 event) {
        Q4.k_2 future = (Q4.k_2) this.secondary;
        ((D_2) this.primary).h(event);
        if (event instanceof androidx.work.u_2) {
            future.h((androidx.work.u_2) event);
            return;
        }
        if (event instanceof androidx.work.s_2) {
            future.i(((androidx.work.s_2) event).i);
        }
    }

    /**
     * Backs up before opening the base file for writing: with no .bak yet, the base file is
     * renamed to it, and with a .bak present the base file is deleted and the existing backup
     * kept. If opening fails, it creates the parent directories and tries once more; a failure to
     * create them or a second failed open raises IOException.
     */
    public H2.a_2 startWrite() throws IOException {
        File backupFile = (File) this.secondary;
        File baseFile = (File) this.primary;
        if (baseFile.exists()) {
            if (!backupFile.exists()) {
                if (!baseFile.renameTo(backupFile)) {
                    H2.b_2.u("AtomicFile", "Couldn't rename file " + baseFile + " to backup file " + backupFile);
                }
            } else {
                baseFile.delete();
            }
        }
        try {
            return new H2.a_2(baseFile);
        } catch (FileNotFoundException e) {
            File parentFile = baseFile.getParentFile();
            if (parentFile == null || !parentFile.mkdirs()) {
                throw new IOException(q.d_2.j(baseFile, "Couldn't create "), e);
            }
            try {
                return new H2.a_2(baseFile);
            } catch (FileNotFoundException e2) {
                throw new IOException(q.d_2.j(baseFile, "Couldn't create "), e2);
            }
        }
    }

    @Override
    public Task then(Object obj) {
        Task task;
        switch (this.kind) {
            // Kind 8: with settings, waits for both the pending reports task and the session send,
            // passing the string in primary only when the handler's f0 flag is set; null settings
            // give an already completed null task.
            case 8: {
                M7.c_2 settings = (M7.c_2) obj;
                E7.q_2 handler = (E7.q_2) this.secondary;
                E7.s_2 controller = handler.g0;
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
                    task = Tasks.forResult(null);
                } else {
                    Task reportsTask = E7.s_2.a(controller);
                    f1_2 sessions = controller.m;
                    F7.b_2 executor = controller.e.a;
                    task = Tasks.whenAll(reportsTask, sessions.n(handler.f0 ? (String) this.primary : null, executor));
                }
                return task;
            }
            // Any other kind treats obj as a Boolean decision: true completes the arbiter's task
            // and chains a sending step after the task in primary; false deletes the cached report
            // files, empties the report store's three directories and completes r_3.
            default: {
                Boolean bool = (Boolean) obj;
                E7.s_2 controller = (E7.s_2) this.secondary;
                if (bool.booleanValue()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    B_2 arbiter = controller.b;
                    if (!bool.booleanValue()) {
                        throw new IllegalStateException("An invalid data collection token was used.");
                    }
                    ((TaskCompletionSource) arbiter.g).trySetResult(null);
                    return ((Task) this.primary).onSuccessTask(controller.e.a, new cn.thinkingdata.analytics.tasks.a_2(this, 3));
                }
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                }
                K7.d_2 fileStore = controller.g;
                E7.h_2 filter = E7.s_2.t;
                // Only files that filter t accepts are deleted from the store's directory.
                for (File file : (List<File>) K7.d_2.k(((File) fileStore.c).listFiles(filter))) {
                    file.delete();
                }
                K7.d_2 reportStore = ((K7.b_2) controller.m.b).b;
                K7.b_2.b(K7.d_2.k(((File) reportStore.e).listFiles()));
                K7.b_2.b(K7.d_2.k(((File) reportStore.f).listFiles()));
                K7.b_2.b(K7.d_2.k(((File) reportStore.g).listFiles()));
                controller.r_3.trySetResult(null);
                return Tasks.forResult(null);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 25:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Bounds{lower=");
                sb2.append((C1.c_2) this.primary);
                sb2.append(" upper=");
                sb2.append((C1.c_2) this.secondary);
                sb2.append("}");
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Loads the RSA private key stored under the alias in primary and uses it to unwrap an AES
     * secret key; mode 4 is Cipher.UNWRAP_MODE and type 3 is Cipher.SECRET_KEY.
     */
    public Key unwrapKey(byte[] wrappedKey) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) is needed before the AndroidKeyStore can be queried.
        keyStore.load(null);
        String alias = (String) this.primary;
        Key key = keyStore.getKey(alias, null);
        // A missing alias, or a key that is not a private key, is reported as a plain Exception.
        if (key == null) {
            throw new Exception(q.d_2.k("No key found under alias: ", alias));
        }
        if (!(key instanceof PrivateKey)) {
            throw new Exception("Not an instance of a PrivateKey");
        }
        PrivateKey privateKey = (PrivateKey) key;
        Cipher cipher = getCipher();
        cipher.init(4, privateKey, getAlgorithmParameterSpec());
        return cipher.unwrap(wrappedKey, "AES", 3);
    }

    /**
     * Follows the same create-once, then acquire-or-release steps as updateWakeLock, but for a
     * Wi-Fi lock and without synchronization.
     */
    public void updateWifiLock(boolean enabled, boolean stayAwake) {
        Context context = (Context) this.primary;
        if (enabled && (WifiManager.WifiLock) this.secondary == null) {
            if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                H2.b_2.u("WifiLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                return;
            }
            // Taken from the application context; a null WifiManager leaves the lock unset.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            if (wifiManager == null) {
                H2.b_2.u("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.");
                return;
            }
            // Mode 3 is WIFI_MODE_FULL_HIGH_PERF.
            WifiManager.WifiLock newWifiLock = wifiManager.createWifiLock(3, "ExoPlayer:WifiLockManager");
            this.secondary = newWifiLock;
            newWifiLock.setReferenceCounted(false);
        }
        WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) this.secondary;
        if (wifiLock == null) {
            return;
        }
        if (enabled && stayAwake) {
            wifiLock.acquire();
            return;
        }
        wifiLock.release();
    }

    /**
     * The flag is ignored and only tells this overload apart; both slots stay null.
     */
    public ServiceHelper(int kind, boolean flag) {
        this.kind = kind;
    }

    public ServiceHelper(Context context, int kind, boolean flag) {
        this.kind = kind;
        this.primary = context;
    }

    /**
     * Takes secondary before primary, the reverse of the three-argument constructor.
     */
    public ServiceHelper(Object secondary, Object primary, boolean flag, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 26 keeps the application context and a new K2.n factory, kind 28 sets up the keystore
     * key pair, and any other kind keeps the context in primary.
     */
    public ServiceHelper(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                this.kind = 26;
                this.primary = context.getApplicationContext();
                this.secondary = new K2.n();
                return;
            case 28:
                try {
                    // secondary must hold the context before getStorageKeyName and setAppLocale
                    // run, because both read it.
                    this.secondary = context;
                    String storageKeyName = getStorageKeyName();
                    this.primary = storageKeyName;
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // The key pair is generated only when no key exists under the alias, so an
                    // existing key is kept across restarts.
                    if (keyStore.getKey(storageKeyName, null) == null) {
                        Locale appLocale = Locale.getDefault();
                        try {
                            // Key generation runs under an English locale; the previous locale is restored afterwards.
                            setAppLocale(Locale.ENGLISH);
                            Calendar calendar = Calendar.getInstance();
                            Calendar calendar2 = Calendar.getInstance();
                            // Field 1 is Calendar.YEAR, so the certificate runs 25 years from now.
                            calendar2.add(1, 25);
                            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                            keyPairGenerator.initialize(createKeyGenSpec(calendar, calendar2));
                            keyPairGenerator.generateKeyPair();
                        } finally {
                            setAppLocale(appLocale);
                        }
                    }
                } catch (Exception e) {
                    // Lets checked keystore exceptions leave this constructor unchanged even
                    // though it declares none.
                    throw sneakyThrow(e);
                }
                return;
            default:
                this.primary = context;
                this.secondary = null;
                return;
        }
    }

    /**
     * Pairs the base file with its sibling backup, e.g. data.xml with data.xml.bak.
     */
    public ServiceHelper(File file) {
        this.kind = 20;
        this.primary = file;
        this.secondary = new File(file.getPath() + ".bak");
    }

    /**
     * The value getInputMethodManager reads comes from the holder stored in secondary.
     */
    public ServiceHelper(View view) {
        this.kind = 0;
        this.primary = view;
        this.secondary = X5.e_2.v(zc.i_2.NONE, new J_2(this, 24));
    }

    /**
     * primary stays null until getDataFile resolves it.
     */
    public ServiceHelper(l7.h_2 app) {
        this.kind = 15;
        this.secondary = app;
    }

    public ServiceHelper(Context context, K2.n factory) {
        this.kind = 26;
        this.primary = context.getApplicationContext();
        this.secondary = factory;
    }

    public ServiceHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                return;
            case 13:
                this.primary = new I0.c_2(0);
                this.secondary = new I0.c_2(0);
                return;
            case 18:
                this.primary = new D_2();
                this.secondary = new Q4.k_2();
                // Runs only after both slots exist, because dispatchWorkerEvent reads both.
                dispatchWorkerEvent(androidx.work.v_2.X8);
                return;
            case 24:
                this.primary = new HashMap<>();
                this.secondary = null;
                return;
            case 27:
                this.primary = new HashMap<>();
                return;
            case 29:
                this.secondary = new ArrayList<>();
                return;
            default:
                // Kinds not listed keep the result of y_2.u(FALSE) in primary, and secondary stays
                // null.
                this.primary = y_2.u(Boolean.FALSE);
                return;
        }
    }

    /**
     * Starts as kind 4, so primary holds y_2.u(FALSE); secondary then gets y_2.u(value), and the
     * second call's result is not kept.
     */
    public ServiceHelper(Object value) {
        this(4);
        this.secondary = y_2.u(value);
        y_2.u(value);
    }

    /**
     * Converts the platform bounds into two C1.c_2 values that toString prints.
     */
    public ServiceHelper(WindowInsetsAnimation.Bounds bounds) {
        this.kind = 25;
        this.primary = C1.c_2.c(bounds.getLowerBound());
        this.secondary = C1.c_2.c(bounds.getUpperBound());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
