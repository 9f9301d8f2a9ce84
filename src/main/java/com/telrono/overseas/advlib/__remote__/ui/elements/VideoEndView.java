/*
 * An overlay for a finished ad video that shows the advertiser logo, a tag title, a download
 * button, a replay control and the video length, and reports shows and replay clicks. One
 * constructor builds the layout in code through buildLayout. The other builds it from a cached
 * JSON style when a style id is given and falls back to buildLayout otherwise. Either path may set
 * downloadBar, which getDownloadBar2 exposes and setDownloadBar2 replaces. pageType is fixed at
 * construction and attached to every reported event.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ColorUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.RoundedCornerTransform;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

import java.util.HashMap;

public class VideoEndView extends RelativeLayout {
    protected ReplayListener replayListener;
    protected AdsObject adsObject;
    public final String pageType;
    /**
     * Either the bar made in buildLayout or the JSON view named downloadbar; stays null when a
     * style yields neither.
     */
    public DownloadBar2 downloadBar;



    public DownloadBar2 getDownloadBar2() {
        return downloadBar;
    }
    /**
     * Reads adsObject and pageType, so both constructors set them before calling this.
     */
    public void buildLayout(Context ctx)
    {
        LinearLayout infocontainer = new LinearLayout(ctx);
        infocontainer.setGravity(Gravity.CENTER_HORIZONTAL);
        infocontainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams pa = new LayoutParams(-1, -2);
        {
            // Rule 15 is RelativeLayout.CENTER_VERTICAL, centering the info column in the overlay.
            pa.addRule(15);
        }
        addView(infocontainer, pa);
        ImageView logo = new ImageView(ctx);
        int size = DisplayUtils.dip2px(ctx, 48);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(size,size);
        String logoUrl = this.adsObject.native_material.video_logo;
        // An empty video_logo falls back to a default avatar image.
        if(TextUtils.isEmpty(logoUrl)){
            logoUrl = "https://cdn.media.example/nsdk/res/imgstatic/img_user_normal.png";
        }
        // A corner radius of half the 48 dp size turns the logo into a circle.
        ImageLoaderApi.builder().url(logoUrl).transform(new RoundedCornerTransform(size*0.5f)).into(logo);
        infocontainer.addView(logo, lp1);

        TextView titleText = new TextView(ctx);
        String title = this.adsObject.native_material.ext_video_tag_title;
        if (TextUtils.isEmpty(title)) {
            // An empty tag title hides the text view with GONE, so it takes no space in the
            // column.
            titleText.setVisibility(View.GONE);
        }else{
            titleText.setText(title);
        }
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(12);
        LinearLayout.LayoutParams pan = new LinearLayout.LayoutParams(-2, -2);
        pan.topMargin = DisplayUtils.dip2px(ctx,12);
        infocontainer.addView(titleText, pan);
        //下面加下载按钮
        DownloadBar2 downloadBar2 = new DownloadBar2(ctx);
        downloadBar2.setControlAndTextColor("#FFFFFF", false);
        downloadBar2.setAdsObject(adsObject);
        downloadBar2.setTextSize(11);
        downloadBar2.setPageType(pageType);
        downloadBar2.setStyle("video_end");
        int width = DisplayUtils.dip2px(ctx, 60);
        int height = DisplayUtils.dip2px(ctx, 22);
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(width, height);
        dp.topMargin = DisplayUtils.dip2px(ctx,20);
        downloadBar2.setLayoutParams(dp);
        // Initialised only after the ads object, colours, text size, page type, style and layout
        // params are set.
        downloadBar2.downLoadInit();
        infocontainer.addView(downloadBar2);
        // Built with this view, the bar and 0; the replay row's listener elsewhere uses 1.
        downloadBar2.setOnClickListener(new AdClickListener(this,downloadBar2,0));
        downloadBar = downloadBar2;
        //重播按钮
        LinearLayout subcontainer = new LinearLayout(ctx);
        subcontainer.setGravity(Gravity.CENTER_VERTICAL);
        ImageView replayIcon = new ImageView(ctx);
        int iconsize = DisplayUtils.dip2px(ctx, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconsize, iconsize);
        lp.rightMargin = DisplayUtils.dip2px(ctx,4);
        subcontainer.addView(replayIcon, lp);
        ImageLoaderApi.builder().url("https://cdn.media.example/nsdk/res/imgstatic/icon_replay_videoad.png").into(replayIcon);
        ExTextView textView = new ExTextView(ctx);
        textView.setText("重播");
        textView.setTextSize(12.0f);
        textView.setTextColor(Color.WHITE);
        subcontainer.addView(textView);
        LayoutParams lpee = LayoutParamsUtils.withRule(-2, -2, ALIGN_PARENT_BOTTOM);
        lpee.leftMargin = DisplayUtils.dip2px(ctx,12);
        lpee.bottomMargin = DisplayUtils.dip2px(ctx, 8);
        addView(subcontainer, lpee);
        //最后添加视频时间
        ExTextView tv2 = new ExTextView(ctx);
        tv2.setTextSize(11);
        tv2.getPaint().setFakeBoldText(true);
        tv2.setTextColor(Color.parseColor("#7F7F7F"));
        tv2.setText(DateUtils.formatMinutes(adsObject.getVideoDuration()));
        LayoutParams pm = new LayoutParams(-2, -2);
        {
            // Rule 12 is ALIGN_PARENT_BOTTOM; together with ALIGN_PARENT_RIGHT it puts the
            // formatted duration in the bottom-right corner, across from the replay row.
            pm.addRule(12);
            pm.addRule(ALIGN_PARENT_RIGHT);
        }
        pm.rightMargin = DisplayUtils.dip2px(ctx,8);
        pm.bottomMargin = DisplayUtils.dip2px(ctx,8);
        addView(tv2, pm);
        // Dims the video beneath with black faded by 0.5.
        this.setBackgroundColor(ColorUtils.fadeColor(0.5f, Color.BLACK));
        String className = ctx.getClass().getSimpleName();
        // Chosen by the host context's simple class name. Inside ADBrowser the whole view gets
        // ReplayClickListener2 and the replay row gets the replay-and-action listener. Elsewhere
        // only the replay row gets a listener, the ad click listener built with 1.
        if("ADBrowser".equals(className)){ //自身为落地页
            this.setOnClickListener(new ReplayClickListener2(this));
            subcontainer.setOnClickListener(new ReplayAndActionListener(this,ctx));
        }else{
            subcontainer.setOnClickListener(new AdClickListener(this,ctx,1));
        }
    }
    /**
     * Reports op1 REPORT_VIDEO_ENDVIEW_REPLAY_CLICK with the page type; nothing in this class
     * calls it, so the caller decides when.
     */
    public void reportReplayClick(final Context ctx)
    {
        HashMap para = new HashMap();
        para.put("opt_pageType",this.pageType);
        para.put("op1", "REPORT_VIDEO_ENDVIEW_REPLAY_CLICK");
        AdsViewUtils.reportEvent(ctx,adsObject,para);
    }

    public VideoEndView(Context context, AdsObject ads, String pageType) {
        super(context);
        this.adsObject = ads;
        this.pageType = pageType;
        buildLayout(context);
    }

    public void setDownloadBar2(DownloadBar2 downloadBar2) {
        this.downloadBar = downloadBar2;
    }



    /**
     * Replay callback, stored by setReplayListener.
     */
    public interface ReplayListener{
        void replay();
    }

    public void setReplayListener(ReplayListener listener) {
        this.replayListener = listener;
    }

    public VideoEndView(Context context, AdsObject ads, String pageType,String styleId) {
        super(context);
        this.adsObject = ads;
        this.pageType = pageType;
        // A non-empty style id uses the JSON style. If the cache has no such style nothing is
        // added, so the view stays empty and downloadBar stays null.
        if(!TextUtils.isEmpty(styleId)){
            JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(context, ads, null);
            JsonStyleBean styleBean = JsonStyleCache.findStyleById(styleId);
            if(styleBean!=null) {
                View rootView = jsonViewBuilder.parseView(styleBean);
                RelativeLayout.LayoutParams lp = LayoutParamsUtils.withRule(-1, -2, CENTER_IN_PARENT);
                // #80000000 is black at about half opacity, close to the dimming in the coded
                // layout.
                this.setBackgroundColor(Color.parseColor("#80000000"));
                this.addView(rootView, lp);
                View downbar = jsonViewBuilder.findViewByName("downloadbar");
                // Only a view named downloadbar that is a DownloadBar2 becomes downloadBar; a view
                // of any other type is ignored.
                if(downbar instanceof DownloadBar2){
                    this.downloadBar = (DownloadBar2) downbar;
                }
            }
        }else{
            buildLayout(context);
        }
    }
    /**
     * Makes the view visible and reports REPORT_VIDEO_ENDVIEW_SHOW on every call, with no check
     * for an earlier report.
     */
    public void showAndReport(){
        setVisibility(View.VISIBLE);
        HashMap para = new HashMap();
        para.put("op1", "REPORT_VIDEO_ENDVIEW_SHOW");
        para.put("opt_pageType", pageType);
        AdsViewUtils.reportEvent(getContext(), adsObject,para);
    }
}
