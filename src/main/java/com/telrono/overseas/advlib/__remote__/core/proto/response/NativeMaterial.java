package com.telrono.overseas.advlib.__remote__.core.proto.response;

import tasks.DeleteInstallPackageTask;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.universe.MaterialImpl;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ParseUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.overseas.advlib.__remote__.utils.UrlBuilder;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.ICliBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import downloaddb.DownloadDatabase;

public class NativeMaterial extends MaterialImpl {
    /**
     * tryLock on these locks makes concurrent reporters skip instead of block. The Object locks
     * guard removal from video_imp and delay_imp.
     */
    public final ReentrantLock reportLock = new ReentrantLock();
    public final ReentrantLock clickLock = new ReentrantLock();
    public final Object videoImpLock = new Object();
    public final Object delayImpLock = new Object();

    public int type = 0;
    public int interaction_type = 0;
    @JSONBeanFrm.JsonField(fieldname = "group_id")
    public int groupId;


    public String title = "";
    public String desc = "";
    public String adm = "";
    public String url = "";
    public String h5_url = "";
    public String c_url = "";
    /**
     * The list fields default to the shared immutable empty list. The report methods compare
     * against Collections.EMPTY_LIST by identity and assign it again after reporting.
     */
    public List<String> ext_urls = Collections.emptyList();
    public String logo_url = "";
    public String video_logo = "";

    public int duration = 0;
    public List<StepImp> video_imp = Collections.emptyList();
    public List<StepImp> event_video_imp = Collections.emptyList();
    public int width = 0;
    public int height = 0;
    public List<String> imp = Collections.emptyList();
    public List<String> hxj_url = Collections.emptyList();
    public List<String> clk = Collections.emptyList();
    public List<String> win_notice_urls = Collections.emptyList();
    public String dp_url = "";
    public String market_url = "";

    public List<String> dp_clk = Collections.emptyList();
    public List<String> dp_uninstalled = Collections.emptyList();
    public List<String> dp_installed = Collections.emptyList();
    public List<String> dp_fail_monitor = Collections.emptyList();
    public List<StepImp> activation_url = Collections.emptyList();
    public String app_id;
    public String app_name = "";
    public String app_package = "";
    public String app_md5 = "";
    public String app_logo = "";
    public AppInformation app_information;
    public int app_player_num;
    public int coin = 0;
    public int idea_id = 0;
    public String idea_id_str = "";
    public String btn_text = "";


    public List<Integer> img_clip_points;
    public int sub_category = 0;

    public String ext_video_tag_title = "";
    public int app_comment_num = 0;
    public double app_score = 0;
    public List<String> download_begin_monitor = Collections.emptyList();
    public List<String> download_end_monitor = Collections.emptyList();
    public List<String> installation_begin_monitor = Collections.emptyList();
    public List<String> installation_end_monitor = Collections.emptyList();
    public List<StepImp> delay_imp = Collections.emptyList();

    public boolean isDspAd;
    public int put_type;
    public String card_url = "";

    public String ua;//User-Agent
    public String bid_ocpc;
    public String source_mark = "";
    public int ad_src = 0;
    public String dspslotid = "";

    @Deprecated
    public int mediaSource = 0;
    @JSONBeanFrm.JsonField(fieldname = "clip_content")
    public String clipContent;
    @JSONBeanFrm.JsonField(fieldname = "dsp_media_id")
    public String dspMediaId;
    @JSONBeanFrm.JsonField(fieldname = "plan_id")
    public int planId;//计划id
    public int page_index;
    public int class_id = 0;
    public int dsp_first_click = 0;
    public int user_id = 0;

    public String addon_ids;
    public int site_id;
    public String common_body = "";
    public List<MonitorBodyImp> video_trace = Collections.emptyList();
    public int site_target_type = 1;
    public String ad_logo_url;
    public String title_sign = "";



    public List<String>  material_sign = Collections.emptyList();


    public String class_name = "";

    @JSONBeanFrm.JsonField(fieldname = "closebtn_probability")
    public double closeProbability = 0.0;

    public String template_url = "";



    public int auto_click;
    public int do_referer;


