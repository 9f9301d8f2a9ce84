package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

/**
 * 切换静音状态并更新图标
 */
public final class MuteToggleListener implements View.OnClickListener { public final SyvelixVideoLayout owner;
    public MuteToggleListener(SyvelixVideoLayout owner) { this.owner = owner; }
    /**
     * Flips the mute flag and applies it to the player before loading the matching icon. Icon
     * loading is not reported.
     */
    @Override
    public final void onClick(View view) { SyvelixVideoLayout self = owner; self.isMuted = !self.isMuted; self.player.setMute(self.isMuted); ImageLoaderApi.builder().url("https://cdn.media-host.example/nsdk/res/imgstatic/" + (self.isMuted ? "syvelix_video_voice_close_new.png" : "syvelix_video_voice_open_new.png")).isReport(false).into(self.voiceToggleView); }
}
