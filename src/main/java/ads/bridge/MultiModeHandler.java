package ads.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.ServiceHelper;

import codec.CodecSettings;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.inmobi.media.mh;
import com.telrono.overseas.advlib.__remote__.core.proto.universe.DumbMaterial;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.AdBlockerDetector;

import components.Dependencies;
import components.InstanceFactory;

import crash.ReportOwner;

import encoding.StreamEncoder;

import events.ClientEvent;

import extractor.Extractor;
import extractor.ExtractorFactory;

import fallback.DefaultExtractor;

import fcm.ClientEventEncoding;

import formats.ConfiguredExtractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import logging.CrashlyticsLogger;

import motion.PlaybackRunnable;
import motion.ViewHelper2;

import providers.ContextProvider;

import reports.ReportResult;

import tags.FrameFilter;

/**
 * The int kind selects the behaviour of interpolate, createExtractors, onPurchasesUpdated and
 * then; the other methods ignore it.
 */
public final class MultiModeHandler implements AdBlockerDetector.DetectionCallback, ViewHelper2, InstanceFactory, FrameFilter, Continuation, ExtractorFactory, PurchasesUpdatedListener, Transformer, ContextProvider {
    public final int kind;

    public MultiModeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public float interpolate(float value) {
        // Every curve maps 0 to 0 and 1 to 1, except the mirrored cases 5 and 6, which depend on
        // the shared interpolator. Unknown kinds are linear.
        switch (this.kind) {
            case 1:
                // The endpoints are pinned exactly because the damped sine formula only comes
                // close to 0 or 1 there.
                if (value == 0.0f) {
                    return 0.0f;
                }
                if (value == 1.0f) {
                    return 1.0f;
                }
                // 2.0943951023931953 is 2π/3. The amplitude 2^(10v-10) grows from about 0.001 at
                // v=0 to 1 at v=1, so the oscillation builds toward the end.
                return (float) (Math.sin(((value * 10.0f) - 10.75f) * 2.0943951023931953d) * (-((float) Math.pow(2.0f, (value * 10.0f) - 10.0f))));
            case 2:
                if (value == 0.0f) {
                    return 0.0f;
                }
                if (value == 1.0f) {
                    return 1.0f;
                }
                // This is the time-reversed counterpart of case 1. The amplitude 2^(-10v) decays,
                // so the value settles at 1 with overshoot.
                return (float) ((Math.sin(((value * 10.0f) - 0.75f) * 2.0943951023931953d) * ((float) Math.pow(2.0f, (-10.0f) * value))) + 1.0f);
            case 3:
                if (value == 0.0f) {
                    return 0.0f;
                }
                if (value == 1.0f) {
                    return 1.0f;
                }
                // 1.3962634015954636 is 2π/4.5. Each half uses doubled time, 20v instead of 10v,
                // and the halves meet at v=0.5.
                return (0.0f <= value && value <= 0.5f) ? (float) ((-(Math.sin(((value * 20.0f) - 11.125f) * 1.3962634015954636d) * ((float) Math.pow(2.0d, (value * 20.0f) - 10.0f)))) / 2.0d) : ((float) (Math.sin(((value * 20.0f) - 11.125f) * 1.3962634015954636d) * ((float) Math.pow(2.0d, ((-20.0f) * value) + 10.0f)) / 2.0d)) + 1.0f;
            case 4:
                // There are four parabolic arcs with the same curvature 7.5625, split at 1/2.75,
                // 2/2.75 and 2.5/2.75. At v=0.5 the result is 0.015625 + 0.75 = 0.765625, and v=1
                // gives exactly 1.0.
                if (value < 0.36363637f) {
                    return 7.5625f * value * value;
                }
                if (value < 0.72727275f) {
                    float shifted = value - 0.54545456f;
                    return (7.5625f * shifted * shifted) + 0.75f;
                }
                if (value < 0.90909094f) {
                    float shifted = value - 0.8181818f;
                    return 0.9375f + (7.5625f * shifted * shifted);
                }
                float shifted = value - 0.95454544f;
                return (7.5625f * shifted * shifted) + 0.984375f;
            case 5:
                // Mirrors the shared interpolator in both time and value, turning its curve end
                // for end.
                return 1.0f - PlaybackRunnable.interpolator.interpolate(1.0f - value);
            case 6:
                MultiModeHandler handler = PlaybackRunnable.interpolator;
                // Each half of the input is stretched over the whole shared curve and then
                // squeezed into [0, 0.5] or [0.5, 1].
                return value < 0.5f ? (1.0f - handler.interpolate(1.0f - (value * 2.0f))) / 2.0f : (handler.interpolate((value * 2.0f) - 1.0f) + 1.0f) / 2.0f;
            default:
                return value;
        }
    }