    public String featureId = "";

    public String installClickRule = "";
    public String clickedClickRule = "";
    public String click802Rule = "";

    @Override
    public ICliBundle toICliBundle() {
        ICliBundle mResponseItem = new ICliBundle();

        mResponseItem.DataType = 1;
        mResponseItem.DataContent = type;

        mResponseItem.title = this.title;
        mResponseItem.img_extra_title = this.title;
        mResponseItem.content = this.desc;
        mResponseItem.img_extra_desc = this.desc;
        mResponseItem.video_duration = this.duration;
        mResponseItem.img_width = this.width;
        mResponseItem.img_height = this.height;
        mResponseItem.tbundle.putString("dp_url", this.dp_url);
        mResponseItem.tbundle.putString("market_url", this.market_url);

        Map<String, Object> assetImages = new HashMap<>();

        assetImages.put("image_url_list", getBmpUrlList());

        // bottoming_data carries only image_url_list. It is copied into a HashMap so the Bundle
        // gets a Serializable value.
        mResponseItem.tbundle.putSerializable("bottoming_data", new HashMap<>(assetImages));

        mResponseItem.tbundle.putSerializable("activation_url", timeTickFetch(this.activation_url));

        mResponseItem.tbundle.putInt("interaction_type", this.interaction_type);
        mResponseItem.tbundle.putInt("sub_category", this.sub_category);

        mResponseItem.tbundle.putStringArray("download_begin_monitor", download_begin_monitor.toArray(new String[download_begin_monitor.size()]));
        mResponseItem.tbundle.putStringArray("download_end_monitor", download_end_monitor.toArray(new String[download_end_monitor.size()]));
        mResponseItem.tbundle.putStringArray("installation_begin_monitor", installation_begin_monitor.toArray(new String[installation_begin_monitor.size()]));
        mResponseItem.tbundle.putStringArray("installation_end_monitor", installation_end_monitor.toArray(new String[installation_end_monitor.size()]));

        Bundle appInfo = new Bundle();

        appInfo.putString("apppackage", this.app_package);
        appInfo.putString("appmd5", this.app_md5);
        appInfo.putString("appname", this.app_name);
        // if the app logo is empty, fall back to the video logo, then to a default icon
        appInfo.putString(
                "applogo",
                TextUtils.isEmpty(this.app_logo) ?
                        TextUtils.isEmpty(this.video_logo) ?
                                "https://cdn.adnetwork.example/nsdk/res/imgstatic/ic_default_small_video.png" :
                                this.video_logo :
                        this.app_logo);


        mResponseItem.tbundle.putBundle("appInfo", appInfo);

        // A non-zero idea_id wins. For example, 0 with idea_id_str "a1" gives "a1", and 42 gives
        // "42".
        mResponseItem.tbundle.putString("idea_id", this.idea_id != 0 ? this.idea_id + "" : this.idea_id_str);

        return mResponseItem;
    }

    public static HashMap<Integer, String[]> timeTickFetch(final List<? extends StepImp> mStepImp) {
        final HashMap<Integer, String[]> assetImages = new HashMap<>();
        if (mStepImp != null) {

            for (int i = 0; i < mStepImp.size(); i++) {
                // Steps that share a time overwrite each other, so the last one wins. A null list
                // gives an empty map.
                assetImages.put(mStepImp.get(i).time, mStepImp.get(i).imp_url.toArray(new String[mStepImp.get(i).imp_url.size()]));
            }
        }

        return assetImages;
    }

