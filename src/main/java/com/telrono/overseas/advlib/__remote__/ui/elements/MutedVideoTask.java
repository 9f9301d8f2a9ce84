/*
 * Runs one operation on a MutedVideoView, chosen by action: 0 opens a new MediaPlayer, 1 resizes
 * the surface to the video size, and any other value stops and releases the player. The task reads
 * and writes the view's fields directly. The view's player, state codes, listeners and uri are
 * therefore shared with the listeners that the open step installs. Opening ends with prepareAsync.
 * VideoPreparedListener then fills in the video size and posts action 1 through View.post when the
 * surface frame does not match.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.StringUtils;

import java.io.IOException;

public final class MutedVideoTask implements Runnable {
    // 0-openVideo; 1-adjustVideoSurface; default-releasePlayer
    public final int action;
    // 被操作的 MutedVideoView
    public final MutedVideoView videoView;

    public MutedVideoTask(MutedVideoView videoView, int mode) {
        this.action = mode;
        this.videoView = videoView;
    }

    @Override
    public final void run() {

        switch (action) {
            // 0-openVideo
            case 0:
                try {
                    MediaPlayer player = new MediaPlayer();
                    // The player is stored on the view before any setup, so the failure handlers
                    // below pass this new player to the error listener.
                    videoView.mediaPlayer = player;
                    int sessionId = videoView.audioSessionId;
                    // The first open records the player's session id on the view; later opens
                    // reuse it, so successive players keep one audio session id.
                    if (sessionId != 0) {
                        player.setAudioSessionId(sessionId);
                    } else {
                        videoView.audioSessionId = player.getAudioSessionId();
                    }
                    videoView.mediaPlayer.setOnPreparedListener(videoView.innerPreparedListener);
                    videoView.mediaPlayer.setOnVideoSizeChangedListener(videoView.videoSizeChangedListener);
                    videoView.mediaPlayer.setOnCompletionListener(videoView.innerCompletionListener);
                    videoView.mediaPlayer.setOnErrorListener(videoView.innerErrorListener);
                    videoView.mediaPlayer.setOnInfoListener(videoView.innerInfoListener);
                    videoView.mediaPlayer.setOnBufferingUpdateListener(videoView.innerBufferingUpdateListener);
                    // Resetting the buffer percentage stops a value from an earlier player from
                    // carrying over to the new one.
                    videoView.bufferPercentage = 0;
                    Uri uri = videoView.uri;
                    // originalUri keeps the requested address before the proxy step below may
                    // replace it.
                    videoView.originalUri = uri;
                    // 网络视频优先走本地缓存代理
                    try {
                        String scheme;
                        if (uri != null) {
                            scheme = uri.getScheme();
                        } else {
                            scheme = null;
                        }
                        // Only http and https addresses go to the cache proxy. The proxy URL is
                        // used only if it is non-empty and differs from the request, and any
                        // Throwable falls back to the requested uri.
                        if ("http".equals(scheme) || "https".equals(scheme)) {
                            String proxyUrl = CacheProxyManager.getInstance().getProxyUrl(videoView.uri.toString());
                            if (StringUtils.isNotEmpty(proxyUrl) && !proxyUrl.equals(videoView.uri.toString())) {
                                uri = Uri.parse(proxyUrl);
                            }
                        }
                    } catch (Throwable e) {
                        uri = videoView.uri;
                    }
                    videoView.uri = uri;
                    // A loopback host means the proxy address was chosen; that path uses the
                    // String setDataSource without headers, while direct playback uses the Context
                    // overload that sends videoView.headers. A null uri throws
                    // NullPointerException here and lands in the generic catch.
                    if ("127.0.0.1".equals(uri.getHost())) {
                        AdxLogger.debug("VCacheProxy",
                                "[Player] \u4f7f\u7528\u4ee3\u7406\u64ad\u653e: " + uri, new Object[0]);
                        videoView.mediaPlayer.setDataSource(uri.toString());
                    } else {
                        AdxLogger.debug("VCacheProxy",
                                "[Player] \u76f4\u8fde\u64ad\u653e: " + uri, new Object[0]);
                        videoView.mediaPlayer.setDataSource(videoView.getContext(), uri, videoView.headers);
                    }
                    videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
                    videoView.mediaPlayer.setAudioStreamType(3);
                    videoView.mediaPlayer.setScreenOnWhilePlaying(true);
                    // prepareAsync returns at once; state 1 marks the wait until onPrepared sets
                    // 2.
                    videoView.mediaPlayer.prepareAsync();
                    videoView.playbackState = 1;
                    videoView.attachMediaController();
                } catch (IllegalStateException e) {
                    // Each handler does the same work: it logs the uri, sets both states to -1,
                    // calls the view's internal error listener with what 1 and extra 0, and
                    // reports with a tag naming the exception type. The specific catches must
                    // precede Exception because they are its subclasses.
                    Object[] args = {e};
                    AdxLogger.error(videoView.tag, "Unable to open content: " + videoView.uri, args);
                    videoView.playbackState = -1;
                    videoView.pendingPlaybackState = -1;
                    videoView.innerErrorListener.onError(videoView.mediaPlayer, 1, 0);
                    BugReporter.reportClassError(MutedVideoView.class, "IllegalStateException_MutedVideoView_openVideo", e);
                } catch (IOException e) {
                    Object[] args = {e};
                    AdxLogger.error(videoView.tag, "Unable to open content: " + videoView.uri, args);
                    videoView.playbackState = -1;
                    videoView.pendingPlaybackState = -1;
                    videoView.innerErrorListener.onError(videoView.mediaPlayer, 1, 0);
                    BugReporter.reportClassError(MutedVideoView.class, "IOException_MutedVideoView_openVideo", e);
                } catch (IllegalArgumentException e) {
                    Object[] args = {e};
                    AdxLogger.error(videoView.tag, "Unable to open content: " + videoView.uri, args);
                    videoView.playbackState = -1;
                    videoView.pendingPlaybackState = -1;
                    videoView.innerErrorListener.onError(videoView.mediaPlayer, 1, 0);
                    BugReporter.reportClassError(MutedVideoView.class, "IllegalArgumentException_MutedVideoView_openVideo", e);
                } catch (Exception e) {
                    Object[] args = {e};
                    AdxLogger.error(videoView.tag, "Unable to open content: " + videoView.uri, args);
                    videoView.playbackState = -1;
                    videoView.pendingPlaybackState = -1;
                    videoView.innerErrorListener.onError(videoView.mediaPlayer, 1, 0);
                    BugReporter.reportClassError(MutedVideoView.class, "exp_MutedVideoView_openVideo", e);
                }
                break;
            // 1-adjustVideoSurface
            case 1:
                // Uses videoWidth and videoHeight set in onPrepared; a null holder skips the
                // resize.
                SurfaceHolder surfaceHolder = videoView.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.setFixedSize(videoView.videoWidth, videoView.videoHeight);
                }
                break;
            // default-releasePlayer
            default:
                try {
                    if (videoView.mediaPlayer != null) {
                        try {
                            // stop throws IllegalStateException when the player is in a state that
                            // cannot stop, for example never prepared; swallowing it lets release
                            // still run.
                            videoView.mediaPlayer.stop();
                        } catch (IllegalStateException stopError) {
                        }
                        videoView.mediaPlayer.release();
                        // Clearing the field makes a repeated release a no-op.
                        videoView.mediaPlayer = null;
                    }
                } catch (Throwable ignored) {
                }
                break;
        }
    }
}
