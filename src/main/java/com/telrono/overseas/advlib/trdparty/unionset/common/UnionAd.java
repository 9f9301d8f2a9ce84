package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;

import java.util.List;
import java.util.Map;

/**
 * Adapter surface each ad platform implements, so upper layers never touch a provider class
 * directly. The string constants are implicitly public static final and are inherited by every
 * implementor. Changing a value therefore changes what every lookup by that key finds. By their
 * own notes, values stored under the OPT_ keys, including coordinates and sizes, are Strings and
 * must be parsed before numeric use. KEY_AD_SRC holds one of the SRC_ values. A KEY_CPT value
 * equal to MODE_NORMAL marks the no-ad case.
 */
public interface UnionAd {

    /**
     * 调用成功【唯一】回调接口
     */
    interface CallbackListener {
        /**
         * 调用成功动作回调
         *
         * @param methodName 方法名
         * @param objects    回调的对象
         */
        void callbackMethod(final String methodName, final Object... objects);
    }

    /*******************************************************************
     * 广子对象的key
     ********************************************************************/
    /**
     * 广告ID：String
     */
    String KEY_REQUEST_ID = "requestId";
    /**
     * 广告数据来源：String-数据类型
     */
    String KEY_AD_SRC = "adSrc";
    /**
     * 广告数据来源：String -SRC_CPC = "CPC"
     */
    String SRC_CPC = "CPC";
    /**
     * 广告数据来源：String -Google AdMob 广告
     */
    String SRC_ADMOB = "ADMOB";
    /**
     * 广告数据来源：String -Google AdMob 聚合广告
     */
    String SRC_ADMOB_MEDIATION = "ADMOB_MEDIATION";
    /**
     * 广告数据来源：String -Pangle（穿山甲） 广告
     */
    String SRC_PANGLE = "PANGLE";
    /**
     * 广告数据来源：String -AppLovin广告
     */
    String SRC_APPLOVIN = "APPLOVIN";
    /**
     * 广告数据来源：String -TopOn广告
     */
    String SRC_TOPON = "TOPON";
    /**
     * 广告数据来源：String -Meta广告
     */
    String SRC_META = "META";
    /**
     * 广告数据来源：String -TRADPLUS广告
     */
    String SRC_TRADPLUS = "TRADPLUS";
    /**
     * 广告数据来源：String -ADMOST广告
     */
    String SRC_ADMOST = "ADMOST";

    /**
     * 广告资源类型：String（normal -无广）
     */
    String KEY_CPT = "cpt";
    /**
     * 无广回调
     */
    String MODE_NORMAL = "normal";

    /*******************************************************************
     * 广子对象参数获取的key
     ********************************************************************/
    /**
     * PLOYVIEW 点击时的坐标X :String
     */
    String OPT_EVENT_X = "opt_event_x";
    /**
     * PLOYVIEW 点击时的坐标Y :String
     */
    String OPT_EVENT_Y = "opt_event_y";
    /**
     * PLOYVIEW 抬起时的坐标X1 :String
     */
    String OPT_EVENT_X1 = "opt_event_x1";
    /**
     * PLOYVIEW 抬起时的坐标Y1 :String
     */
    String OPT_EVENT_Y1 = "opt_event_y1";
    /**
     * PLOYVIEW 宽度w :String
     */
    String OPT_EVENT_W = "opt_event_w";
    /**
     * PLOYVIEW 高度h :String
     */
    String OPT_EVENT_H = "opt_event_h";

    /**
     * 右上角关闭ICON的起始坐标X:String
     */
    String OPT_CLOSE_START_X = "opt_close_start_x";
    /**
     * 右上角关闭ICON的起始坐标Y:String
     */
    String OPT_CLOSE_START_Y = "opt_close_start_y";
    /**
     * 右上角关闭ICON的结束坐标Y:String
     */
    String OPT_CLOSE_END_Y = "opt_close_end_y";
    /**
     * 右上角关闭ICON的结束坐标X:String
     */
    String OPT_CLOSE_END_X = "opt_close_end_x";

    /**
     * opt_mediation_winner_adsrc :String
     */
    String OPT_MEDIATION_WINNER_ADSRC = "opt_mediation_winner_adsrc";
    /**
     * opt_mediation_winner_slotid :String
     */
    String OPT_MEDIATION_WINNER_SLOTID = "opt_mediation_winner_slotid";
    /**
     * opt_mediation_winner_revenue :String
     */
    String OPT_MEDIATION_WINNER_REVENUE = "opt_mediation_winner_revenue";
    /**
     * opt_mediation_winner_show_revenue :String
     */
    String OPT_MEDIATION_WINNER_SHOW_REVENUE = "opt_mediation_winner_show_revenue";
    /**
     * opt_mediation_country_code :String
     */
    String OPT_MEDIATION_COUNTRY_CODE = "opt_mediation_country_code";


