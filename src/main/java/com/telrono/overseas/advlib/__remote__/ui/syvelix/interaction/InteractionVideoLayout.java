package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayer;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayerImpl;
import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;

/**
 * The video interstitial page: the ad's video (muted at first, with a volume toggle), the rendered
 * ad content below it and a skip countdown at the top right. The end of the countdown leaves the
 * page (CountdownEndListener).
 */
public class InteractionVideoLayout implements InteractionLayout {
    public final AdsObject adsObject;
    public ExitListener exitListener;
    public boolean muted = true;
    public VideoPlayer videoPlayer;
    public CommonCountdownView countdownView;

    public InteractionVideoLayout(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    @Override
    public View createView(View content) {
        if (content == null || adsObject == null) {
            if (exitListener != null) {
                exitListener.exitPage();
            }
            return null;
        }
        Context context = content.getContext();
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.BLACK);

        VideoPlayerImpl player = new VideoPlayerImpl(adsObject);
        player.createPlayer();
        player.setMute(muted);
        videoPlayer = player;
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(player.getView(), videoParams);

        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(content, contentParams);

        ImageView volume = new ImageView(context);
        ImageLoaderApi.builder().url("https://cdn.adsdk.example/nsdk/res/imgstatic/syvelix_video_voice_close_new.png")
                .isReport(false).into(volume);
        volume.setOnClickListener(new MuteToggleListener(this, volume));
        int iconSize = DisplayUtils.dp2px(context, 28);
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        volumeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        volumeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        volumeParams.leftMargin = volumeParams.topMargin = DisplayUtils.dp2px(context, 12);
        root.addView(volume, volumeParams);

        countdownView = CommonCountdownView.create(context, -1, false, adsObject, new CountdownEndListener(this));
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countdownParams.rightMargin = countdownParams.topMargin = DisplayUtils.dp2px(context, 12);
        root.addView(countdownView, countdownParams);

        player.play();
        return root;
    }

    @Override
    public void setExitListener(ExitListener l) {
        exitListener = l;
    }

    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.recycle();
            videoPlayer = null;
        }
    }
}
