/*
 * Builds the newer rewarded-video screen: the constructor picks a landscape or vertical JSON style
 * from the material's width and height, inflates it through a JsonViewBuilder and places it below
 * the player. Depending on experiment features, a twist or swipe gesture view goes into the
 * style's action frame, and listeners on those views receive the gesture events. A replay button
 * over the player is hidden by onClose and shown by makeVisible. The static helpers send click
 * events to the SDK event reporter, and the player and the replay button share the same 211 dp and
 * 333 dp heights.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.SyvelixTwistLayout;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.NewSyvelixSwipeLayout;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 新版激励视频布局
 */
public class NewSyvelixVideoLayout extends SyvelixVideoLayout {

    public static final String LOG_TAG2 = "NewSyvelixVideoLayout";

    public FrameLayout replayLayout;

    public final JsonViewBuilder viewBuilder;

    public NewSyvelixVideoLayout(Context context, AdsObject adsObject, Intent broadCastIntent) {
        super(context, adsObject, broadCastIntent);

        AdxLogger.info(LOG_TAG2, "进入新版激励视频");

        // Created before any lookup, so every later findViewByName call, including getConvertBtn,
        // reads views from this one parsed style.
        viewBuilder = new JsonViewBuilder(this.hostContext, ad, buildClickListeners(false));
        NativeMaterial mat = ad.native_material;
        String styleId;
        // Square or wider material counts as landscape: 1280x720 and 500x500 take the landscape
        // style, and 720x1280 takes the vertical one.
        if (mat.width >= mat.height) {
            styleId = "newincitevideolandscape";
        } else {
            styleId = "newincitevideovertical";
        }
        JsonStyleBean jsonStyle = JsonStyleCache.findStyleById(styleId);
        // Without a cached style the constructor stops here: no view is added, and
        // bindBoardButtons and applyVideoStyle are skipped.
        if (jsonStyle == null) return;
        View view = viewBuilder.parseView(jsonStyle);

        // Either lookup can return null; only actionFrame is checked, and downloadBar is passed to
        // the listeners as found.
        View downloadBar = viewBuilder.findViewByName("downloadbar");
        FrameLayout actionFrame = (FrameLayout) viewBuilder.findViewByName("actionFrame");
        if (actionFrame != null) {
            // The twist feature wins over the swipe feature; with neither, the frame is made
            // INVISIBLE, so it still keeps its space in the layout.
            if (ad.hasExpFeature("673595")) {//扭转灵敏度
                SyvelixTwistLayout twistLayout = new SyvelixTwistLayout(hostContext,
                        getTwistSensitivityFeature(),
                        ad.getAdslotId(), ad.getSearchID());
                twistLayout.setTwistListener(new SlideCompleteListener(this, twistLayout, downloadBar));
                actionFrame.addView(twistLayout);
            } else if (ad.hasExpFeature("977725")) {//视频滑动样式
                NewSyvelixSwipeLayout newSyvelixSwipeLayout = new NewSyvelixSwipeLayout(this.hostContext);
                newSyvelixSwipeLayout.setListener(new SlideScrollListener(this, newSyvelixSwipeLayout, downloadBar));
                actionFrame.addView(newSyvelixSwipeLayout);
            } else {
                actionFrame.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(3, playerView.getId());//设置在 playerView 的下面
        // An anchor of 0 turns off alignment to the parent bottom, so the style view fills the
        // space below the player.
        lp.addRule(12, 0);
        addView(view, lp);

        if (ad.hasExpFeature("631744")) {
            // Any failure here, including a missing rootView, is swallowed, and construction goes
            // on without the extra click target.
            try {
                viewBuilder.findViewByName("rootView").setOnClickListener(new DialogClickListener(3,
                        this, downloadBar));
            } catch (Throwable ignored) {
            }
        }

        bindBoardButtons(viewBuilder, false);
        applyVideoStyle(this.ad);


    }

    /**
     * Sends zero coordinates and an is_yyy of 0.
     */
    public static void reportClickEvent(String adslotId, String resultMessage, int eventIndex) {
        postClickEvent(0, 0, 0, 0, adslotId, resultMessage, eventIndex);
    }

    @Override
    public void initStartBoard(AdsObject adsObject) {
        // Starts hidden; makeVisible shows it and onClose hides it again.
        replayLayout = new FrameLayout(hostContext);
        replayLayout.setVisibility(View.INVISIBLE);

        ExImageView imageView = new ExImageView(hostContext);
        int size = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 38);
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(size, size);

        ImageLoaderApi.builder().scaleType(ImageView.ScaleType.CENTER)
                .url("https://cdn.sdk.example/nsdk/res/imgstatic/newincitevideo_replay.png")
                .into(imageView);
        GradientDrawable bg = Background.build()
                .color(Color.parseColor("#cc000000"))
                .radius(DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 8))
                .createBackground();
        imageLp.gravity = Gravity.CENTER;
        replayLayout.setBackgroundDrawable(bg);
        replayLayout.addView(imageView, imageLp);

        // The 67 dp square is centred vertically over the player height used in
        // createPlayerLayoutParams: in landscape the top margin is (211 - 67) / 2 = 72 dp worth of
        // pixels, and in vertical it is (333 - 67) / 2 = 133 dp.
        int height = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 67);
        int topMargin;
        if (ad.native_material.width >= ad.native_material.height) {
            topMargin = (DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 211) - height) / 2;
        } else {
            topMargin = (DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 333) - height) / 2;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(height, height);
        lp.topMargin = topMargin;
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(replayLayout, lp);

        replayLayout.setOnClickListener(new GenericClickListener(this, 2));
    }

    /**
     * Builds a flat map of event fields; op1 joins the index to the name, so eventIndex 3 gives
     * click_event3. The result wraps resultMessage with code 0 and is reported under the video
     * category.
     */
    public static void postClickEvent(float x, float y, float z, int isYyy, String adslotId, String resultMessage, int eventIndex) {
        Map map = (new CollectionBuilders.MapBuilder<>()).append("op1", "click_event" + eventIndex).append("x", Float.valueOf(x))
                .append("y", Float.valueOf(y)).append("z", Float.valueOf(z))
                .append("adslot_id", adslotId).append("is_yyy", Integer.valueOf(isYyy)).append("opt_aaid", AdRequestStats.sdkTag)
                .append("opt_tuid", AdRequestStats.pendingAdTag).getMap();

        NetworkReporter.reportSdkEvent(null, new SyvelixResult(resultMessage, 0), "video", map);
    }

    /**
     * Empty, so this class builds no float board, and the override below builds no bottom board.
     */
    @Override
    public void initFloatBoard(AdsObject adsObject) {


    }

    @Override
    public void initBottomBoard(AdsObject adsObject) {

    }

    /**
     * Each of four features adds one level from 1 to 4, so the set may hold several levels or
     * none, and with no ad it is empty. Features for levels 2 and 4 give {2, 4}.
     */
    public Set<Integer> getTwistSensitivityFeature() {
        Set<Integer> res = new HashSet<Integer>();
        if (this.ad != null) {
            if (this.ad.hasExpFeature("207660")) {
                res.add(1);
            }

            if (this.ad.hasExpFeature("341279")) {
                res.add(2);
            }

            if (this.ad.hasExpFeature("283597")) {
                res.add(3);
            }

            if (this.ad.hasExpFeature("358436")) {
                res.add(4);
            }

        }
        return res;
    }

    @Override
    public void applyVideoStyle(AdsObject ad) {
        // Does nothing when the countdown view has not been created.
        VideoCountDownView view = this.countDownView;
        if (view != null) {
            view.setStyle(1);
        }
    }

    @Override
    public RelativeLayout.LayoutParams createPlayerLayoutParams(AdsObject mAd) {
        int height;
        // Height follows orientation as in the constructor, with ties treated as landscape.
        if (mAd.native_material.width >= mAd.native_material.height) {
            height = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 211);//横屏
        } else {
            height = DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 333);//竖屏
        }
        int width;
        // Width keeps the material's aspect ratio at that height, and the float factor avoids
        // integer division. At a density of 2, 1280x720 gives a height of 422 px and a width of
        // 1280 * 422 / 720 = 750 px after truncation. A zero width or height falls back to
        // MATCH_PARENT.
        if (mAd.native_material.width != 0 && mAd.native_material.height != 0) {
            width = (int) (mAd.native_material.width * height * 1.0f / mAd.native_material.height);
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return com.dorratix.plugin.LayoutParamsUtils.withRules(width, height, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
    }

    /**
     * A completed twist or swipe counts as a click on the download bar; the gesture view is done
     * and goes.
     */
    public void handleTwistComplete(View gestureView, View downloadBar) {
        gestureView.setVisibility(View.GONE);
        onDownloadClick(gestureView, downloadBar);
    }

    @Override
    public void makeVisible(View root) {
        if (replayLayout != null) {
            replayLayout.setVisibility(View.VISIBLE);
        }
        AdxLogger.info(LOG_TAG2, "播放结束");
    }

    @Override
    public View getConvertBtn() {
        // Returns null while viewBuilder is unassigned.
        return viewBuilder == null ? null : this.viewBuilder.findViewByName("autoDpText");
    }

    @Override
    public void onClose() {
        // The parent's close handling runs first, then the replay button is hidden again.
        super.onClose();
        if (replayLayout != null) {
            replayLayout.setVisibility(View.INVISIBLE);
        }
        AdxLogger.info(LOG_TAG2, "开始播放");
    }

}
