package com.telrono.overseas.advlib.core;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One loaded ad, whatever its source. Members with default bodies return an empty string, an empty
 * map, (0, 0), -1 or null, so an implementation overrides only what its source supplies.
 */
public interface AdData {

    // 广告类型
    int TYPE_NONE = 0; // 非广告
    int TYPE_BANNER = 1; // 横幅
    int TYPE_INTERSTITIAL = 2; // 插屏
    int TYPE_NATIVE = 3; // 原生
    int TYPE_REWARDED = 4; // 激励视频
    /**
     * The TYPE_ values have gaps (5, 10, 11, 13 to 15 are unused), so compare against the
     * constants rather than a numeric range.
     */
    int TYPE_APP_OPEN = 6; // 应用开屏
    int TYPE_SPLASH = 7; // 开屏
    int TYPE_FEED = 8; // 信息流
    int TYPE_DRAW = 9; // 短视频信息流
    int TYPE_VIDEO = 12; // 原生视频广告
    int TYPE_OTHER = 16; // 其他

    // 样式
    int STYLE_DEFAULT = 0; // 默认
    int STYLE_COMPACT = 1; // 紧凑
    int STYLE_LARGE = 2; // 大图
    int STYLE_FULL = 3; // 全屏
    int STYLE_CARD = 4; // 卡片

    // 动作类型
    int ACTION_NONE = 0; // 无动作
    int ACTION_CLICK = 1; // 点击事件
    int ACTION_DOWNLOAD = 2; // 下载应用
    int ACTION_OPEN = 3; // 打开
    int ACTION_CALL = 4; // 打电话
    int ACTION_SHARE = 5; // 分享

    /**
     * 获取广告是否可交互
     *
     * @return true，可交互；false，不可交互
     */
    boolean isInteractive();

    /**
     * 获取广告是否能点击
     *
     * @return true，可点击；false，不可点击
     */
    boolean isClickable();

    /**
     * 获取广告是否可跳过
     * @return true，可跳过；false，不可跳过
     */
    boolean isSkippable();

    /**
     * 获取素材数据类型
     *
     * @return TYPE_ 常量之一
     */
    int getMediaType();

    /**
     * 获取广告播放模式
     *
     * @return STYLE_ 常量之一
     */
    int getPlayMode();

    /**
     * 获取广告的标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 获取广告的描述
     *
     * @return 描述，默认为空字符串
     */
    default String getDescription() { return ""; }

    /**
     * 获取广告的行为描述
     *
     * @return 描述，默认为空字符串
     */
    default String getCallToAction() { return ""; }

    /**
     * 获取针对应用广告的包名
     *
     * @return 应用包名，默认为空字符串
     */
    default String getPackageName() { return ""; }

    /**
     * 获取广告有效性
     *
     * @return true，有效；false，无效
     */
    boolean isValid();

    /**
     * 返回深度链接地址
     *
     * @return 深度链接地址
     */
    String getDeepLink();

    /**
     * 判断是否是深度链接广告
     *
     * @return 是否是深度链接
     */
    boolean isDeepLinkAd();

    /**
     * 获取App信息
     * @return 广告的App信息
     */
    AppInformation getAppInfo();

    /**
     * Defaults to -1.0 so an ad without a price can be told apart from one priced at 0; check for
     * a negative value before comparing prices.
     */
    default float getEcpm() { return -1.0F; }

    /**
     * 获取包ID
     *
     * @return 包ID
     */
    String getPackageId();

    /**
     * 数据源
     *
     * @return 数据源，默认为空字符串
     */
    default String getSourceName() { return ""; }

    default String getAdm() { return ""; }

    String getTrackingUrl();

    /**
     * Creative Id
     *
     * @return Creative Id，默认为空字符串
     */
    default String getCreativeId2() { return ""; }

    /**
     * Campaign 名称
     *
     * @return Campaign 名称
     */
    String getCategory();

