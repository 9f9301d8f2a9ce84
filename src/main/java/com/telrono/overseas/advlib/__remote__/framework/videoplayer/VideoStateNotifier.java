/*
 * When run, delivers one state and position, fixed at construction, to a client's state listeners
 * and then to its weakly held tick listeners.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import java.lang.ref.WeakReference;

public final class VideoStateNotifier implements Runnable {
    public final TrdPlayerClient client;
    public final int state;
    public final long position;

    public VideoStateNotifier(TrdPlayerClient client, int state, long position) {
        super();
        this.client = client;
        this.state = state;
        this.position = position;
    }

    @Override
    public final void run() {
        int i = 0;

        // Size is reread on every pass, so listeners added during dispatch are also called.
        for (; i < this.client.listeners.size(); ++i) {
            ((VideoPlayer.VideoStateListener) this.client.listeners.get(i)).onVideoStateChanged(state, position);
        }

        for (int j = 0; j < this.client.tickListeners.size(); ++j) {
            // Null entries and collected references are skipped.
            if (this.client.tickListeners.get(j) != null && ((WeakReference) this.client.tickListeners.get(j)).get() != null) {
                ((PlaybackTickListener) (((WeakReference) this.client.tickListeners.get(j)).get())).onPlaybackTick(state, position);
            }
        }

    }
}