    @Override // com.google.android.datatransport.Transformer
    public Object apply(Object obj) {
        // The event and the encoder must be non-null. The getClass() calls throw a
        // NullPointerException before any encoding starts.
        ClientEvent event = (ClientEvent) obj;
        event.getClass();
        StreamEncoder encoder = ClientEventEncoding.ENCODER;
        encoder.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.encode(event, byteArrayOutputStream);
        } catch (IOException unused) {
            // an in-memory stream; whatever was written is returned
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public ServiceHelper acquireCrossProcessLock(Context context) {
        // Builds a new helper on every call; nothing is cached.
        return new ServiceHelper(context, 28);
    }

    @Override
    public Extractor[] createExtractors() {
        // Returns a fresh array on each call, so callers may keep or alter it.
        switch (this.kind) {
            case 14:
                return new Extractor[]{new ConfiguredExtractor(CodecSettings.DEFAULT, 16)};
            default:
                return new Extractor[]{new DefaultExtractor()};
        }
    }

    @Override
    public boolean evaluate(int version, int id0, int id1, int id2, int id3) {
        // For version 2 only the first three ids are compared and id3 is ignored. Any other
        // version must match all four.
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2));
    }

    @Override
    public Object getInstallationId(Dependencies dependencies) {
        return FirebaseInstallationsRegistrar.a(dependencies);
    }

    @Override
    public void onDetected(String packages) {
        HashMap hashMap = new HashMap();
        // TextUtils.isEmpty also treats null as empty, so null reports "0" with an empty list.
        hashMap.put("opt_is_adblock", TextUtils.isEmpty(packages) ? "0" : "1");
        hashMap.put("opt_adblock_list", TextUtils.isEmpty(packages) ? "" : packages);
        NetworkReporter.reportMaterialEvent(null, new DumbMaterial(), "ad_blocker_detection", hashMap);
        // Logs the raw argument, which may be null.
        AdxLogger.info("detector_utils", "detectedPackages: " + packages);
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        switch (this.kind) {
            case 16:
                mh.a(billingResult, list);
                return;
            default:
                mh.b(billingResult, list);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        switch (this.kind) {
            case 10:
                // Only kind 10 handles a Crashlytics report task. The caller gets TRUE once the
                // report is enqueued, whether or not the file deletion succeeds.
                if (task.isSuccessful()) {
                    ReportResult reportResult = (ReportResult) task.getResult();
                    CrashlyticsLogger crashlyticsLogger = CrashlyticsLogger.INSTANCE;
                    crashlyticsLogger.debug("Crashlytics report successfully enqueued to DataTransport: " + reportResult.reportId);
                    File file = reportResult.reportFile;
                    if (file.delete()) {
                        crashlyticsLogger.debug("Deleted report file: " + file.getPath());
                    } else {
                        crashlyticsLogger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                    return Boolean.TRUE;
                }
                // A failed task is logged with its exception and turned into FALSE rather than
                // rethrown.
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                return Boolean.FALSE;
            case 26:
                return 403;
            // Any kind other than 10 or 26 returns -1 without touching the task.
            default:
                return -1;
        }
    }

    /**
     * The owner argument is not used. This constructor only selects the Crashlytics branch of
     * then.
     */
    public MultiModeHandler(ReportOwner reportOwner) {
        this.kind = 10;
    }
}
