package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExTextView;
import com.telrono.overseas.advlib.__remote__.ui.elements.RoundRectButton;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.LifecycleDialog;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.TargetView;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import video.proxy.ProxyTask;

/**
 * Dialog whose layout is built in code. It dismisses itself whenever onActivityStopped is
 * delivered.
 */
public class SyvelixVideoDialog extends LifecycleDialog {
    protected  AdsObject adsObject;
    public static final int DEFAULT_FLAG = 0x01; // 默认标识

    public SyvelixVideoDialog(Context context,SyvelixVideoDesConfig config,AdsObject adsObject) {
        super(context);
        // adsObject must be assigned before initLayout, because subclass layouts read it while the
        // constructor is still running.
        this.adsObject = adsObject;
        initLayout(context,config);
    }

    @Override
    public void onActivityStopped(Activity activity) { super.onActivityStopped(activity); dismiss(); }

    /**
     * This is a field initializer, so it runs before the constructor body and is already set when
     * initLayout wires the buttons.
     */
    protected View.OnClickListener defaultClickListener = new GenericClickListener(this, 0);

    protected View.OnClickListener closeClickListener;

    public RelativeLayout root;

    /**
     * A null config falls back to a default SyvelixVideoDesConfig. The card is 303 dp wide.
     */
    public void initLayout(@NonNull Context context, SyvelixVideoDesConfig desConfig) {
         SyvelixVideoDesConfig config = desConfig;
         if(desConfig ==null){
             config = new SyvelixVideoDesConfig();
         }
         root = new RelativeLayout(context);
         int desWidth = DisplayUtils.dp2px(context, 303);
         ViewGroup.LayoutParams aamParams = new ViewGroup.LayoutParams(desWidth, ViewGroup.LayoutParams
                 .WRAP_CONTENT);
         setContentView(root,aamParams);
         RelativeLayout desLayout = new RelativeLayout(context);
         RelativeLayout.LayoutParams desParams =  new RelativeLayout.LayoutParams(desWidth, ViewGroup.LayoutParams
                 .WRAP_CONTENT);
         root.addView(desLayout,desParams);
         int pading32px = DisplayUtils.dp2px(context, 32);
         int pading20px = DisplayUtils.dp2px(context, 20);
         desLayout.setPadding(pading32px, 0, pading32px, pading20px);
         // Ids 1001 to 1004 anchor the RelativeLayout rules. The description sits below 1001, the
         // left button below 1002, and the right button aligns its top with 1003. Changing an id
         // breaks the layout.
         desLayout.setId(1004);
         //标题栏
         ExTextView text = new ExTextView(context);
         text.setText(config.getClose_dialog_title());
         text.setId(1001);
         text.setTextColor(Color.parseColor("#37403E"));
         text.setTextSize(20);
         RelativeLayout.LayoutParams textParams = LayoutParamsUtils.withRule(ViewGroup.LayoutParams.WRAP_CONTENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
         textParams.topMargin = DisplayUtils.dp2px(context, 36);
         desLayout.addView(text,textParams);
         //描述部分
         ExTextView desTextView = new ExTextView(context);
         desTextView.setId(1002);
         // Spannable text takes precedence and is shown in black. Otherwise the plain description
         // is shown in grey.
         if(config.getSpannableString() != null) {
             desTextView.setText(config.getSpannableString());
             desTextView.setTextColor(Color.parseColor("#000000"));
         }else{
             desTextView.setText(config.getClose_dialog_des());
             desTextView.setTextColor(Color.parseColor("#A4ABA9"));
         }

         desTextView.setTextSize(16);
         RelativeLayout.LayoutParams desTextParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                 .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         desTextParams.addRule(RelativeLayout.BELOW,1001);
         desTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
         desTextParams.topMargin = DisplayUtils.dp2px(context, 10);
         desLayout.addView(desTextView,desTextParams);

         //左边的按钮
         int width = DisplayUtils.dp2px(context, 110);
         // 12 dp of top and bottom padding inside both buttons.
         int heigh = DisplayUtils.dp2px(context, 12);
         RoundRectButton leftBtn = new RoundRectButton.Builder(context).text(config.getClose_dialog_exit_des()).
                                textSize(16).radius(0.1f).textColor(Color.parseColor("#313332")).strokenWidth(DisplayUtils.dp2px(context,1.5f))
                 .strokenColor(Color.parseColor("#C8CCCB")).pressedColor(Color.parseColor("#E3E7E6"))
                 .padding(0,heigh,0,heigh).build();
         leftBtn.setId(1003);
         leftBtn.setGravity(Gravity.CENTER_HORIZONTAL);
         RelativeLayout.LayoutParams lefrParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams
                 .WRAP_CONTENT);
         lefrParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         lefrParams.addRule(RelativeLayout.BELOW,1002);
         lefrParams.topMargin = DisplayUtils.dp2px(context, 36);
         desLayout.addView(leftBtn,lefrParams);

         //右边的按钮
        RoundRectButton rightBtn = new RoundRectButton.Builder(context).text(config.getClose_dialog_continue_btn_des()).
                 radius(0.1f).textColor(Color.parseColor("#2D171D")).fillColor(Color.parseColor("#FFDC25"))
                 .pressedColor(Color.parseColor("#ECCB1E")).textSize(16).padding(0,heigh,0,heigh).build();
        rightBtn.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_TOP,1003);
        desLayout.addView(rightBtn,rightParams);

       //描述部分背景
        GradientDrawable gradientDrawable =new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(
                DisplayUtils.dp2px(context, 5)
        );
        gradientDrawable.setColor(Color.WHITE);
        // The intrinsic height is 100 raw pixels, not dp. The bounds are taken from this intrinsic
        // size.
        gradientDrawable.setSize(desWidth,100);
        gradientDrawable.setBounds(0,0,gradientDrawable.getIntrinsicWidth(),gradientDrawable.getIntrinsicHeight());
        desLayout.setBackgroundDrawable(gradientDrawable);

        //描述部分下方的视图，未加入布局
        TargetView desSplitView = new TargetView(context);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW,1004);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.dp2px(context, 24);

        //事件相关
        desSplitView.setOnClickListener(defaultClickListener);
        rightBtn.setOnClickListener(defaultClickListener);
        // A centred window with a transparent background leaves only the rounded white card
        // visible.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        leftBtn.setOnClickListener(new DialogClickListener(
                0,this,context));
    }

    /**
     * The countdown text is set before show, so the first frame already shows the value.
     */
    public void showCountdown(int countdown) { onCountdownTick(countdown); show(); }

    /**
     * Empty hook that subclasses override to render the remaining seconds.
     */
    public void onCountdownTick(int countdown) { }

    /**
     * 从任意线程调用，更新到比较新的 倒计时显示
     *
     * @param countdown
     *         此时剩余时间，单位秒
     */
    public void updateCountdownOnUi(int countdown) { if (Looper.myLooper() != Looper.getMainLooper()) ThreadHelper.getMainHandler().post(new ProxyTask(this, countdown, 4)); else onCountdownTick(countdown); }

    public void setCloseClickListener(View.OnClickListener listener) { closeClickListener = listener; }

    /**
     * 0 leaves the layout untouched. Otherwise the root is rotated and its width and height are
     * swapped. For example, at 90 degrees the 303 dp width becomes the height. Nothing happens
     * before root exists.
     */
    public void rotateContent(int desOrientation) { if (root != null && desOrientation != 0) { int desWidth = DisplayUtils.dp2px(getContext(), 303); root.setRotation(desOrientation); ViewGroup.LayoutParams aamParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams .WRAP_CONTENT, desWidth); setContentView(root, aamParams); } }


}
