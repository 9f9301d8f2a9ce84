/*
 * Holds the parsed remote ad configuration as public fields filled by JsonParser.parseObject, with
 * each JsonField annotation naming the JSON key it maps to. ConfigResponseTask and
 * loadConfigFromCache build instances from the merged config JSON. MtlConfigManager reads them
 * through the getters and often substitutes its own default when a value is zero or absent. Field
 * initializers give the values an instance holds before parsing.
 */
package com.telrono.overseas.advlib.__remote__.framework.config;

import com.telrono.overseas.advlib.__remote__.framework.config.bean.BlockFeature;
import com.telrono.overseas.advlib.__remote__.framework.config.bean.CachePoolConfig;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.overseas.advlib.trdparty.unionset.network.SyvelixLandingEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.InteractionConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.ScanAdBlockerDetection;
import com.telrono.overseas.advlib.trdparty.unionset.network.SdkDelayConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.SwipeEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.TwistEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.XmlViewControlEntity;

import java.io.Serializable;

/**
 * mtl 配置model类
 */
public class MtlConfigEntity implements Serializable {

    /**
     * shouldShowErrorNotice turns this rate into a 1-in-(1000 / rate) chance: the default 1 gives
     * 1 in 1000, and 0 turns the notice off.
     */
    @JSONBeanFrm.JsonField(fieldname = "switch_error_notice")
    public int switchErrorNotice = 1;//错误请求通知的采样率

    /**
     * shouldReportRequests keeps reporting unless this equals 1, so the default 0 leaves reporting
     * on.
     */
    @JSONBeanFrm.JsonField(fieldname = "switch_req_report")
    public int switchReqReport = 0;//广告请求上报开关

    @JSONBeanFrm.JsonField(fieldname = "switch_crash_default_monitor")
    public int switchCrashDefaultMonitor = 0;

    /**
     * Uses the same sampling as switchErrorNotice in shouldNotifyWinLoss, so the default 0 never
     * notifies.
     */
    @JSONBeanFrm.JsonField(fieldname = "switch_win_loss_notice")
    public int switchWinLossNotice = 0;//成功 或者失败 上报的采样率

    /**
     * getBannerRefreshTime passes this through with no fallback, so 0 is returned when it is
     * unset.
     */
    @JSONBeanFrm.JsonField(fieldname = "banner_refresh_time")
    public int bannerRefreshTime;

    @JSONBeanFrm.JsonField(fieldname = "scan_ad_blocker_detection")
    public ScanAdBlockerDetection scanAdBlockerDetection;

    /**
     * Values of 0 or below make getPrePlayAdSkipBtnTime fall back to 5, and splashCountdownTime
     * falls back to 5 the same way.
     */
    @JSONBeanFrm.JsonField(fieldname = "preplayAd_skipbtn_showtime")
    public int prePlayAdSkipBtnShowtime;

    @JSONBeanFrm.JsonField(fieldname = "splash_countdown_time")
    public int splashCountdownTime;

    @JSONBeanFrm.JsonField(fieldname = "syvelix_video_change_slotid")
    public String syvelixVideoChangeSlotid;

    /**
     * Values of 0 or below make getSdkDelayInitTime return 0.
     */
    @JSONBeanFrm.JsonField(fieldname = "sdk_delay_init_time")
    public int sdkDelayInitTime;

    @JSONBeanFrm.JsonField(fieldname = "sdk_delay_init_config")
    public SdkDelayConfigEntity sdkDelayInitConfig;

    @JSONBeanFrm.JsonField(fieldname = "swipe")
    public SwipeEntity swipe;

    @JSONBeanFrm.JsonField(fieldname = "twist")
    public TwistEntity twist;

    @JSONBeanFrm.JsonField(fieldname = "xml_view_visible")
    public XmlViewControlEntity xmlViewControlEntity;

    @JSONBeanFrm.JsonField(fieldname = "syvelix_landing")
    public SyvelixLandingEntity syvelixLandingEntity;

    /**
     * isAntiFraudReportEnabled is true only when this equals 1.
     */
    @JSONBeanFrm.JsonField(fieldname = "anti_fraud_report_switch")
    public int antiFraudReportSwitch = 0;

    /**
     * shouldReportAntiFraud treats this as a percentage chance. The default 2 passes about 2 of
     * every 100 calls, 100 or more always passes, and 0 or below never does.
     */
    @JSONBeanFrm.JsonField(fieldname = "anti_fraud_report_rate")
    public int antiFraudReportRate = 2;

