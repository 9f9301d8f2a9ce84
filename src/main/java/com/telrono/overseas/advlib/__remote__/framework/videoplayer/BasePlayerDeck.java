/*
 * Hosts a video player inside a view group, clips its children to a rounded rectangle, and starts,
 * pauses or stops playback as the view's visibility, window focus, scroll position and attachment
 * change. initView creates eventListener, which onAttachedToWindow registers with
 * ScreenStateManager along with this view's scroll listener. Detaching undoes both, reports a
 * recycle, stops playback and tears the player down through recycleTrdPlayerView. Visibility,
 * focus and scroll events all lead into playWidthPartyVisible, which decides whether to auto-start
 * or pause. The destroyed flag marks a torn-down deck so the detach error path does not recycle it
 * twice.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.report.VideoReporter;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ScreenStateManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsObjectUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

public abstract class BasePlayerDeck extends DeckPlayerView implements ViewTreeObserver.OnScrollChangedListener {
    public PlayerHomeListener eventListener;
    /**
     * Wall-clock milliseconds of the last attach to a window; -1 until the first attach.
     */
    public long mPlayerAttachTime = -1L;
    public boolean mPlayerRecycledReported = false;
    /**
     * Wall-clock milliseconds when initView ran; -1 before that.
     */
    public long mPlayerDeckBornTime = -1L;
    public boolean destroyed;
    /**
     * Set by the host; only the value 0 blocks auto-start in playWidthPartyVisible, and -1 is the
     * default.
     */
    public int hostState;
    /**
     * Time of the last throttled visibility check for ads that are not type 6; starting at 0 lets
     * the first check through.
     */
    public long lastVisibilityCheckTime;
    /**
     * Side left square: 0 left, 1 right, 2 bottom, 3 top; -1 (the default) or any other value
     * rounds all four corners.
     */
    public int excludeCorner;
    /**
     * Corner radius in dp, converted to pixels on every draw; 0 or less turns clipping off.
     */
    public float radius;
    public final Rect clipBounds;

    public void setHostStateData(int hostState) {
        this.hostState = hostState;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setExcludeCorner(int excludeCorner) {
        this.excludeCorner = excludeCorner;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Example: if the radius converts to 16 px and excludeCorner is 1, the rect becomes (0, 0,
        // width + 16, height), so the right corners fall outside the view and only the left ones
        // are rounded.
        float cornerRadius = DisplayUtils.dpToPx(this.getContext(), this.radius);
        Path path;
        if (cornerRadius <= 0.0F) {
            path = null;
        } else {
            path = new Path();
            int corner = this.excludeCorner;
            // The excluded corner side is pushed outside the view so it is not rounded
            float leftExtra = corner == 0 ? cornerRadius : 0.0F;
            float bottomExtra = corner == 2 ? cornerRadius : 0.0F;
            float rightExtra = corner == 1 ? cornerRadius : 0.0F;
            float topExtra = corner == 3 ? cornerRadius : 0.0F;
            // Left and right edges are cast to int, so fractional extras are truncated, while top
            // and bottom keep their float values.
            path.addRoundRect(new RectF((int) (0.0F - leftExtra), -topExtra, (int) (getWidth() + rightExtra), getHeight() + bottomExtra),
                    cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // save and restore run only when a clip was applied, so the canvas state stays balanced
        // around the child draw.
        if (path != null) {
            canvas.save();
            canvas.clipPath(path);
        }

        boolean result = super.drawChild(canvas, child, drawingTime);
        if (path != null) {
            canvas.restore();
        }
        return result;
    }

    /**
     * Both constructors set the same defaults: no rounding, no excluded corner, not destroyed, and
     * host state -1.
     */
    public BasePlayerDeck(@NonNull Context context,
                          AdsObject object) {
        super(context, object);
        this.clipBounds = new Rect();
        this.radius = 0.0F;
        this.excludeCorner = -1;
        this.lastVisibilityCheckTime = 0L;
        this.destroyed = false;
        this.hostState = -1;
    }

    public BasePlayerDeck(@NonNull Context context) {
        super(context);
        this.clipBounds = new Rect();
        this.radius = 0.0F;
        this.excludeCorner = -1;
        this.lastVisibilityCheckTime = 0L;
        this.destroyed = false;
        this.hostState = -1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mPlayerAttachTime = System.currentTimeMillis();
        // Scroll events drive playWidthPartyVisible through onScrollChanged until this listener is
        // removed on detach.
        this.getViewTreeObserver().addOnScrollChangedListener(this);
        // eventListener is only assigned in initView, so initView must have run before attach for
        // a real listener to be registered.
        ScreenStateManager.getInstance().addListener(eventListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            this.getViewTreeObserver().removeOnScrollChangedListener(this);
            // The recycle report is sent before playback stops.
            VideoReporter.reportVideoOp(this, "PLAYER_DECK_RECYCLED");
            this.stopPlayback();
            // Pending prompt animation callbacks are dropped so none runs on a detached deck.
            if (this.promptAnimatorRunnable != null) {
                ThreadHelper.getMainHandler().removeCallbacks(this.promptAnimatorRunnable);
            }

            iPlayer.abandonAudioFocus();
            this.recycleTrdPlayerView();
        } catch (Throwable t) {
            AdxLogger.info("BasePlayerDeck", t.toString());
            if (this.promptAnimatorRunnable != null) {
                ThreadHelper.getMainHandler().removeCallbacks(this.promptAnimatorRunnable);
            }
            if (!this.destroyed) {
                this.recycleTrdPlayerView();
            }
        }
    }

    public void recycleTrdPlayerView() {
        try {
            // destroyed is set first, so even if recycle or a later step throws, isDestory reports
            // true and the detach error path does not recycle again.
            this.destroyed = true;
            this.recycle();
            ScreenStateManager.getInstance().removeListener(eventListener);
            if (this.mPlayIconView != null) {
                this.mPlayIconView.setOnClickListener((OnClickListener) null);
            }

            this.setOnClickListener((OnClickListener) null);
            this.removeAllViews();
            // Clearing iPlayer makes later seekTo calls return early.
            this.iPlayer = null;
            this.addPreview(false);

            AdxLogger.info("HostStateData", "已移除播放器");

        } catch (Exception e) {
            AdxLogger.info("HostStateData", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(long position) {
        AdxLogger.info("BasePlayerDeck","seekTo="+this.iPlayer);
        // Nothing is sought once the player has been cleared by recycling.
        if (this.iPlayer == null) {
            return;
        }


        // Before rendering starts, the position is only stored in renderStartSeekTo, cast to int,
        // and not sent to the player. For example, seekTo(5000) before the first frame sets
        // renderStartSeekTo to 5000; values beyond the int range wrap.
        if (renderStart) {
            iPlayer.seekTo(position);
        } else if (!renderStart) {
            renderStartSeekTo = (int) position;
            return;
        }


    }

    @Override
    public abstract boolean isPlaying();

    public boolean isDestory() {
        return this.destroyed;
    }

    @Override
    public void initView() {
        super.initView();

        eventListener = new PlayerHomeListener(this);

        this.mPlayerDeckBornTime = System.currentTimeMillis();

        // Ads without experiment feature "316" start at volume 0; ads with it keep the player's
        // own volume.
        if (!adsObject.hasExpFeature("316")) {
            // 默认静音
            setVolume(0);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Visibility 0 is View.VISIBLE, and playback is considered only when this deck itself is
        // also visible; any other value reports a recycle and then stops playback.
        if (visibility == 0) {
            if (this.getVisibility() == 0) {
                playWidthPartyVisible();
            }
        } else {
            VideoReporter.reportVideoOp(this, "PLAYER_DECK_RECYCLED");
            this.stopPlayback();
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Empty here; playback starts through sdkAutoStart and startPlayback instead.
     */
    @Override
    public void play() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus stops playback; regaining it reruns the visibility check, but only
        // once an ad object is set.
        if (!hasWindowFocus) {
            VideoReporter.reportVideoOp(this, "PLAYER_DECK_RECYCLED");
            this.stopPlayback();
        } else if (this.adsObject != null) {

            playWidthPartyVisible();
        }

    }

    /**
     * Needs a non-null adsObject, since getAdType is read unconditionally. Ad type 6 is decided at
     * once: it auto-starts only when the window has focus, the deck is attached, hostState is not
     * 0 and part of the deck is on screen; otherwise it pauses if playing.
     */
    public void playWidthPartyVisible() {
        if (adsObject.getAdType() == 6) {
            if (this.hasWindowFocus() && this.isAttachedToWindow() && this.hostState != 0
                    && PositionMapUtils.isPartlyVisible((View) this)) {
                // Statuses 5 and -1 match STATE_BUFFERING and STATE_IDLE in VideoPlayer, so a
                // buffering or idle player is not started.
                if (!isPlaying() && this.getCurrentStatus() != 5 && this.getCurrentStatus() != -1) {
                    this.sdkAutoStart();
                }

                return;
            } else if (this.isPlaying()) {
                this.pausePlayback();
                return;
            }
        } else {
            // Other ad types are throttled to one check per 500 ms, and each passing check posts a
            // DeckRunnable built with 2 to run 400 ms later. For example, calls at 0, 300 and 600
            // ms schedule runs only from the first and third.
            if (System.currentTimeMillis() - this.lastVisibilityCheckTime < 500L) {
                return;
            }

            this.lastVisibilityCheckTime = System.currentTimeMillis();
            this.postDelayed(new DeckRunnable(this, 2), 400L);
        }
    }

    @Override
    public void onScrollChanged() {
        // The null check keeps playWidthPartyVisible from reading the ad type before an ad is set.
        if (this.adsObject != null) {
            this.playWidthPartyVisible();
        }

    }

    /**
     * Starts only when AdsObjectUtils.canAutoPlay allows it for the current ad, passing reason 1
     * to startPlayback.
     */
    public void sdkAutoStart() {
        if (AdsObjectUtils.canAutoPlay(this.adsObject)) {
            this.startPlayback(1);
        }

    }
}
