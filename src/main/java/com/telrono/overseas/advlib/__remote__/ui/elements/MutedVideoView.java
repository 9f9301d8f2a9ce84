package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Map;

/**
 * A SurfaceView video player on MediaPlayer, in the manner of the platform VideoView but with its
 * state open to the SDK's player views and to the tasks that run its steps (MutedVideoTask,
 * VideoPreparedListener, VideoCompletionListener).
 * Playback states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class MutedVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    public String tag = "MutedVideoView";
    public Uri uri;
    public Uri originalUri;
    public Map<String, String> headers;
    public int playbackState = 0;
    public int pendingPlaybackState = 0;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public int audioSessionId;
    public int videoWidth;
    public int videoHeight;
    /** The surface width, compared with videoWidth once the video is prepared. */
    public int targetState;
    /** The surface height, compared with videoHeight once the video is prepared. */
    public int currentState;
    public MediaController mediaController;
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnInfoListener infoListener;
    public int bufferPercentage;
    /**
     * The volume last set on the view (0 mutes); the player applies it to the media player.
     */
    public int volume;
    public int seekWhenPrepared;
    public boolean pauseAllowed;
    public boolean seekBackwardAllowed;
    public boolean seekForwardAllowed;

    public final MediaPlayer.OnPreparedListener innerPreparedListener = new VideoPreparedListener(this);
    public final MediaPlayer.OnCompletionListener innerCompletionListener = new VideoCompletionListener(this);
    public final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = (mp, width, height) -> {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (videoWidth != 0 && videoHeight != 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    };
    public final MediaPlayer.OnErrorListener innerErrorListener = (mp, what, extra) -> {
        AdxLogger.debug(tag, "Error: " + what + "," + extra, new Object[0]);
        playbackState = -1;
        pendingPlaybackState = -1;
        if (mediaController != null) {
            mediaController.hide();
        }
        return errorListener != null && errorListener.onError(mediaPlayer, what, extra);
    };
    public final MediaPlayer.OnInfoListener innerInfoListener = (mp, what, extra) -> {
        if (infoListener != null) {
            infoListener.onInfo(mp, what, extra);
        }
        return true;
    };
    public final MediaPlayer.OnBufferingUpdateListener innerBufferingUpdateListener = (mp, percent) -> bufferPercentage = percent;

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            targetState = w;
            currentState = h;
            boolean hasValidSize = videoWidth == w && videoHeight == h;
            if (mediaPlayer != null && pendingPlaybackState == 3 && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }
            releasePlayer();
        }
    };

    public MutedVideoView(Context context) {
        this(context, null);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Keeps the video's aspect ratio inside the space given.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path), null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Opens the player once both a source and a surface are there.
     */
    public void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        releasePlayer();
        new MutedVideoTask(this, 0).run();
    }

    /**
     * Opens the source again and goes on from the current position.
     */
    public void reload() {
        int position = getCurrentPosition();
        if (originalUri != null) {
            uri = originalUri;
        }
        openVideo();
        seekWhenPrepared = position;
        pendingPlaybackState = 3;
    }

    public void release() {
        releasePlayer();
        playbackState = 0;
        pendingPlaybackState = 0;
    }

    public void releasePlayer() {
        new MutedVideoTask(this, 2).run();
        playbackState = 0;
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    public void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mediaController.setAnchorView(anchor);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && playbackState != -1 && playbackState != 0 && playbackState != 1;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playbackState = 3;
        }
        pendingPlaybackState = 3;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playbackState = 4;
        }
        pendingPlaybackState = 4;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return pauseAllowed;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackwardAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }

    @Override
    public int getAudioSessionId() {
        if (audioSessionId == 0) {
            MediaPlayer player = new MediaPlayer();
            audioSessionId = player.getAudioSessionId();
            player.release();
        }
        return audioSessionId;
    }
}
