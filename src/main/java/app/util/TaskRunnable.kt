package app.util

import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnSdk
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardVideoAdapter

/**
 * Runs one of several small tasks, selected by [mCode], on [target] with [argument].
 */
class TaskRunnable(
    @JvmField val mCode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
): Runnable {
    /**
     * Each code casts target and argument to the types it expects, so callers must pair them with
     * the matching code. Any other code does nothing.
     */
    override fun run() {
        when(mCode) {
            // Codes other than 6 belonged to other libraries (network type, ExoPlayer locks, InMobi,
            // indexing, media metrics, WebView, Vungle) and are left out.
            6-> {
                val obj = target
                val placementId = argument as String?

                try {
                    // Adapters other than these two types, or ones with no unit group info, report
                    // nothing. Any throwable is swallowed.
                    val adapter = com.facebook.appevents.KeyValueStore.adapterOf(obj)

                    if (adapter is CustomInterstitialAdapter) {
                        val unitGroupInfo = adapter.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val infoMap = com.facebook.appevents.o_2.g0(unitGroupInfo)

                            // A map whose string form contains "Error" counts as failure, the same
                            // as null.
                            if (infoMap != null && !infoMap.toString().contains("Error")) {
                                val dataMap = com.facebook.appevents.g_2.A(infoMap)

                                val track = HashMap<String, String?>()
                                track["op1"] = "success"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_price"] = dataMap["price"] as String?
                                track["opt_full_u"] = dataMap["full_u"] as String?
                                track["opt_tp_logo_u"] = dataMap["tp_logo_u"] as String?
                                track["opt_click_u"] = dataMap["click_u"] as String?
                                track["opt_imp"] = dataMap["tk_imp"] as String?
                                track["opt_dsp_id"] = dataMap["dsp_id"] as String?

                                NetworkReporter.reportSdkEvent(
                                    null, SyvelixResult(),
                                    "mediation_sdk_dsp_fetch",
                                    track
                                )

                                AdxLogger.info("TopOnUtils", "CustomInterstitialAdapter 成功: $infoMap")
                            } else {
                                // 返回 null 或包含 Error
                                val track = HashMap<String, String?>()
                                // Failure reports carry the SDK version instead of the price and
                                // URL fields.
                                track["op1"] = "fail"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_dsp_sdk_version"] = TopOnSdk.getSdkVersion()
                                NetworkReporter.reportSdkEvent(null, SyvelixResult(), "mediation_sdk_dsp_fetch", track)
                                AdxLogger.info("TopOnUtils", "CustomInterstitialAdapter 失败")
                            }
                        }
                    } else if (adapter is CustomRewardVideoAdapter) {
                        val unitGroupInfo = adapter.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val infoMap = com.facebook.appevents.o_2.g0(unitGroupInfo)

                            if (infoMap != null && !infoMap.toString().contains("Error")) {
                                val dataMap = com.facebook.appevents.g_2.A(infoMap)

                                val track = HashMap<String, String?>()
                                track["op1"] = "success"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_price"] = dataMap["price"] as String?
                                track["opt_full_u"] = dataMap["full_u"] as String?
                                track["opt_tp_logo_u"] = dataMap["tp_logo_u"] as String?
                                track["opt_click_u"] = dataMap["click_u"] as String?
                                track["opt_imp"] = dataMap["tk_imp"] as String?
                                track["opt_dsp_id"] = dataMap["dsp_id"] as String?

                                NetworkReporter.reportSdkEvent(
                                    null, SyvelixResult(),
                                    "mediation_sdk_dsp_fetch",
                                    track
                                )

                                AdxLogger.info("TopOnUtils", "CustomRewardVideoAdapter 成功: $infoMap")
                            } else {
                                // 返回 null 或包含 Error
                                val track = HashMap<String, String?>()
                                track["op1"] = "fail"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_dsp_sdk_version"] = TopOnSdk.getSdkVersion()
                                NetworkReporter.reportSdkEvent(null, SyvelixResult(), "mediation_sdk_dsp_fetch", track)
                                AdxLogger.info("TopOnUtils", "CustomRewardVideoAdapter 失败")
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // 忽略异常
                }
            }
        }
    }
}
