/*
 * Builds a white error page in code: a centered picture loaded from a remote image, a failure
 * message, a reload button and a full-width footer image pinned to the bottom. Every constructor
 * calls initViews, so reloadButton and footImage are non-null once constructed. Callers attach
 * click handlers through the two setters. The first three children stack through fixed ids: the
 * text sits below id 1000 and the button below id 1001.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

/**
 * 错误页面界面
 */
@SuppressLint("ResourceType")
public class ErrorPageView extends RelativeLayout {

    /**
     * Outlined rounded button labelled with the reload string; its clicks are wired through
     * setReoldClickListener.
     */
    public RoundRectButton reloadButton;
    public ImageView footImage;

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ErrorPageView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Public and final; each call adds another full set of children, and every constructor calls
     * it once.
     */
    public final void initViews() {
        this.setBackgroundColor(Color.WHITE);
        Context context = this.getContext();
        ImageView centerImage = new ImageView(context);
        ImageLoaderApi.builder().url("https://cdn.media.example/nsdk/res/imgstatic/lp_failure_splash.png").into(centerImage);
        // Literal id used as the BELOW anchor for the message; the class-level ResourceType
        // suppression covers these hard-coded ids.
        centerImage.setId(1000);
        LayoutParams lp;
        // 290 by 175 dp, horizontally centered, 50 dp below the top.
        lp = LayoutParamsUtils.withRule(DisplayUtils.dip2px(context,290),DisplayUtils.dip2px(context,175), CENTER_HORIZONTAL);
        lp.topMargin = DisplayUtils.dip2px(context,50);
        this.addView(centerImage,lp);

        ExTextView infoText = new ExTextView(context);
        infoText.setText(R.string.qm_oversea_local_page_access_failure);
        infoText.setTextColor(Color.parseColor("#d9d9d9"));
        infoText.setTextSize(12);
        infoText.setId(1001);
        lp = new LayoutParams(-2,-2);
        lp.addRule(BELOW,1000);
        lp.topMargin = DisplayUtils.dip2px(context,10);
        lp.addRule(CENTER_HORIZONTAL);
        this.addView(infoText,lp);

        int paddingLR = DisplayUtils.dip2px(context,60);
        // The 60 dp side padding and 15 dp vertical padding set the button's size around its text.
        int paddingTM = DisplayUtils.dip2px(context,15);
        reloadButton = new RoundRectButton.Builder(context).text(this.getContext().getResources().getString(R.string.qm_oversea_local_reload))
                .textSize(15).textColor(Color.parseColor("#666666")).strokenColor(Color.parseColor("#d9d9d9"))
                .padding(paddingLR,paddingTM,paddingLR,paddingTM)
                .build();
        LayoutParams lp2 = new LayoutParams(-2,-2);
        lp2.addRule(BELOW,1001);
        lp2.addRule(CENTER_HORIZONTAL);
        lp2.topMargin = DisplayUtils.dip2px(context,35);
        this.addView(reloadButton,lp2);

        footImage = new ImageView(context);
        int height = DisplayUtils.dip2px(context, 150);
        // CENTER_CROP fills the 150 dp full-width bar by cropping rather than stretching the
        // image.
        footImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderApi.builder().url("https://cdn.media.example/nsdk/res/imgstatic/lp_failure_foot.png").into(footImage);
        LayoutParams fp = new LayoutParams(-1,height);
        fp.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(footImage,fp);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setAdClickListener(OnClickListener listener){
        // The footer image is the ad's click target, separate from the reload button.
        footImage.setOnClickListener(listener);
    }
    public void setReoldClickListener(OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }
}
