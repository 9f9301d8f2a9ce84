/*
 * Passes download cancel and status-change requests to the attached AdsObject, and ignores them
 * while none has been attached through setAdsObject.
 */
package com.telrono.overseas.advlib.__remote__.core;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.core.DownloadAdController;

/**
 * 将下载控制操作转发给广告对象。
 */
public class AdsDownloadController extends DownloadAdController {

    public AdsObject adsObject;

    @Override
    public void cancelDownload() {
        if (adsObject != null) {
            adsObject.cancelDownload();
        }
    }

    @Override
    public void changeDownloadStatus() {
        if (adsObject != null) {
            adsObject.changeDownloadStatus();
        }
    }

    /**
     * Passing null detaches the object, after which both overrides do nothing.
     */
    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

}