    public static NativeMaterial fromBottomingUnion(@NonNull ICliBundle source) {

        // Returns null unless "bottoming_data" holds a Map. Only isDspAd and appInfo are read from
        // tbundle itself.
        Serializable inCache = source.tbundle.getSerializable("bottoming_data");

        if (inCache instanceof Map) {
            Map remote = (Map) inCache;
            NativeMaterial mNativeResponseBean = new NativeMaterial();

            mNativeResponseBean.title = ParseUtils.castOrDefault(remote.get("title"), String.class, "");
            mNativeResponseBean.desc = ParseUtils.castOrDefault(remote.get("desc"), String.class, "");
            mNativeResponseBean.adm = ParseUtils.castOrDefault(remote.get("adm"), String.class, "");
            mNativeResponseBean.height = ParseUtils.castOrDefault(remote.get("height"), Integer.class, 0);
            mNativeResponseBean.width = ParseUtils.castOrDefault(remote.get("width"), Integer.class, 0);

            if(source.tbundle.getBoolean("isDspAd", false) == true){
                mNativeResponseBean.isDspAd = true;
            }


            List<String> imageList = ParseUtils.cast(remote.get("image_url_list"), List.class);
            if (EmptyUtils.isEmptyCollection(imageList)) {
            } else {
                mNativeResponseBean.url = imageList.get(0);
                if (imageList.size() > 1) {
                    // ext_urls is a subList view backed by the list read from the bundle.
                    mNativeResponseBean.ext_urls = imageList.subList(1, imageList.size());
                }
            }

            // Short titles are replaced by desc when both are non-empty. The title "Play now" (8
            // chars) becomes desc, while a 12-char title is kept.
            if (!TextUtils.isEmpty(mNativeResponseBean.desc) && !TextUtils.isEmpty(mNativeResponseBean.title) && mNativeResponseBean.title.length() < 12) {
                mNativeResponseBean.title = mNativeResponseBean.desc;
            }


            Bundle appInfo = source.tbundle.getBundle("appInfo");
            if (appInfo != null) {
                if (!TextUtils.isEmpty(appInfo.getString("applogo"))) {
                    mNativeResponseBean.app_logo = appInfo.getString("applogo");
                }
                if (!TextUtils.isEmpty(appInfo.getString("appname"))) {
                    mNativeResponseBean.app_name = appInfo.getString("appname");
                }
                if (!TextUtils.isEmpty(appInfo.getString("apppackage"))) {
                    mNativeResponseBean.app_package = appInfo.getString("apppackage");
                }
                if (mNativeResponseBean.app_information == null) {
                    mNativeResponseBean.app_information = new AppInformation();
                }
                if (!TextUtils.isEmpty(appInfo.getString("privacy_protocol_url"))) {
                    mNativeResponseBean.app_information.privacy_protocol_url = appInfo.getString("privacy_protocol_url");
                }
                if (!TextUtils.isEmpty(appInfo.getString("permission_protocol_url"))) {
                    mNativeResponseBean.app_information.permission_protocol_url = appInfo.getString("permission_protocol_url");
                }
                if (!TextUtils.isEmpty(appInfo.getString("developers"))) {
                    mNativeResponseBean.app_information.developers = appInfo.getString("developers");
                }
                if (!TextUtils.isEmpty(appInfo.getString("app_version"))) {
                    mNativeResponseBean.app_information.app_version = appInfo.getString("app_version");
                }
            }
            // type is filled from the "interaction_type" entry of the bottoming_data map, not from
            // the tbundle int of the same name.
            mNativeResponseBean.type = ParseUtils.castOrDefault(remote.get("interaction_type"), Integer.class, 0);
            return mNativeResponseBean;
        }

        return null;
    }

    @Override
    public String getClickUrl() {
        return c_url;
    }

    @Override
    public String getClickUrl(Map<String, Integer> params) {
        // A null or empty params map returns c_url with no macro replacement.
        if (!EmptyUtils.isEmptyMap(params)) {
            return UrlMacroUtils.replaceMacro(params, this.c_url);
        } else {
            return getClickUrl();
        }
    }

    @Override
    public boolean isEmpty() {
        // A DSP ad is never empty. Any other ad is empty only when url, c_url, imp and clk are all
        // empty.
        return !isDspAd && TextUtils.isEmpty(url) &&
                TextUtils.isEmpty(c_url) &&
                EmptyUtils.isEmptyCollection(imp) &&
                EmptyUtils.isEmptyCollection(this.clk);
    }

    @Override
    public String getMajorImageUrl() {
        return this.url;
    }

    @Override
    public List<String> getBmpUrlList() {
        // The logo comes first. The main and extra image URLs are left out when type is 4, so such
        // a material yields at most the logo.
        List<String> bmpUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(this.logo_url)) {
            bmpUrlList.add(this.logo_url);
        }

