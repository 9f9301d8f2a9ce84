/*
 * Frame that hosts a FeedTwistLayout built for one ad. setAdsObject stores the ad and turns a
 * visibility keyword into a View visibility constant for the layout's tips. It then builds the
 * twist layout from the ad's twist events, slot id and search id, and adds it centred at its
 * natural size. The stored ad is dropped when the view leaves the window.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import callbacks.ContextHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.business.splash.SplashUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.FeedTwistLayout;

public class FeedTwistView extends FrameLayout {
    public AdsObject adsObject;
    public int tipsVisibility;


    public FeedTwistView(@NonNull Context context) {
        super(context);
    }

    public FeedTwistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adsObject = null;
    }

    public void setAdsObject(AdsObject adsObject, String visibility) {
        this.adsObject = adsObject;
        int visibility1;
        // Null, empty or any word other than "invisible" or "gone" gives 0 (View.VISIBLE).
        // "invisible" gives 4 (View.INVISIBLE) and "gone" gives 8 (View.GONE); the match is
        // case-sensitive.
        if (TextUtils.isEmpty(visibility)) {
            visibility1 = 0;
        } else {
            if (visibility.equals("invisible")) {
                visibility1 = 4;
            } else if (visibility.equals("gone")) {
                visibility1 = 8;
            } else {
                visibility1 = 0;
            }
        }
        this.tipsVisibility = visibility1;
        Context context = getContext();
        // adsObject must be non-null because its getters are called directly. The last argument is
        // true only when getAdType() returns 4 or 12.
        FeedTwistLayout twistLayout = new FeedTwistLayout(context, SplashUtils.getTwistEvents(this.adsObject), adsObject.getAdslotId(), adsObject.getSearchID(),adsObject.getAdType() == 4 || adsObject.getAdType() == 12);
        twistLayout.setTwistListener(new ContextHolder(this, 28));
        FrameLayout.LayoutParams lytpspar = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lytpspar.gravity = Gravity.CENTER;
        twistLayout.setTipsVisible(this.tipsVisibility);
        // Each call adds another twist layout rather than replacing the earlier one.
        addView(twistLayout, lytpspar);
    }

}
