package com.telrono.overseas.advlib.__remote__.core.proto.response;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.universe.MaterialImpl;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.ICliBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class Bottoming extends MaterialImpl {

    /**
     * 广告标题
     */
    public String title = "";

    public String adm = "";

    public String logo_url = "";
    /**
     * 主图地址
     */
    public String url = "";
    /**
     * 附图图片地址
     */
    public List<String> ext_urls = Collections.emptyList();

    public String c_url = "";

    public int native_ad_type = 0;
    /**
     * 广告源
     */
    public int ad_src;

    public String union = "";
    public String appid = "";
    public String adslotid = "";

    /**
     * 曝光上报
     */
    public List<String> imp = Collections.emptyList();

    /**
     * 点击上报
     */
    public List<String> clk = Collections.emptyList();

    /**
     * Both locks are only taken with tryLock, so a report already running on another thread makes
     * a second call send nothing rather than wait.
     */
    public final ReentrantLock showedLock = new ReentrantLock();
    public final ReentrantLock clickedLock = new ReentrantLock();

    @Override
    public boolean isEmpty() {
        // Counts as empty only when all three ids are blank and both report lists are empty.
        return TextUtils.isEmpty(union) && TextUtils.isEmpty(appid) && TextUtils.isEmpty(adslotid) && EmptyUtils.isEmptyCollection(imp) && EmptyUtils.isEmptyCollection(clk);
    }

    public Bottoming() {
        super();
    }

    @Override
    public List<String> getBmpUrlList() {
        // The main image comes first, followed by the extra images.
        return new CollectionBuilders.ListBuilder<String>().add(url).add(ext_urls).toList();

    }

    @Override
    public void onShowedReport() {
        try {
            // Unlike clk, imp is left in place, so every call sends the impression URLs again.
            if (imp != null && imp != Collections.EMPTY_LIST && imp.size() > 0 && showedLock.tryLock()) {
                NetworkReporter.reportUrls(imp.toArray(new String[imp.size()]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_Bottoming_onShowedReport", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                // unlock throws IllegalMonitorStateException when this thread never acquired the
                // lock, because the list was empty or tryLock failed; that case is ignored on
                // purpose.
                showedLock.unlock();
            } catch (IllegalMonitorStateException ignore) {

            }
        }
    }

    @Override
    public void onShowedExposeReport(View container) {

    }

    @Override
    public void onVideoExposeReport(View container, int visiblePercent) {

    }

    @Override
    public void onScaleShowedReportURL(int showTime) {

    }

    @Override
    public void onShowedDelayReportURL() {

    }

    @Override
    public void onPlayingStateChanged(int type, long posMills) {
    }

    @Override
    public void onDpClickedReport() {

    }

    @Override
    public void onClickedReport() {
        try {
            if (clk != null && clk != Collections.EMPTY_LIST && clk.size() > 0 && clickedLock.tryLock()) {
                NetworkReporter.reportUrls(clk.toArray(new String[clk.size()]));
                // Clearing clk after sending means later click reports find it empty and send
                // nothing, so this path reports clicks once.
                clk =  Collections.emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_Bottoming_onClickedReport", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                clickedLock.unlock();
            } catch (IllegalMonitorStateException ignore) {

            }
        }
    }

    @Override
    public void onClickedReportWithPosition(Map<String, Integer> posList) {
        try {
            if (clk != null && clk != Collections.EMPTY_LIST && clk.size() > 0 && clickedLock.tryLock()) {
                List<String> mClk = clk;
                String base64Params = null;
                try {
                    if (posList != null && posList.size() > 0) {
                        // The position map becomes JSON, then URL-safe Base64 without line breaks
                        // but with padding; {"x":1} encodes to eyJ4IjoxfQ==.
                        base64Params = android.util.Base64.encodeToString(new JSONObject(posList).toString().getBytes(), android.util.Base64.URL_SAFE | Base64.NO_WRAP);
                        AdxLogger.debug("AdRequest", "report append ==> \"" + base64Params + "\"", new Object[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an encoding failure base64Params stays null and the unmodified click URLs
                    // are still sent.
                    BugReporter.reportObjectError(this, "exp_Bottoming_onClickedReportWithPosition",  e.getMessage(), e);
                }
                // append the encoded click position to every click url
                if (!TextUtils.isEmpty(base64Params)) {
                    mClk = new ArrayList<String>();
                    for (String clk : clk) {
                        // For example, "u" with position {"x":1} is sent as "u.05eyJ4IjoxfQ==".
                        mClk.add(clk + ".05" + base64Params);
                    }
                }
                // Clearing clk after sending means later click reports find it empty and send
                // nothing.
                NetworkReporter.reportUrlList(mClk);
                clk = Collections.emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_Bottoming_onClickedReportWithPosition2", e.getMessage(), e);
        } finally {
            try {
                clickedLock.unlock();
            } catch (IllegalMonitorStateException ignore) {

            }
        }
    }

    @Override
    public void doClick(View view) {

    }

    @Override
    public String getAdm() {
        return adm;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLogoUrl() {
        return logo_url;
    }

    @Override
    public String getMajorImageUrl() {
        return url;
    }

    @Override
    public ICliBundle toICliBundle() {
        ICliBundle castBundle = new ICliBundle();
        Bundle castParams = new Bundle();
        castParams.putString("union", union);
        castParams.putString("appid", appid);
        castParams.putString("adslotid", adslotid);
        // Only the three ids are packed under the "bottoming" key; title, images and report lists
        // are left out.
        castBundle.tbundle.putBundle("bottoming", castParams);
        castBundle.DataType = 2;
        return castBundle;
    }


}