    /**
     * 广告主名称
     *
     * @return 广告主名称
     */
    String getAdvertiser2();

    /**
     * 推广目的地址
     *
     * @return 推广目的地址
     */
    String getLandingUrl();

    /**
     * 获取广告封面图尺寸
     * @return 广告封面图尺寸，默认为 (0, 0)
     */
    default Pair<Integer, Integer> getDefaultSize() {
        // A new (0, 0) pair is returned on each call, so callers computing an aspect ratio such as
        // width / height must handle a zero height.
        return new Pair<>(0, 0);
    }

    /**
     * 广告封面图/视频封面图
     *
     * @return 广告封面图片地址
     */
    String getCoverUrl();

    /**
     * 广告封面图片宽/高
     *
     * @return 广告封面图片的尺寸
     */
    Pair<Integer, Integer> getSize();

    /**
     * 广告 logo 地址
     *
     * @return logo url string
     */
    String getIconUrl();

    /**
     * 图片地址列表
     *
     * @return 图片地址集合
     */
    List<String> getImageUrls();

    int getPriorityFor(boolean withClick);

    /**
     * 广告附加信息
     *
     * @return 附加信息
     */
    Object getExtraData();

    /**
     * 广告原始数据
     *
     * @return 原始广告数据，默认为空 Map
     */
    default Map getExtras() { return Collections.emptyMap(); }

    /**
     * 视频广告自动播放
     *
     * @return true，自动播放；false，不能自动播放
     */
    boolean isAutoPlay();

    /**
     * 广告是否可以静音
     *
     * @return true，可以静音；false，不能静音
     */
    boolean isMuted();

    /**
     * 可跳过倒计时多少秒
     *
     * @return 倒计时的秒数
     */
    int getCountdownSeconds();

    /**
     * Defaults to null for sources that supply no ready-made view, so callers must check for null
     * before adding the result to a layout.
     */
    default View createAdView(Context context) { return null; }

    /**
     * Same null default as createAdView; nothing is added to the group here.
     */
    default View createAdViewInGroup(Context context, ViewGroup group) { return null; }

    /**
     * Defaults to null when the source has no badge view.
     */
    default View createBadgeView(Context context) { return null; }

    /**
     * 获取评分
     *
     * @return 评分
     */
    double getRating();

    /**
     * 获取广告标签
     *
     * @return 广告标签，默认为空字符串
     */
    default String getAdLabel() { return ""; }

    /**
     * 获取 Logo 地址，如果有指定渠道的 Logo 地址，返回该渠道的 Logo 地址；如果没有，返回默认地址
     *
     * @param defUrl 默认地址
     * @param source 广告来源
     * @return 返回的 Logo 地址
     */
    default String selectLogoUrl(String defUrl, String source) {
        // source must not be null or this throws NullPointerException. Matching is a
        // case-sensitive substring test in this fixed order and the first hit wins, so a source
        // containing two keys gets the earlier key's logo.
        if (source.contains("applovin")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/max_logo.png";
        } else if (source.contains("pangle")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/pangle_logo_1.png";
        } else if (source.contains("dorratix")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/sdk_logo.png";
        } else if (source.contains("admob")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/admob_logo.png";
        } else if (source.contains("facebook")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/meta_logo.png";
        } else if (source.contains("inmobi")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/inmobi_logo.png";
        } else if (source.contains("ironsource")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/ironsource_logo.png";
        } else if (source.contains("liftoff")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/liftoff_logo.png";
        } else if (source.contains("mintegral")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/mintegral_logo.png";
        } else if (source.contains("unity")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/unity_logo.png";
        } else if (source.contains("bigo")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/bigo_logo.png";
        } else if (source.contains("yandex")) {
            return "https://cdn.adlib.example/nsdk/res/imgstatic/yandex_logo.png";
        } else {
            // defUrl is returned unchanged, including when it is null.
            return defUrl;
        }
    }
}