    /**
     * Values of 0 or below make getResidualCacheTime fall back to 10, and totalCacheTime falls
     * back to 50 the same way.
     */
    @JSONBeanFrm.JsonField(fieldname = "residual_cache_time")
    public int residualCacheTime;

    @JSONBeanFrm.JsonField(fieldname = "total_cache_time")
    public int totalCacheTime;

    @JSONBeanFrm.JsonField(fieldname = "interaction_config")
    public InteractionConfigEntity interactionConfigEntity;

    /**
     * Before parsing, mergeCachePoolDefaults copies this block's shared keys into each of its ad
     * slots. getCachePoolConfig hides the block when enable is 0.
     */
    @JSONBeanFrm.JsonField(fieldname = "cache_pool")
    public CachePoolConfig cachePool;

    /**
     * Unlike the other fields, this one has no JsonField annotation. getEnabledBlockFeature tests
     * a fresh BlockFeature when this is null.
     */
    public BlockFeature blockFeature;

    /**
     * ConfigResponseTask copies the response's config_md5 into the common block to fill this
     * field. It stays empty until a config carrying that value is parsed.
     */
    @JSONBeanFrm.JsonField(fieldname = "config_md5")
    public String configMd5 = "";

    public XmlViewControlEntity getXmlViewControlEntity() {
        return xmlViewControlEntity;
    }

    public SyvelixLandingEntity getSyvelixLandingEntity() {
        return syvelixLandingEntity;
    }

    public InteractionConfigEntity getInteractionConfigEntity() {
        return interactionConfigEntity;
    }

    public int getAntiFraudReportRate() {
        return antiFraudReportRate;
    }

    public int getAntiFraudReportSwitch() {
        return antiFraudReportSwitch;
    }

    public int getSwitchErrorNotice() {
        return switchErrorNotice;
    }


    public int getSwitchCrashDefaultMonitor() {
        return switchCrashDefaultMonitor;
    }

    public int getSwitchWinLossNotice() {
        return switchWinLossNotice;
    }

    public int getSwitchReqReport() {
        return switchReqReport;
    }

    public int getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    public void setBannerRefreshTime(int bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    public ScanAdBlockerDetection getScanAdBlockerDetection() {
        return scanAdBlockerDetection;
    }

    public int getPrePlayAdSkipBtnShowtime() {
        return prePlayAdSkipBtnShowtime;
    }

    public int getSplashCountdownTime() {
        return splashCountdownTime;
    }

    public String getSyvelixVideoChangeSlotid() {
        return syvelixVideoChangeSlotid;
    }

    public int getSdkDelayInitTime() {
        return sdkDelayInitTime;
    }

    public void setSdkDelayInitTime(int sdkDelayInitTime) {
        this.sdkDelayInitTime = sdkDelayInitTime;
    }

    public SdkDelayConfigEntity getSdkDelayInitConfig() {
        return sdkDelayInitConfig;
    }

    public void setSdkDelayInitConfig(SdkDelayConfigEntity sdkDelayInitConfig) {
        this.sdkDelayInitConfig = sdkDelayInitConfig;
    }

    public SwipeEntity getSwipe() {
        return swipe;
    }

    public void setSwipe(SwipeEntity swipe) {
        this.swipe = swipe;
    }

    public TwistEntity getTwist() {
        return twist;
    }

    public void setTwist(TwistEntity twist) {
        this.twist = twist;
    }

    public int getResidualCacheTime() {
        return residualCacheTime;
    }

    public void setResidualCacheTime(int residualCacheTime) {
        this.residualCacheTime = residualCacheTime;
    }

    public int getTotalCacheTime() {
        return totalCacheTime;
    }

    public void setTotalCacheTime(int totalCacheTime) {
        this.totalCacheTime = totalCacheTime;
    }

    public void setSplashCountdownTime(int splashCountdownTime) {
        this.splashCountdownTime = splashCountdownTime;
    }

    public BlockFeature getBlockFeature() {
        return blockFeature;
    }

    public CachePoolConfig getCachePool() {
        return cachePool;
    }

    public String getConfigMd5() {
        return configMd5;
    }

    public void setConfigMd5(String configMd5) {
        this.configMd5 = configMd5;
    }
}
