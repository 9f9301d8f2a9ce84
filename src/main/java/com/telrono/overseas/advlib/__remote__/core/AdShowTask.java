/*
 * Defers a MultiAdObject.presentInteraction call, with the activity and listener captured at
 * construction, until a handler or executor runs this task.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.app.Activity;

import com.telrono.overseas.advlib.core.AdRequestParam;

public final class AdShowTask implements Runnable {

    public final MultiAdObject adObject;
    public final Activity activity;
    public final AdRequestParam.ADInteractionListener listener;


    public AdShowTask(MultiAdObject adObject, Activity activity, AdRequestParam.ADInteractionListener listener) {
        this.adObject = adObject;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public final void run() {
        adObject.presentInteraction(activity, listener);
    }
}
