package com.telrono.overseas.advlib.__remote__.core.proto.response;

import android.view.View;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.universe.MaterialImpl;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Response extends MaterialImpl {

    public boolean success = false;

    /**
     * The default is immutable, but the pop methods call remove or clear only when the list is
     * non-empty; a parsed list must support removal.
     */
    public List<AdsObject> ads = Collections.emptyList();

    public int cooldown_time = 0;

    public Map<String, Object> ext = Collections.emptyMap();
    /**
     * Points at the same map object as ext at construction; assigning a new map to ext later
     * leaves thirdparty unchanged.
     */
    public Map<String, Object> thirdparty = ext;
    public String search_id = "";

    public Response() {
    }

    public Response(@NonNull String slotId) {
        putStash("adslotid", slotId);
    }

    public String getAdslotId() {
        return getStash("adslotid", "");
    }

    public void setAdslotId(String adslotId) {
        putStash("adslotid", adslotId);
    }


    /**
     * Only sets the back-reference; getDataModel does the fuller preparation.
     */
    public void initArgs() {

        for (AdsObject PMNAdModel : ads) {
            PMNAdModel.setResponseReference(this);
        }
    }

    @Override
    public List<String> getBmpUrlList() {
        if (!EmptyUtils.isEmptyCollection(ads)) {
            final AdsObject PMNAdModel = getDataModel(0);
            if (null != PMNAdModel) {
                return PMNAdModel.getBmpUrlList();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Each call pushes slot id, search id and the back-reference into the ad and reruns its sync
     * steps, and every getter below goes through it. An index out of range throws.
     */
    public AdsObject getDataModel(int index) {
        final AdsObject PMNAdModel = ads.get(index);
        PMNAdModel.putStash("adslotid", getAdslotId());
        PMNAdModel.putStash("searchid", search_id);
        PMNAdModel.search_id = search_id;
        PMNAdModel.setResponseReference(this);
        PMNAdModel.syncDataToChild();
        PMNAdModel.replaceMonitorBody();
        PMNAdModel.initArgs();
        return PMNAdModel;
    }

    /**
     * Removes and returns the first ad. When none are left it returns a new AdsObject carrying
     * this response's lasterror, defaulting to "AD model empty".
     */
    public AdsObject popDataModel() {
        if (ads.size() > 0) {
            final AdsObject PMNAdModel = getDataModel(0);
            if (PMNAdModel != null) {
                ads.remove(PMNAdModel);
                return PMNAdModel;
            } else {
                return PMNAdModel;
            }
        }
        AdsObject empty = new AdsObject();
        empty.putStash("lasterror", getStash("lasterror", "AD model empty"));
        return empty;
    }

    /**
     * Prepares every ad before clearing the list. With no ads the result holds one placeholder, so
     * it is never empty.
     */
    public List<AdsObject> popDataModels() {
        final List<AdsObject> list = new ArrayList<AdsObject>();
        if (ads.size() > 0) {
            final int adCount = ads.size();
            for (int i = 0; i < adCount; i++) {
                list.add(getDataModel(i));
            }
            ads.clear();
        } else {
            AdsObject empty = new AdsObject();
            empty.putStash("lasterror", getStash("lasterror", "AD model empty"));
            list.add(empty);
        }
        return list;
    }

    @Override
    public String getMajorImageUrl() {
        if (!EmptyUtils.isEmptyCollection(ads)) {
            final AdsObject PMNAdModel = getDataModel(0);
            if (null != PMNAdModel) {
                return PMNAdModel.getMajorImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (!EmptyUtils.isEmptyCollection(ads)) {
            final AdsObject PMNAdModel = getDataModel(0);
            if (null != PMNAdModel) {
                return PMNAdModel.getTitle();
            }
        }
        return "";
    }

    @Override
    public String getLogoUrl() {
        if (!EmptyUtils.isEmptyCollection(ads)) {
            final AdsObject PMNAdModel = getDataModel(0);
            if (null != PMNAdModel) {
                return PMNAdModel.getLogoUrl();
            }
        }
        return "";
    }

    @Override
    public String getAdm() {
        if (!EmptyUtils.isEmptyCollection(ads)) {
            final AdsObject PMNAdModel = getDataModel(0);
            if (null != PMNAdModel) {
                return PMNAdModel.getAdm();
            }
        }
        return "";
    }

    @Override
    public void onShowedExposeReport(View container) {
        // Report calls fan out to every ad, not just the first.
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onShowedExposeReport(container);
        }
    }

    @Override
    public void onVideoExposeReport(View container, int progress) {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onVideoExposeReport(container, progress);
        }
    }

    @Override
    public void onScaleShowedReportURL(int arg) {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onScaleShowedReportURL(arg);
        }
    }

    @Override
    public void onShowedDelayReportURL() {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onShowedDelayReportURL();
        }
    }

    @Override
    public void onDpClickedReport() {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onDpClickedReport();
        }
    }

    @Override
    public void onPlayingStateChanged(int action, long position) {
    }

    @Override
    public void onShowedReport() {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onShowedReport();
        }
    }

    @Override
    public void onClickedReport() {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onClickedReport();
        }
    }

    @Override
    public void onClickedReportWithPosition(Map<String, Integer> posList) {
        if (ads == null) return;
        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).onClickedReportWithPosition(posList);
        }
    }

    @Override
    public void doClick(View view) {

    }
}
