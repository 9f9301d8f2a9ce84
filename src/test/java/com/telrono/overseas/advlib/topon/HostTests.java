package com.telrono.overseas.advlib.topon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdSource;
import com.telrono.overseas.advlib.__remote__.ui.elements.MutedVideoView;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.adserver.AdServer;

/**
 * What the adapter tests share: the ad service stand-in on a free local port, which the SDK is
 * pointed at (advlib.server), placements of the host stand-in naming an adapter, and a bounded
 * wait that runs the main looper while the SDK answers from its own threads.
 */
public final class HostTests {
    private static AdServer server;

    private HostTests() {
    }

    /** The stand-in server (one per test JVM); the SDK's hosts point at it. */
    public static AdServer server() throws IOException {
        if (server == null) {
            server = AdServer.start(0);
        }
        // The SDK fetches its bidding config at most every five minutes of uptime
        // (elapsedRealtime); Robolectric's clock starts near zero in every test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        System.setProperty("advlib.server", server.baseUrl());
        return server;
    }

    /** The host's settings for a placement: the adapter class and the SDK's slot id (ad_unit_id). */
    public static void placement(String placementId, Class<?> adapter, String unitId, boolean bidding) throws IOException {
        server();
        ATAdSource.set(placementId, new ATAdSource(adapter.getName(),
                Collections.<String, Object>singletonMap("ad_unit_id", unitId), bidding));
    }

    /** The SDK's report of the event t (reports leave from a queue; at most 10 s), or null. */
    public static AdServer.Received report(String event) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (AdServer.Received r : server.received()) {
                if (event.equals(r.param("t"))) {
                    return r;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** How many tracking GETs of the path (e.g. /track/imp) came for the slot, once one has (at most 5 s; the main looper runs meanwhile). */
    public static int tracked(String path, String slot) throws Exception {
        int count = 0;
        for (int i = 0; i < 50 && count == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : 100));
            Thread.sleep(i == 0 ? 0 : 100);
            count = 0;
            for (AdServer.Received r : server.received(path)) {
                count += slot.equals(r.param("slot")) ? 1 : 0;
            }
        }
        return count;
    }

    /** True once the list holds n entries. */
    public static Callable<Boolean> size(final List<?> list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= n;
            }
        };
    }

    /** Runs the main looper until done answers true (at most 15 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the shown ad page's video (the stand-in's one-second clip) to its end: Robolectric's
     * player gets media info for any source, the video view gets its surface, the clock runs on.
     */
    public static void playVideo(Activity page) {
        playVideo(page, 1000, 3);
    }

    /** Plays the page's video as a clip of the given length, running the clock on for the seconds given. */
    public static void playVideo(Activity page, int millis, int seconds) {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(millis, 0);
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
        MutedVideoView video = find(page.getWindow().getDecorView(), MutedVideoView.class);
        video.surfaceCallback.surfaceCreated(video.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
