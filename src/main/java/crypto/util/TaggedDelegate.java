package crypto.util;

import audio.AudioRouteHandler;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.dorratix.plugin.LogHelper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzagq;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoListener;

import data.DataHolder;

import adapters.LoaderAdapter;
import analytics.AnalyticsEventListener;
import app.ads.bridge.AdCallbackBridge;
import app.ads.callbacks.AdLoadTask;
import app.ads.callbacks.RewardVideoLoadTask;
import app.util.TaskRunnable;
import appcheck.TokenResult;
import cache.KeyUpdater;
import engine.EngineMessenger;
import errors.TokenError;
import events.ResultCallback2;
import executors.BackgroundExecutors;
import handlers.MessageHandler;
import input.EditTextHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import loader.ChainedLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.PlaybackRunnable;

import messaging.BinaryMessenger;
import messaging.MessageCodecs;
import messaging.MethodChannel;
import messaging.MethodCodecs;

import delegate.ActivityDelegate;
import delegate.CompletionListener;
import delegate.PanelState;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

import menu.KeyBuilder;
import menu.MenuCallback;
import menu.MenuModel;
import menu.PresenterCallback;

import widget.MenuItemClickListener;
import widget.MenuViewItemListener;

import video.VideoSizeListener;

/** Multi-purpose callback and factory; {@link #kind} selects which role an instance plays. */
public class TaggedDelegate implements PrimitiveFactory, LoaderFactory, PresenterCallback, KeyUpdater, org.chromium.net.c_2, MenuCallback, Continuation, AnalyticsEventListener, ATNativeEventListener, ATRewardVideoListener {


    /**
     * Leaves value null, so it must be assigned before any method that casts it is called.
     */
    public TaggedDelegate(int kind, boolean flag) {
        this.kind = kind;

    }

    /**
     * Throws if providerId is empty or firebaseAuth is null. "facebook.com" is refused unless
     * zzagq.zza returns true for firebaseAuth.a.
     */
    public static AdCallbackBridge createIdpCredential(String providerId, FirebaseAuth firebaseAuth) {
        Preconditions.checkNotEmpty(providerId);
        Preconditions.checkNotNull(firebaseAuth);
        if ("facebook.com".equals(providerId) && !zzagq.zza(firebaseAuth.a)) {
            throw new IllegalArgumentException("Sign in with Facebook is not supported via this method; the Facebook TOS dictate that you must use the Facebook Android SDK for Facebook login.");
        }

        return new AdCallbackBridge(providerId, firebaseAuth);
    }

    @Override
    public FileChannel a() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.value;
        // A stat size of -1 means the descriptor is not a regular file. It is closed before
        // throwing so it does not leak.
        if (parcelFileDescriptor.getStatSize() == -1) {
            parcelFileDescriptor.close();
            throw new IllegalArgumentException("Not a file: " + parcelFileDescriptor);
        }

