/*
 * Wraps one ad video view behind the VideoPlayerControl calls. The constructor calls
 * getPlayerView, which builds a SyvelixVideoPlayer for the ad object only when playerView is still
 * null, and stores it. Each playback, seek, mute, position and release call checks that playerView
 * is a NewPlayerDeck and passes the call on. When it is not, the call does nothing, or returns
 * false or 0.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer.syvelix;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;

public class SyvelixVideoHolder implements VideoPlayerControl {
    public final Context context;
    public final AdsObject adsObject;

    /**
     * Field initializers run before the constructor body, so this id is already set when the
     * constructor calls getPlayerView.
     */
    protected int viewId = 10008;

    public View playerView;

    public SyvelixVideoHolder(Context context, AdsObject adsObject) {
        this.context = context;
        this.adsObject = adsObject;
        // Building the view here means playerView is set once construction returns, and later
        // getPlayerView calls hand back this same instance.
        playerView = getPlayerView();
    }

    /**
     * The MediaPlayer passed in is ignored; playback is controlled only through playerView.
     */
    @Override
    public void setMediaPlayer(MediaPlayer mediaPlayer) {

    }

    @Override
    public void abandonAudioFocus() {
        // instanceof is false for null as well, so this and every other forwarding method does
        // nothing when playerView is null or holds another kind of View.
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).abandonAudioFocus();
        }
    }

    @Override
    public boolean isPlaying() {
        if (playerView instanceof NewPlayerDeck) {
            return ((NewPlayerDeck) playerView).isPlaying();

        }
        // With no deck to ask, the holder reports not playing.
        return false;
    }
    @Override
    public void startPlayback2() {
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).startPlayback(0);
        }
    }

    @Override
    public void pausePlayback2() {
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).pausePlayback();
        }
    }

    @Override
    public void releasePlayer() {
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).recycleTrdPlayerView();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (playerView instanceof NewPlayerDeck) {
            return ((NewPlayerDeck) playerView).getCurrentPosition();
        }
        // Returns 0 when there is no deck, the same value a player at its start would report.
        return 0;
    }
    @Override
    public void replay() {
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).replay();
        }
    }

    @Override
    public void seekTo(int i) {
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).seekTo(i);
        }
    }

    @Override
    public void setMute(boolean z) {
        if (playerView instanceof NewPlayerDeck) {
            ((NewPlayerDeck) playerView).setMute(z);
        }
    }

    @Override
    public boolean canSkip() {
        // Always false, whatever the state of the player.
        return false;
    }

    @Override
    public View getPlayerView() {
        // The player is created lazily. If playerView is later set back to null, the next call
        // builds a new, separately configured player.
        if (playerView == null) {
            SyvelixVideoPlayer syvelixPlayer = new SyvelixVideoPlayer(context);
            syvelixPlayer.setShadeViewEnable(false);
            syvelixPlayer.setEndViewStyle(null);
            syvelixPlayer.setId(viewId);
            syvelixPlayer.setmPlayIconMode(-1);
            syvelixPlayer.initWithAdsbject(adsObject);
            playerView = syvelixPlayer;
        }

        return playerView;
    }
}
