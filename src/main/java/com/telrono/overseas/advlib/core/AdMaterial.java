/*
 * Declares the contract for one ad creative: its title, images, logo, click URLs and markup,
 * report hooks for show, exposure, click and playback events, a settable header map, task posting
 * with an optional delay, and a key-value stash of Serializable values.
 */
package com.telrono.overseas.advlib.core;

import android.view.View;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface AdMaterial {

    void onShowedDelayReportURL();

    Map<String, String> getGlobalRcvHeader();

    void setGlobalRcvHeader(Map<String, String> header);

    List<String> getBmpUrlList();

    String getAdm();

    ICliBundle toICliBundle();

    String getClickUrl();

    /**
     * Overload taking a map of named integers, the same argument type that
     * onClickedReportWithPosition accepts.
     */
    String getClickUrl(Map<String, Integer> sideMap);

    String getMajorImageUrl();

    String getLogoUrl();

    AdMaterial getMaterial();

    AdMaterial getMaterial(String key);

    void onPlayingStateChanged(int state, long time);

    int getIdeaId();

    String getTitle();

    void onVideoExposeReport(View view, int time);

    void doClick(View view);

    void onClickedReport();

    void onDpClickedReport();

    void onClickedReportWithPosition(Map<String, Integer> side);

    void onShowedExposeReport(View view);

    void onScaleShowedReportURL(int value);

    void onShowedReport();

    void post(Runnable task);

    void post(Runnable task, long time);

    <T extends Serializable> void putStash(String key, T value);

    <T extends Serializable> T getStash(String key);

    <T extends Serializable> T getStash(String key, T defValue);
}
