/*
 * Turns a loaded ad object into the mediation SDK's native ad. The constructor copies the title,
 * text, images, logo and call-to-action text, marks the creative as video or image, and then
 * reports itself to the load callback. After that, prepare binds the container and click views
 * with an AdEventListener, and getAdMediaView returns the video view for video creatives. destroy
 * releases both the base ad and the ad object.
 */
package com.telrono.overseas.advlib.topon.natives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.AppInformation;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;
import java.util.Objects;

public class AdxNativeWrapper extends CustomNativeAd {

    public final IMultiAdObject adObject;

    public final Context context;

    public final LoadCallbackListener listener;

    public AdxNativeWrapper(Context context, IMultiAdObject adObject, LoadCallbackListener listener) {
        this.adObject = adObject;
        this.context = context;
        this.listener = listener;

        // A null ad object leaves the wrapper empty and skips the success callback.
        if (adObject == null) {
            return;
        }
        // Initialize AD information metadata
        setTitle(adObject.getTitle());
        setDescriptionText(adObject.getDesc());
        setAppPrice(adObject.getECPM());
        setImageUrlList(adObject.getImageUrls());
        setAdLogoView(adObject.getAdLogoView(context));

        // This default action text is replaced when the interaction type is 2, even if that ad has
        // no app information.
        String callToActionText = "View Now";
        if (adObject.getInteractionType() == 2) {
            AppInformation appInformation = adObject.getAppInformation();
            if (appInformation != null) {
                setIconImageUrl(adObject.getAppLogoUrl());
                setAdAppInfo(new AppInfoAdapter(appInformation, adObject));
            }
            callToActionText = "Open Now";
        }

        // Material types 4 and 9 take the video path. That path also registers a
        // VideoStateListener to forward video start and end events.
        if (adObject.getMaterialType() == 4 || adObject.getMaterialType() == 9) {
            // video
            setVideoDuration(adObject.getVideoDuration());
            // getAdMediaView checks this source type, so only creatives marked "1" return a media
            // view.
            mAdSourceType = "1";
            adObject.setOnMediaStateListener(new VideoStateListener(this));
        } else {
            mAdSourceType = "2";
        }
        setCallToActionText(callToActionText);
        // Success is reported from inside the constructor, so the callback runs before the caller
        // has assigned this wrapper to the adapter.
        listener.onSuccess(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.adObject != null) {
            this.adObject.destroy();
        }
    }

    @Override
    public View getAdMediaView(Object... object) {
        if (this.adObject != null && Objects.equals(mAdSourceType, "1")) {
            //Get MediaView, only for video creative. Ignore img creative
            View mediaView = adObject.getMediaiView(context, null);
            return mediaView;
        }
        return null;
    }

    /**
     * Register AD view and third-party offer click-able view
     */
    @Override
    public void prepare(View container, ATNativePrepareInfo prepareInfo) {
        List<View> clickViews = prepareInfo.getClickViewList();

        // Binding needs a ViewGroup. Any other container, or a missing ad object, leaves the
        // events unbound.
        if (adObject != null && container instanceof ViewGroup) {
            adObject.bindEvent((ViewGroup) container, clickViews, new AdEventListener(this));
        }
    }

    public interface LoadCallbackListener {
        void onSuccess(CustomNativeAd ad);

        void onFail(String code, String msg);
    }
}
