package com.dorratix.plugin;

import static com.telrono.overseas.advlib.topon.HostTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.DiskLruCache;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoader2;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.VideoCountDownView;
import com.telrono.overseas.advlib.topon.HostTests;
import com.telrono.overseas.advlib.ui.front.SyvelixADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

/**
 * What the shown ads' media do, from the app's start through the plugin's ad calls against the ad
 * service stand-in: the reward video's countdown and its close dialog (slot 1014, a five-second
 * reward), and the native ad's icon through the image loader's memory and disk caches (slot 1002).
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediaTest extends PluginTests {
    @Test
    public void rewardCountsDownAndAsksBeforeTheRewardIsGivenUp() throws Exception {
        dart.callFromDart(AD, "loadRewarded", ad("1014", "r1"));
        await(AD, "OnRewardedAdLoadedEvent");
        dart.callFromDart(AD, "showRewarded", ad("1014", "r1"));
        ShadowLooper.idleMainLooper();
        ActivityController<SyvelixADActivity> page = Robolectric.buildActivity(SyvelixADActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        View window = page.get().getWindow().getDecorView();
        VideoCountDownView countdown = find(window, VideoCountDownView.class);
        NewPlayerDeck player = find(window, NewPlayerDeck.class);
        assertEquals("the reward's seconds", 5, countdown.getCountTime());
        HostTests.playVideo(page.get(), 6000, 3);
        int left = countdown.getCountTime();
        assertTrue("counting down: " + left, left > 0 && left < 5);

        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("back before the reward asks first", dialog.isShowing());
        assertFalse("the video waits meanwhile", player.isPlaying());
        button(dialog, R.string.qm_oversea_local_keep_watching).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("keep watching plays on", player.isPlaying());
        assertTrue(countdown.getCountTime() < left);

        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        button(dialog, R.string.qm_oversea_give_up_reward).performClick();
        assertTrue("giving up closes the page", page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals("r1", await(AD, "OnRewardedAdHiddenEvent").argument("request_id"));
        for (MethodCall call : dart.sentToDart(AD)) {
            assertFalse("no reward for a video given up", call.method.equals("OnRewardedAdReceivedRewardEvent"));
        }
    }

    @Test
    public void nativeIconLoadsOnceThenComesFromMemory() throws Exception {
        ImageView icon = renderNativeIcon("n1", 7);
        String url = server.baseUrl() + "/media/icon.png";
        assertEquals(1, server.received("/media/icon.png").size());
        // The disk entry is written on the loader's thread right after the bitmap is handed over.
        final String key = FileUtils2.hashKey((String) icon.getTag(424218625));
        assertTrue("the cache key names the url: " + icon.getTag(424218625), ((String) icon.getTag(424218625)).endsWith(url));
        final DiskLruCache disk = ImageLoader2.getInstance().downloader.diskCache;
        awaitTrue("the icon's disk entry", () -> {
            DiskLruCache.Snapshot entry = disk.get(key);
            if (entry != null) {
                entry.close();
            }
            return entry != null;
        });

        ImageView again = renderNativeIcon("n2", 8);
        assertSame("served from memory", bitmap(icon), bitmap(again));
        assertEquals("no second request", 1, server.received("/media/icon.png").size());
    }

    /** Loads a native ad, lays out its icon and title as Dart does and waits for the icon's bitmap. */
    private ImageView renderNativeIcon(String requestId, int viewId) throws Exception {
        dart.callFromDart(AD, "loadNative", ad("1002", requestId));
        await(AD, "OnNativeADLoadedEvent", requestId);
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("assets", Arrays.asList("icon", "title"));
        PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry()
                .getFactory("dorratix_native_ad_view").create(activity, viewId, params);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view.getView());
        String channel = "dorratix_native_ad_view_" + viewId;
        dart.callFromDart(channel, "addIconView", box(0, 0, 60, 60));
        dart.callFromDart(channel, "addTitleView", box(0, 60, 300, 50));
        dart.callFromDart(channel, "renderAd", null);
        await(channel, "OnNativeShowEvent");
        final ImageView icon = find(view.getView(), ImageView.class);
        assertNotNull("the icon's image view", icon);
        awaitTrue("the icon's bitmap", () -> icon.getDrawable() instanceof BitmapDrawable);
        return icon;
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The stand-in's video plays for the given milliseconds' length; the clock runs on seconds. */
    private static View button(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
