/*
 * Puts off one call to MultiAdObject.presentRewardVideo with the stored activity and listener, so
 * it can be posted as a Runnable. It holds nothing beyond its three final fields and does no
 * destroyed check itself.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.app.Activity;

import com.telrono.overseas.advlib.core.AdRequestParam;

public final class RewardVideoShowTask implements Runnable {
    public final MultiAdObject adObject;
    public final Activity activity;
    public final AdRequestParam.ADRewardVideoListener listener;

    public RewardVideoShowTask(MultiAdObject insMultiAdObject, Activity activity2, AdRequestParam.ADRewardVideoListener aDRewardVideoListener) {
        this.adObject = insMultiAdObject;
        this.activity = activity2;
        this.listener = aDRewardVideoListener;
    }

    @Override
    public final void run() {
        this.adObject.presentRewardVideo(this.activity, this.listener);

    }
}
