/*
 * Passes the player's current position, cast to int, to a progress callback each time it runs;
 * when the callback has no player, the run does nothing.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

public final class ProgressRunnable implements Runnable {
    public final TrdPlayerClient.ProgressCallback owner;

    public ProgressRunnable(TrdPlayerClient.ProgressCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        TrdPlayerClient.ProgressCallback callback = this.owner;
        VideoPlayer player = callback.player;
        if (player != null) {
            callback.callBack((int) player.getCurrentPosition());
        }

    }
}