    /*******************************************************************
     * 广告业务功能封装（使上层代码不再关联Provider类的实现）
     ********************************************************************/

    /**
     * 展示信息流广告
     */
    void showAd();

    /**
     * 加载原生广告视图
     */
    ViewGroup loadNativeView(ViewGroup adView, IMultiAdObject.ADEventListener listener);

    /**
     * 创建广告视图
     */
    View createAdView(final Context activity, final ViewGroup adView);

    /**
     * 收益监听
     */
    void setRevenueListener(IMultiAdObject.RevenueListener listener);

    /**
     * @return 是否是该广告
     */
    boolean isAdOf(Object adObject);

    /**
     * 展示激励视频广告
     *
     * @param param 广告页-必传类型
     */
    void showRewardVideo(Activity param, AdRequestParam.ADRewardVideoListener listener);

    /**
     * 展示插屏广告
     *
     * @param activity 广告页-必传类型
     */
    void showInterstitial(final Activity activity, IMultiAdObject.ADEventListener eventListener, IMultiAdObject.ADStateListener stateListener, DialogInterface.OnDismissListener dismissListener);

    /**
     * 展示banner广告
     */
    void showBannerAd(final ViewGroup viewGroup, final ViewGroup contentView,
                      final IMultiAdObject.ADEventListener listener);

    /**
     * 展示开屏广告
     */
    void showSplashAd(final ViewGroup viewGroup, final IMultiAdObject.SplashEventListener listener);

    /**
     * 绑定原生广告View
     * 将广告视图绑定到指定的容器中
     *
     * @param containerView      广告容器View - 广告视图的父容器，用于承载和展示广告内容
     * @param nativeViewBinder   广告视图绑定器 - 包含广告所需视图的引用，如标题、描述、图片等视图组件
     */
    void bindNativeAd(ViewGroup containerView,
                      QMNativeAdViewBinder nativeViewBinder,
                      List<View> clickableViews,
                      List<View> creativeViews,
                          IMultiAdObject.ADEventListener listener);


    /**
     * 注册并处理广告视图交互
     *
     * @param view              广告容器视图 - 广告内容将被绑定到此容器中
     * @param clickableViews    可点击的广告元素列表 - 包含标题、描述、CTA按钮等用户可以点击的视图组件，系统将监听这些视图的交互，触发点击事件
     */
    void registerClickViews(ViewGroup view, List<View> clickableViews, IMultiAdObject.ADEventListener listener);

    /**
     * 是否已准备好
     */
    boolean isReady2();

    /**
     * 广子返回对象
     *
     * @return 广子返回-对象
     */
    ICliBundle getBundle();

    /**
     * 广子返回对象列表
     *
     * @return 广子返回-对象列表
     */
    List<ICliBundle> getBundles();

    /**
     * 广告请求ID
     */
    String getRequestId();

    /**
     * 广告数据来源
     */
    String getAdSrc();

    /**
     * 广告扩展参数
     *
     * @return 广告扩展参数
     */
    Map<String, Object> getExtras();

    /**
     * 设置广告内状态监听器（广告行为监听）
     */
    void setADStateListener(final IMultiAdObject.ADStateListener listener);

    /**
     * 暂停广告
     */
    void pause();

    /**
     * 用于释放广告资源，避免内存泄漏
     */
    void recycle();

    /**
     * 获取广告SDK平台名称（标识来源于哪个广告平台）
     * @return 广告平台名称（如：Pangle、AdMob、AppLovin等）
     */
    String getPlatformName();

    /**
     * 开屏广告展示监听器（支持广告展示成功的额外回调）
     * 接口扩展：
     *    1. 继承基础监听器 {@link IMultiAdObject.SplashEventListener}，兼容原有点击、关闭等回调
     *    2. 新增广告展示成功回调 {@link #onAdExposure()}，用于统计展示数据
     */
    interface SplashExposureListener extends IMultiAdObject.SplashEventListener {

        /**
         * Only a listener that implements this subtype can receive the exposure event. A plain
         * SplashEventListener has no such method, so code holding the base type must check and
         * cast before calling it.
         */
        void onAdExposure();
    }

}