        //1. material block url
        if (!TextUtils.isEmpty(this.url) && (type != 4)) {
            bmpUrlList.add(this.url);
        }

        //2. material block extra urls
        if (!EmptyUtils.isEmptyCollection(this.ext_urls) && (type != 4)) {
            bmpUrlList.addAll(this.ext_urls);
        }
        return bmpUrlList;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getAdm() {
        return this.adm;
    }

    @Override
    public String getLogoUrl() {
        return logo_url;
    }

    public void setStyleId(int style_id) {
    }

    public int getInteractionType() {
        return interaction_type;
    }

    /**
     * Returns 0, 1 or 2; any Throwable yields 0. With no app_package: no dp_url gives 0, a market
     * dp_url gives 1, a resolvable dp_url gives 2, and otherwise a resolvable market_url gives 1,
     * else 0. With a startable app_package it gives 2. Otherwise a non-empty c_url gives 1, then a
     * stored download with a URL for the package gives 1, else 0.
     */
    public int getRealPutTypeValue() {
        try {
            if (TextUtils.isEmpty(app_package)) {
                if (TextUtils.isEmpty(dp_url)) return 0;
                else if (AdLinkHelper.isMarketUrl(dp_url)) return 1;
                else {
                    if (!APKUtils.isResolvableInstalledPackage(AppContextUtils.getAppContext(), dp_url)) {
                        if (APKUtils.isResolvableInstalledPackage(AppContextUtils.getAppContext(), market_url)) {
                            return 1;
                        }
                    } else return 2;
                }
            } else if (APKUtils.canStartPackage(AppContextUtils.getAppContext(), app_package)) {
                return 2;
            } else if (!TextUtils.isEmpty(c_url)) return 1;
            else {
                DownloadEntity info;
                try {
                    // A failed database lookup is ignored and counts as no download.
                    info = DownloadDatabase.getInstance(AppContextUtils.getAppContext()).findByPackageName(app_package);

                    if (info != null && !TextUtils.isEmpty(info.downloadUrl))
                        return 1;
                } catch (Throwable ignored) {
                }
                return 0;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getMonitorBodyUrl(final MonitorBodyImp monitorBody) {
        return new UrlBuilder(monitorBody.header).addParam("common_body", this.common_body)
                .addParam("show_time", monitorBody.show_time)
                .addParam("event_type", monitorBody.event_type).toString();
    }

    public SyvelixResult getTraceRcvBean() {
        return new SyvelixResult(getSearchID(), idea_id);
    }

    public Map<String, String> getFilterHeader() {
        Map<String, String> header = getGlobalRcvHeader();
        // Collections.EMPTY_MAP is immutable, so it is swapped for a new map before any put. Any
        // other map returned here is written to directly.
        if (header == Collections.EMPTY_MAP) {
            header = new HashMap<>();
        }
        if (!TextUtils.isEmpty(ua)) {
            header.put("User-Agent", ua);
        }
        // With do_referer == 1 the Referer header is sent with an empty value.
        if (do_referer == 1) {
            //referer 替换为空
            header.put("Referer", "");
        }

        return header;
    }

    @Override
    public void onClickedReport() {
        final ReentrantLock lock = this.clickLock;
        try {
            if (this.clk != null && this.clk != Collections.EMPTY_LIST && this.clk.size() > 0) {
                if (lock.tryLock()) {
                    String putType = buildPutTypeParam();
                    List<String> clk = new ArrayList<>();
                    for (String clkUrl : this.clk) {
                        if (FileUtils2.isHttpsUrl(clkUrl) && !TextUtils.isEmpty(putType)) {
                            clkUrl += ".06" + putType;
                        }
                        clk.add(clkUrl);
                    }

                    // 缓存ClickAdInfo信息
                    if (UrlMacroUtils.containsToken(featureId, "704204") || !TextUtils.isEmpty(clickedClickRule) || !TextUtils.isEmpty(click802Rule)) {
                        cacheClkInfo();
                    }

                    rcvMonitor(MonitorType.onClick, clk, getReportParams());
                    // Swapping in the shared empty list means the click URLs are reported at most
                    // once per material.
                    this.clk = Collections.emptyList();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_NativeMaterial_onClickedReport", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                // This unlock runs even when tryLock failed or the list was empty. The
                // IllegalMonitorStateException thrown for an unheld lock is swallowed. A caller
                // that loses tryLock skips the report and does not wait.
                lock.unlock();
            } catch (IllegalMonitorStateException ignored) {
            }
        }
    }

    @Override
    public void onClickedReportWithPosition(Map<String, Integer> positionMap) {
        final ReentrantLock lock = this.clickLock;
        try {
            if (this.clk != null && this.clk != Collections.EMPTY_LIST && this.clk.size() > 0) {
                if (lock.tryLock()) {
                    String reportPosition = "";
                    String putType = buildPutTypeParam();
                    if (positionMap != null) {
                        try {
                            if (positionMap.size() > 0) {
                                JSONObject rp_obj = new JSONObject();
                                // The up_x and up_y values are sent under the down_x and down_y
                                // keys. A missing key becomes the string "null".
                                rp_obj.put("down_x", String.valueOf(positionMap.get("up_x")));
                                rp_obj.put("down_y", String.valueOf(positionMap.get("up_y")));
                                rp_obj.put("slot_h", String.valueOf(positionMap.get("slot_h")));
                                rp_obj.put("slot_w", String.valueOf(positionMap.get("slot_w")));

                                reportPosition =
                                        Base64.encodeToString(rp_obj.toString().getBytes(), 10);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            BugReporter.reportObjectError(this, "exp_NativeMaterial_onClickedReportWithPosition", e.getMessage(), e);
                        }
                    }
                    List<String> clk = new ArrayList<>();
                    for (String clkUrl : this.clk) {
                        if (FileUtils2.isHttpsUrl(clkUrl)) {
                            if (!TextUtils.isEmpty(reportPosition)) {
                                // The position suffix is appended before the put-type suffix, and
                                // both are added to https URLs only.
                                clkUrl += ".05" + reportPosition;
                            }
                            if (!TextUtils.isEmpty(putType)) {
                                clkUrl += ".06" + putType;
                            }
                        }
                        clk.add(clkUrl);
                    }

                    if (positionMap != null) {
                        // Position macros are replaced after the suffixes are appended.
                        clk = new ArrayList<>(UrlMacroUtils.replaceMacros(positionMap, clk));
                    }

                    // 缓存ClickAdInfo信息
                    if (UrlMacroUtils.containsToken(featureId, "704204") || !TextUtils.isEmpty(clickedClickRule) || !TextUtils.isEmpty(click802Rule)) {
                        // Same ordering rule as in onClickedReport: the cache is filled from the
                        // unmodified this.clk before it is cleared.
                        cacheClkInfo();
                    }

                    rcvMonitor(MonitorType.onClick, clk, getReportParams());
                    this.clk = Collections.emptyList();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_NativeMaterial_onClickedReportWithPosition2", e.getMessage(), e);
        } finally {
            try {
                lock.unlock();
            } catch (IllegalMonitorStateException ignored) {
            }
        }
    }

    public void onHxjUrlReport() {
        final ReentrantLock lock = this.reportLock;
        try {
            // This method shares reportLock with onShowedReport, so the two reports never run
            // together.
            if (this.hxj_url != null && this.hxj_url != Collections.EMPTY_LIST && this.hxj_url.size() > 0) {
                if (lock.tryLock()) {
                    rcvMonitor(MonitorType.onShow, this.hxj_url, getReportParams());
                    this.hxj_url = Collections.emptyList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_NativeMaterial_onShowedReport", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                lock.unlock();
            } catch (IllegalMonitorStateException ignored) {
            }

        }

    }

    @Override
    public void onShowedReport() {
        final ReentrantLock lock = this.reportLock;
        try {
            if (this.imp != null && this.imp != Collections.EMPTY_LIST && this.imp.size() > 0) {
                if (lock.tryLock()) {

                    if (this.page_index != 0) {
                        // The page-index header is set before sending, so the show URLs carry it.
                        this.addHeader("page-index", this.page_index + "");
                    }

                    rcvMonitor(MonitorType.onShow, this.imp, getReportParams());
                    this.imp = Collections.emptyList();
                    PositionMapUtils.putFirstClick(dsp_first_click);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_NativeMaterial_onShowedReport", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                lock.unlock();
            } catch (IllegalMonitorStateException ignored) {
            }
        }

    }

    @Override
    public void doClick(View view) {

    }

    @Override
    public void onShowedExposeReport(View adView) {

    }

    @Override
    public void onVideoExposeReport(View videoView, int visibleRate) {

    }

    public void onWinNotice() {

        try {
            if (this.win_notice_urls != null && !this.win_notice_urls.isEmpty()) {
                // Win notices skip macro replacement and the auto-click header, and are sent with
                // no params.
                rcvMonitor(MonitorType.onWin, this.win_notice_urls, null);
                this.win_notice_urls = Collections.emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void rcvMonitor(MonitorType type, List<String> monitor, Map<String, String> param) {
        // While auto_click is 0, any "auto-click" header left in the global header map is removed
        // before sending.
        if (auto_click == 0) {
            Map<String, String> header = getGlobalRcvHeader();
            if (header != Collections.EMPTY_MAP) {
                header.remove("auto-click");
            }
        }

        if (!EmptyUtils.isEmptyCollection(monitor)) {
            for (String url : monitor) {

                if (TextUtils.isEmpty(url)) continue;

                //param 可能为null
                Map<String, String> pamap = param;
                if (type.equals(MonitorType.onClick) || type.equals(MonitorType.onShow)) {
                    // The auto-click header is added for the first click or show URL only, because
                    // auto_click is zeroed here. The next call then removes it again.
                    if (this.auto_click != 0) {
                        addHeader("auto-click", this.auto_click + "");
                        this.auto_click = 0;
                    }

                    if (this.ad_src == 7) {
                        // The CLICK_DSP_FLAG entry goes into a copy, so the caller's params map is
                        // left unchanged.
                        pamap = new HashMap<>(param);
                        pamap.put("CLICK_DSP_FLAG", "true");
                    }
                    url = replaceMacros(url);
                }

                // https URLs get the global headers as they are. Other URLs get getFilterHeader,
                // which can add User-Agent and blank the Referer.
                if (FileUtils2.isHttpsUrl(url)) {
                    NetworkReporter.reportUrl(url, getGlobalRcvHeader(), pamap);
                } else NetworkReporter.reportUrl(url, getFilterHeader(), pamap);
            }
        }
    }

    @Override
    public void onDpClickedReport() {
        try {
            if (this.dp_clk != null && this.dp_clk != Collections.EMPTY_LIST && this.dp_clk.size() > 0) {
                List<String> dpClkList = this.dp_clk;

                for (String dp_clk : dpClkList) {
                    if (FileUtils2.isHttpsUrl(dp_clk)) {
                        NetworkReporter.reportUrl(dp_clk, getGlobalRcvHeader(), null);
                    } else NetworkReporter.reportUrl(dp_clk, getFilterHeader(), null);
                }

                // dp_clk is cleared only when featureId contains the 650052 token. Without it,
                // every call reports the same URLs again.
                if(UrlMacroUtils.containsToken(featureId, "650052"))
                    this.dp_clk = Collections.emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_NativeMaterial_onDpClickedReport", String.valueOf(e.getMessage()), e);
        }

    }

    public void setFeatureId(String featureId) {
        // Empty values are ignored, so these setters can never clear a value once set.
        if (!TextUtils.isEmpty(featureId)) {
            this.featureId = featureId;
        }
    }

    public void setInstallClickRule(String installClickRule) {
        if (!TextUtils.isEmpty(installClickRule)) {
            this.installClickRule = installClickRule;
        }
    }

    public void setClickedClickRule(String clickedClickRule) {
        if (!TextUtils.isEmpty(clickedClickRule)) {
            this.clickedClickRule = clickedClickRule;
        }
    }

    public void set_802ClickRule(String click802Rule) {
        if (!TextUtils.isEmpty(click802Rule)) {
            this.click802Rule = click802Rule;
        }
    }

    public final void reportImp(StepImp imp) {
        // Unlike rcvMonitor, this path adds no auto-click header or params. It still sets
        // client-timestamp through replaceMacros.
        if (imp != null && imp.imp_url != null && imp.imp_url != Collections.EMPTY_LIST && imp.imp_url.size() > 0) {
            for (String impUrl : imp.imp_url) {
                impUrl = replaceMacros(impUrl);
                if (FileUtils2.isHttpsUrl(impUrl)) {
                    NetworkReporter.reportUrl(impUrl, getGlobalRcvHeader(), null);
                } else NetworkReporter.reportUrl(impUrl, getFilterHeader(), null);
            }
        }
    }

    @Override
    public void onPlayingStateChanged(int currentState, long position) {
        // States other than 0, 2, 4 and 5 report nothing.
        switch (currentState) {
            case 0:
                reportImp(findEventImp(StepImp.EVENT_START));
                break;
            case 2:
                reportImp(findEventImp(StepImp.EVENT_PAUSE));
                break;
            case 4:
                reportImp(findEventImp(StepImp.EVENT_EXIT));
                break;
            case 5:
                reportImp(findEventImp(StepImp.EVENT_COMPLETE));
                break;

        }
    }

    /**
     * Returns the first step whose event matches, or null. reportImp accepts null.
     */
    public final StepImp findEventImp(String target) {
        if (this.event_video_imp != null && this.event_video_imp.size() > 0) {
            for (StepImp e : this.event_video_imp) {
                if (TextUtils.equals(e.getEvent(), target)) {
                    AdxLogger.info("VideoImps", "触发监控上报" + target);
                    return e;
                }
            }
        }

        return null;
    }

    @Override
    public void onScaleShowedReportURL(int time) {
        List<StepImp> vacancy;
        synchronized (this.videoImpLock) {
            vacancy = new ArrayList<>();

            for (StepImp e : this.video_imp) {
                if (e.time == time) {
                    AdxLogger.info("VideoImps", "第%d秒触发监控上报", time);
                    reportImp(e);
                    vacancy.add(e);
                }
            }

            if (vacancy.size() > 0) {
                // removeAll only runs when a step matched, so the immutable default empty list is
                // never touched. A list assigned from parsing must support removal. Each matching
                // step is reported once and then dropped.
                this.video_imp.removeAll(vacancy);
            }
        }

    }

    @Override
    public void onShowedDelayReportURL() {
        List<StepImp> vacancy;
        synchronized (this.delayImpLock) {
            vacancy = new ArrayList<>();

            for (StepImp imp : this.delay_imp) {
                if (imp.imp_url != null && imp.imp_url != Collections.EMPTY_LIST && !imp.imp_url.isEmpty()) {
                    vacancy.add(imp);
                    // time is in seconds, so a step with time 3 is posted with a 3000 ms delay.
                    // Steps with no URLs are neither posted nor removed.
                    post(new DeleteInstallPackageTask(this, imp), imp.time * 1000L);
                }
            }

            if (vacancy.size() > 0) {
                this.delay_imp.removeAll(vacancy);
            }
        }

    }

    public String replaceMacros(String monitor) {
        if (TextUtils.isEmpty(monitor)) {
            return monitor;
        }

        long timestampMills = System.currentTimeMillis();

        // This is a side effect of every macro replacement. The header carries whole seconds while
        // __TIMESTAMP__ gets milliseconds. For 1700000000123 ms the header is "1700000000" and the
        // macro is "1700000000123".
        this.addHeader("client-timestamp", timestampMills / 1000 + "");

        monitor = monitor.replace("__TIMESTAMP__", String.valueOf(timestampMills));
        monitor = monitor.replace("__SEARCHID__", getSDKSearchID());
        monitor = monitor.replace("__LAT__", "");
        monitor = monitor.replace("__LON__", "");
        return monitor;
    }

    public void replaceMonitorImp() {
        // The default video_imp is immutable, so it is replaced before monitor steps are appended
        // to it.
        if (!this.video_trace.isEmpty() && this.video_imp.isEmpty()) {
            this.video_imp = new ArrayList<>();
        }

        replaceMonitorBody(this.video_trace, this.video_imp);
    }

    /**
     * Adds each monitor body url to the step with the same time, or to a new step.
     */
    public void replaceMonitorBody(List<MonitorBodyImp> monitors, List<StepImp> imp) {
        // Nothing happens for null or empty monitors or a null imp. Each monitor URL is added to
        // every step with the same time; when none exists, a new step is appended. A step added
        // here can also collect later monitors with the same show_time.
        if (monitors == null || monitors.isEmpty() || imp == null) {
            return;
        } else if (imp.size() > 0) {
            for (MonitorBodyImp item : monitors) {
                int show_time = item.show_time;
                boolean exist = false;
                for (StepImp stepImp : imp) {
                    if (stepImp.time == show_time) {
                        stepImp.imp_url.add(getMonitorBodyUrl(item));
                        exist = true;
                    }
                }

                if (!exist) {
                    List<String> monitor = new ArrayList<>();
                    monitor.add(getMonitorBodyUrl(item));
                    imp.add(new StepImp(item.show_time, monitor));
                }
            }
        } else {
            for (MonitorBodyImp item : monitors) {
                List<String> monitor = new ArrayList<>();
                monitor.add(getMonitorBodyUrl(item));
                imp.add(new StepImp(item.show_time, monitor));
            }
        }
    }

    public final Map getReportParams() {
        return (new CollectionBuilders.MapBuilder()).append("idea_id", idea_id + "").append("iclicashsid", getSearchID() + "").getMap();
    }

    public void cacheClkInfo() {
        if (clk.isEmpty() || TextUtils.isEmpty(app_package)) return;
        List<String> tplist = new ArrayList<>();
        ClickAdInfo clickAdInfo = new ClickAdInfo();
        for (String clkUrl : this.clk) {
            if (FileUtils2.isHttpsUrl(clkUrl)) {
                // Only non-https click URLs are cached. Nothing is cached when clk or app_package
                // is empty.
                continue;
            }
            tplist.add(clkUrl);
        }
        clickAdInfo.setClkList(tplist);
        clickAdInfo.setTraceRcvBean(getTraceRcvBean());
        clickAdInfo.setHeaderMap(getFilterHeader());
        clickAdInfo.setInstallClickRule(installClickRule);
        clickAdInfo.setClickedClickRule(clickedClickRule);
        clickAdInfo.set_802ClickRule(click802Rule);
        clickAdInfo.setUserId(user_id);
        clickAdInfo.setPlanId(planId);
        clickAdInfo.setUnitId(groupId);
        clickAdInfo.setPresentTimer(System.currentTimeMillis());

        if (UrlMacroUtils.containsToken(featureId, "704204")) {
            // The same ClickAdInfo may be stored under up to three keys: the package name plus
            // "0", "1" or "2", one per enabled rule.
            AdRequestStats.clickAdInfoMap.put(app_package + "0", clickAdInfo);
            AdxLogger.info("ClickAdInfo", "存入map中：" + AdRequestStats.clickAdInfoMap.toString());
        }

        if (!TextUtils.isEmpty(clickedClickRule)) {
            AdRequestStats.clickAdInfoMap.put(app_package + "1", clickAdInfo);
        }

        if (!TextUtils.isEmpty(click802Rule)) {
            AdRequestStats.clickAdInfoMap.put(app_package + "2", clickAdInfo);
        }
    }

    public final String buildPutTypeParam() {
        try {
            int put_type = getRealPutTypeValue();
            JSONObject rp_obj = new JSONObject();
            rp_obj.put("put_type", put_type);
            // Flag 10 is Base64.URL_SAFE | NO_WRAP, giving a single line with no '+' or '/'. The
            // JSON is like {"put_type":1}. On failure "" is returned, and callers then add no
            // suffix.
            return Base64.encodeToString(rp_obj.toString().getBytes(), 10);
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_NativeMaterial_onClickedReportWithPosition", e.getMessage(), e);
        }

        return "";
    }
}
