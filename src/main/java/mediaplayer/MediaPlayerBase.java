package mediaplayer;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.PlaybackTickListener;

/**
 * Basic controls every SDK video player offers.
 */
public interface MediaPlayerBase {

    void play();

    void stop();

    void reset();

    void recycle();

    boolean isPlaying();

    void addMediaStateChangeListener(PlaybackTickListener listener);

    void removeMediaStateChangeListener(PlaybackTickListener listener);
}