        // On success the stream owns the descriptor, so closing the returned channel also closes
        // the descriptor.
        return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
    }

    @Override
    public void onCloseMenu(MenuModel menuModel, boolean allMenusClosing) {
        // Expects value to be an ActivityDelegate. A null panels array closes nothing.
        ActivityDelegate activityDelegate = (ActivityDelegate) value;
        MenuModel rootMenu = menuModel.getRootMenu();
        boolean isSubMenu = rootMenu != menuModel;
        // A submenu is matched to its panel through the root menu.
        if (isSubMenu) {
            menuModel = rootMenu;
        }

        // Only the first panel whose menu matches is handled.
        for (PanelState panel : activityDelegate.panels != null ? activityDelegate.panels : new PanelState[0]) {
            if (panel != null && panel.menu == menuModel) {
                if (isSubMenu) {
                    // For a submenu the panel is notified and then always closed fully. For a root
                    // menu, allMenusClosing is passed through.
                    activityDelegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
                    activityDelegate.closePanel(panel, true);
                    return;
                } else {
                    activityDelegate.closePanel(panel, allMenusClosing);

                    return;
                }
            }
        }


    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        // Expects value to be an ActionMenuView, and E0 to be a DataHolder that holds a Toolbar.
        ActionMenuView actionMenuView = (ActionMenuView) this.value;
        MenuViewItemListener itemListener = actionMenuView.E0;
        if (itemListener != null) {
            DataHolder dataHolder = (DataHolder) itemListener;
            Toolbar toolbar = (Toolbar) dataHolder.data;

            // K0 gets the first chance. M0 is consulted only if K0 declines, and false is returned
            // when neither exists.
            if (toolbar.K0.a(menuItem)) {
                return true;
            } else {

                MenuItemClickListener clickListener = toolbar.M0;
                if (clickListener == null)
                    return false;

                CompletionListener completionListener = (CompletionListener) ((com.facebook.appevents.k_2) clickListener).Y;
                return completionListener.callback.onMenuItemSelected(0, menuItem);

            }

        }
        return false;
    }

    @Override
    public void update(byte[] keyBytes, Object cacheValue, MessageDigest messageDigest) {
        Integer num = (Integer) cacheValue;
        // A null value adds nothing to the digest, not even the key bytes.
        if (num == null) {
            return;
        }
        messageDigest.update(keyBytes);
        // The 4-byte buffer from kind 9 is shared, so it is locked and rewound. Without
        // position(0), a second putInt would overflow. For example, 1 is written big-endian as 00
        // 00 00 01.
        synchronized ((ByteBuffer) this.value) {
            ((ByteBuffer) this.value).position(0);
            messageDigest.update(((ByteBuffer) this.value).putInt(num).array());

        }
    }

    @Override
    public void onMenuModeChange(MenuModel menuModel) {
        // Forwards only when z0 is set.
        MenuCallback menuCallback = ((ActionMenuView) this.value).z0;
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menuModel);
        }
    }

    @Override
    public void onMessage(int callbackType, Bundle args) {
        // Other callback types are ignored. The "events" string is null when the key is absent.
        if (callbackType == 2) {
            ((ResultCallback2) value).accept(args.getString("events"));
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel subMenu) {
        // Always returns true. Only a root menu with an action bar reaches the window callback,
        // and only while the callback exists and the delegate is not destroyed.
        ActivityDelegate activityDelegate = (ActivityDelegate) value;
        if (subMenu != subMenu.getRootMenu()) {
            return true;
        }
        if (activityDelegate.hasActionBar) {
            Window.Callback callback = activityDelegate.window.getCallback();
            if (callback != null && !activityDelegate.destroyed) {
                callback.onMenuOpened(108, subMenu);
                return true;
            }

            return true;
        }
        return true;
    }

    @Override
    public Loader build(LoaderRegistry registry) {
        // Kind 2 expects value to be a PlaybackRunnable. Every other kind expects a
        // TaggedDelegate.
        switch (this.kind) {
            case 2:
                return new ChainedLoader((PlaybackRunnable) this.value, 1);
            default:
                return new LoaderAdapter((TaggedDelegate) this.value);
        }
    }

    /**
     * Expects value to be a WebSettingsBoundaryInterface.
     */
    public void enablePaymentRequest(boolean enabled) {

        ((WebSettingsBoundaryInterface) this.value).setPaymentRequestEnabled(enabled);
    }

    /**
     * Expects value to be a WebSettingsBoundaryInterface.
     */
    public void applyWebauthnSupport(int support) {

        ((WebSettingsBoundaryInterface) this.value).setWebauthnSupport(support);
    }

    public TaggedDelegate(EngineMessenger binaryMessenger) {
        this.kind = 5;

        // value stays null for this kind. The handler answers "flutter/sensitivecontent" calls.
        MessageHandler messageHandler = new MessageHandler(this, 9);

        new MethodChannel(binaryMessenger, "flutter/sensitivecontent", MethodCodecs.INSTANCE, null).setHandler(messageHandler);
    }

    /**
     * Native ad callbacks expect value to be a k_2 whose Y is an AdLoadTask. Each forwards a fixed
     * event name.
     */
    @Override
    public void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
        ((AdLoadTask) ((com.facebook.appevents.k_2) value).Y).adapter.callbackAdEvent("onAdClick", new Object[0]);
    }

    @Override
    public void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {

        ((AdLoadTask) ((com.facebook.appevents.k_2) value).Y).adapter.callbackAdEvent("onADExposed", new Object[0]);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView adView) {
        ((AdLoadTask) ((com.facebook.appevents.k_2) value).Y).adapter.callbackAdEvent("onADVideoEnd", new Object[0]);
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView adView, int progress) {

        ((AdLoadTask) ((com.facebook.appevents.k_2) value).Y).adapter.callbackAdEvent("onADVideoProgress", new Object[]{Integer.valueOf(progress)});
    }

    @Override
    public void onAdVideoStart(ATNativeAdView adView) {

        ((AdLoadTask) ((com.facebook.appevents.k_2) value).Y).adapter.callbackAdEvent("onADVideoStart", new Object[0]);

    }

    /**
     * Rewarded callbacks expect value to be a RewardVideoLoadTask whose payload is a TopOnAdapter.
     */
    @Override
    public void onReward(ATAdInfo adInfo) {
        AdxLogger.info("TopOnAdRequest", "onReward");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onADVideoReward", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdClosed");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onAdClosed", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // A null error becomes an empty string, so both the log and onLoadError still receive
        // text.
        String errorMessage = adError != null ? adError.toString() : "";
        AdxLogger.error("TopOnAdRequest", KeyBuilder.concat("onRewardedVideoAdFailed", errorMessage));

        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).onLoadError(errorMessage);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        TopOnAdapter topOnAdapter = (TopOnAdapter) ((RewardVideoLoadTask) value).payload;
        // The load is reported before the network check, so it is reported for every network.
        topOnAdapter.onAdLoad(topOnAdapter.rewardVideoAd, new Object[0]);
        if (TopOnAdapter.isTopOnAdxNetwork(topOnAdapter, topOnAdapter.rewardVideoAd, TopOnAdapter.getSlotConfig7(topOnAdapter))) {
            ATAdInfo adInfo = topOnAdapter.rewardVideoAd.checkAdStatus().getATTopAdInfo();
            String slotid = TopOnAdapter.getSlotConfig8(topOnAdapter).getSlotid();
            // Without ad info the background task is skipped.
            if (adInfo == null) {
                AdxLogger.info("TopOnUtils", "TopOnAdInfo is null!");
                return;
            }

            BackgroundExecutors.executor.execute(new TaskRunnable(6, adInfo, slotid));
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdPlayClicked");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onAdClick", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdPlayEnd");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onADVideoEnd", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
        // A play failure is reported as an ad event, not as a load error.
        String string = adError != null ? adError.toString() : "";

        AdxLogger.info("TopOnAdRequest", KeyBuilder.concat("onRewardedVideoAdPlayFailed ", string));
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onADVideoError", new Object[]{string});
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdPlayStart");
        // Start and exposure are both emitted, in that order.
        RewardVideoLoadTask rewardTask = (RewardVideoLoadTask) this.value;
        ((TopOnAdapter) rewardTask.payload).callbackAdEvent("onADVideoStart", new Object[]{adInfo});
        ((TopOnAdapter) rewardTask.payload).callbackAdEvent("onADExposed", new Object[]{adInfo});

    }

    @Override
    public Object then(Task task) {
        // Expects value to be the Uri being built.
        Uri uri = (Uri) value;
        VideoSizeListener sizeListener = GenericIdpActivity.e0;
        Uri.Builder builder = uri.buildUpon();
        if (task.isSuccessful()) {
            TokenResult tokenResult = (TokenResult) task.getResult();
            TokenError tokenError = tokenResult.error;
            if (tokenError != null) {
                Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: " + tokenError);
            }
            // The token is attached even when an error was reported, as the warning above says.
            builder.fragment("fac=" + tokenResult.token);
        } else {
            // On failure the Uri is returned without a fragment.
            LogHelper.warn("Unexpected error getting App Check token: ", task.getException().getMessage(), "GenericIdpActivity");
        }


        return builder.build();
    }

    @Override
    public Object createPrimitive(String mediaType) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Always passes a null provider.
        return ((ProviderFactory) this.value).createProviderInstance(mediaType, null);
    }

    /**
     * Fixed at construction. The type of value depends on kind.
     */
    public final int kind;
    public Object value;

    public TaggedDelegate(int kind) {
        this.kind = kind;
        // Kind 9 gets the 4-byte buffer that update relies on. Kind 6 nests a kind 3 delegate.
        // Unlisted kinds get a PlaybackRunnable.
        switch (kind) {
            case 3:
                value = new loader.LoaderCache(500L);
                break;
            case 6:
                value = new TaggedDelegate(3);
                break;
            case 9:
                value = ByteBuffer.allocate(4);
                break;
            default:
                value = new PlaybackRunnable(7);
                break;
        }
    }

    public TaggedDelegate(EditText editText) {
        super();
        this.kind = 8;
        this.value = new EditTextHelper(editText);
    }

    /**
     * The caller must supply a value whose type matches the role this kind is used for.
     */
    public TaggedDelegate(Object value,
                          int kind) {
        this.kind = kind;
        this.value = value;
    }

    public TaggedDelegate(BinaryMessenger messenger) {
        super();
        this.kind = 4;
        // The key event handler is kept as value for kind 4.
        this.value = new AudioRouteHandler(messenger, "flutter/keyevent", MessageCodecs.INSTANCE, null);
    }

}
