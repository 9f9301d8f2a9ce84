/*
 * Flips the owner's muted flag and passes the new value to the video player, so the flag and the
 * player stay in step. It then loads the matching volume icon into the given ImageView, with
 * reporting turned off.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

public final class MuteToggleListener implements View.OnClickListener {
    public final ImageView volumeIcon;
    public final InteractionVideoLayout owner;

    public MuteToggleListener(InteractionVideoLayout interactionVideoLayout, ImageView imageView) {
        this.owner = interactionVideoLayout;
        this.volumeIcon = imageView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.muted = !this.owner.muted;
        this.owner.videoPlayer.setMute(this.owner.muted);
        // The icon follows the value just set: when muted, the closed-voice image is loaded;
        // otherwise the open one.
        ImageLoaderApi.builder().url("https://cdn.adsdk.example/nsdk/res/imgstatic/" + (this.owner.muted ? "syvelix_video_voice_close_new.png" : "syvelix_video_voice_open_new.png")).isReport(false).into(this.volumeIcon);
    }
}
