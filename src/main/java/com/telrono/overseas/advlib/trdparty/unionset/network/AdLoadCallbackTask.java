package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.BaseBundle;
import android.os.HandlerThread;

import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;
import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdSpeedManager;

import java.util.HashMap;

import maps.MapFactory;

/**
 * 广告加载回调任务
 * 用于处理广告加载成功后的回调逻辑，包括通知上层监听器和SpeedManager，并上报回调耗时
 */
public final class AdLoadCallbackTask implements Runnable {
    // 广告对象，用于回调和上报
    public final MultiAdObject adObject;
    // 广告请求参数，用于获取回调监听器等信息
    public final AdRequestParam adParam;
    // 广告开始加载时间，用于计算耗时
    public final long startTime;

    /**
     * 构造函数
     * 
     * @param adObject 广告对象
     * @param adParam 广告请求参数
     * @param startTime 广告开始加载时间
     */
    public AdLoadCallbackTask(MultiAdObject adObject, AdRequestParam adParam, long startTime) {
        this.adObject = adObject;
        this.adParam = adParam;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // The fields are read once into locals, and everything below works on these copies.
        MultiAdObject curretAdObject = this.adObject;
        AdRequestParam curretAdParam = this.adParam;

        // 处理回调通知
        if (curretAdObject != null && curretAdParam.getAdLoadListener() != null) {
            // setRq runs before the listener call. Any Throwable from this block sends control to
            // the fallback, including one thrown inside onADLoaded itself, so both callbacks can
            // run for one ad.
            try {
                // 通知SpeedManager请求已完成
                AdSpeedManager.getInstance().setRq(curretAdObject.getRequestId(), true);

                // 反射调用onADLoaded方法通知上层代码广告已加载
                Reflector.on(curretAdParam.getAdLoadListener())
                        .call("onADLoaded", new Object[]{curretAdObject});
            } catch (Throwable t0) {
                // The fallback marks the request again and tries onADLoadedOb. A failure here is
                // swallowed, so the report below still runs.
                try {
                    // 如果onADLoaded失败，尝试调用onADLoadedOb方法
                    AdSpeedManager.getInstance().setRq(curretAdObject.getRequestId(), true);
                    Reflector.on(curretAdParam.getAdLoadListener())
                            .call("onADLoadedOb", new Object[]{curretAdObject});
                } catch (Throwable t1) {
                    // 忽略异常，不做处理
                }
            }
        }

        // 处理回调后的跟踪上报
        if (curretAdObject != null) {
            // 读取后台HandlerThread，结果未使用
            HandlerThread handlerThread = AdRequestDispatcher.HANDLER_THREAD;

            // 从广告对象中获取SDK信息
            BaseBundle b = null;
            // b stays null when the conversion or its tbundle is null. The report then goes out
            // without opt_sdk_searchid and keeps the default SyvelixResult.
            if (curretAdObject.convert2ICliBundle() != null && curretAdObject.convert2ICliBundle().tbundle != null) {
                b = curretAdObject.convert2ICliBundle().tbundle;
            }

            // Reporting is sampled: it happens only when nextRandom returns 1. A startTime of 0
            // also skips it, since opt_block_time would then be the whole clock value.
            if (ReportHelper.nextRandom() == 1 && startTime != 0) {
                // 准备上报参数
                HashMap reportParams = MapFactory.of(
                        "op1", "INVOKE_ADV_CALLBACK",
                        "opt_success_flag", "1"
                );

                // 创建incite对象
                SyvelixResult syvelix = new SyvelixResult();
                // This stays 0 when the slot ID is null or not numeric. It is used only by the
                // SyvelixResult built from the bundle.
                int adslotId = 0;
                try {
                    // 解析广告位ID为整数
                    adslotId = Integer.parseInt(curretAdParam.getAdslotID());
                } catch (Throwable t) {
                    // 忽略异常，不做处理
                }

                // 如果有SDK信息，添加到参数中
                if (b != null) {
                    // If reading the bundle fails, the default SyvelixResult is kept and
                    // opt_sdk_searchid is left out. Missing keys read as "".
                    try {
                        String searchId = b.getString("search_id", "");
                        String sdkSearchid = b.getString("sdk_searchid", "");

                        // 重新创建incite对象
                        syvelix = new SyvelixResult(searchId, adslotId);
                        // 添加SDK搜索ID
                        reportParams.put("opt_sdk_searchid", sdkSearchid);
                    } catch (Throwable t) {
                        // 忽略异常，不做处理
                    }
                }

                // 添加广告位ID和耗时到参数中
                reportParams.put("opt_adslot_id", adParam.getAdslotID());
                // Elapsed milliseconds as a string. For example, startTime 1000 and now 1350 give
                // "350".
                reportParams.put("opt_block_time", System.currentTimeMillis() - startTime + "");
                reportParams.put("opt_lyr", "android_cpc_sdk_custom");
                
                // 上报事件
                NetworkReporter.reportSdkEvent(null, syvelix, "adbase", reportParams);
            }
        }
    }
}
