package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;

import handlers.ButtonClickListener;

/**
 * 视频转完后形成的广告buoard页面
 *
 */
public class SyvelixVideoEndBoardView extends SyvelixVideoLayout {

    public SyvelixVideoEndBoardView(Context context) { super(context); }
    public SyvelixVideoEndBoardView(Context context, AdsObject adsObject, Intent intent) { super(context, adsObject, intent); }
    @Override
    public String getEndBoardStyleId() { return "incitevideodashboardendfullscreen"; }
    /**
     * Playback resumes only for the activity whose hash matches activityHashCode. Other activities
     * resuming are ignored.
     */
    @Override public void onActivityResumed(Activity activity) { if (activity.hashCode() == activityHashCode) { resumePlayback(); } }
    @Override
    public void load(Context context, AdsObject adsObject, Intent intent) { super.load(context, adsObject, intent); }
    @Override
    public void initStartBoard(AdsObject adsObject) { super.initStartBoard(adsObject); if (startBoardBuilder != null) { // 设置关闭按钮点击
            View backBtn = startBoardBuilder.findViewByName("image_close"); if (backBtn != null) { backBtn.setOnClickListener(new ButtonClickListener(2)); } } }
    /**
     * Clicks on the player view go through action 4 with the download bar. The bar may be null if
     * the style has no "downloadbar".
     */
    @Override
    public void bindBoardButtons(JsonViewBuilder builder, boolean isDownload) { super.bindBoardButtons(builder, isDownload); View downloadBar = builder.findViewByName("downloadbar"); View playBtn = player.getPlayerView(); playBtn.setOnClickListener(new DialogClickListener(4,this,downloadBar)); }
    /**
     * On the end board these overrides leave out the countdown, float board, bottom board and
     * voice toggle.
     */
    @Override public void initCountdownView(AdsObject adsObject) { }
    @Override
    public void initFloatBoard(AdsObject adsObject) { }
    @Override
    public void initBottomBoard(AdsObject adsObject) { }
    @Override
    public void initVoiceToggle(AdsObject adsObject) { }
}
