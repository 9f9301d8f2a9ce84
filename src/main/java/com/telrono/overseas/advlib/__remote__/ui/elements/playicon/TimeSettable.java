package com.telrono.overseas.advlib.__remote__.ui.elements.playicon;

/**
 * A play button that can show the video's length.
 */
public interface TimeSettable {
    /**
     * The length in seconds; 0 shows none.
     */
    void setTime(int seconds);
}
