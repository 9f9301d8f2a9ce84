/*
 * Placeholder material whose reporting, click and playback callbacks do nothing and whose getters
 * return empty strings or an empty list. MaterialImpl.getMaterial returns this single shared
 * instance, so click URLs delegated through it come back empty rather than null.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.universe;

import android.view.View;

import com.telrono.overseas.advlib.core.AdMaterial;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DumbMaterial extends MaterialImpl {
    /**
     * Starts null and is filled by the first getInstance call. Because the field is public and not
     * final, outside code can still replace or clear it.
     */
    public static DumbMaterial INSTANCE;

    /**
     * Builds the instance lazily on the first call and hands back the same object on later calls.
     * The check and the assignment are not synchronized.
     */
    public static AdMaterial getInstance() {
        if (DumbMaterial.INSTANCE == null) {
            DumbMaterial.INSTANCE = new DumbMaterial();
        }
        return DumbMaterial.INSTANCE;
    }

    @Override
    public String getClickUrl() {
        // An empty string, not null, so callers can use the value without a null check.
        return "";
    }

    @Override
    public String getAdm() {
        return "";
    }

    @Override
    public void onShowedReport() {

    }

    @Override
    public void onShowedDelayReportURL() {

    }

    @Override
    public void onClickedReport() {

    }

    @Override
    public void onScaleShowedReportURL(int viewScaleRatio) {

    }

    @Override
    public void onPlayingStateChanged(int state, long timestamp) {

    }

    @Override
    public void doClick(View view) {

    }

    @Override
    public void onVideoExposeReport(View listView, int times) {

    }

    @Override
    public void onShowedExposeReport(View view) {

    }

    @Override
    public void onDpClickedReport() {

    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public String getMajorImageUrl() {
        return "";
    }

    @Override
    public List<String> getBmpUrlList() {
        // An empty list, so loops such as performImageDownload run zero times.
        return Collections.emptyList();
    }

    @Override
    public void onClickedReportWithPosition(Map<String, Integer> map) {

    }

    @Override
    public String getClickUrl(Map<String, Integer> map) {
        return "";
    }
}
