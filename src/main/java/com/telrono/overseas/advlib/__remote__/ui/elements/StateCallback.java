package com.telrono.overseas.advlib.__remote__.ui.elements;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

/**
 * Works out a trigger's idle text off the main thread (it looks at installed packages and
 * downloaded files) and shows it on the main thread. While a download runs the title keeps its
 * progress, unless force is set.
 */
public class StateCallback extends ThreadHelper.BackgroundTask<String> {
    public final DownloadTrigger trigger;
    public final boolean force;
    public final AdsObject adsObject;

    public StateCallback(DownloadTrigger trigger, boolean force, AdsObject adsObject) {
        this.trigger = trigger;
        this.force = force;
        this.adsObject = adsObject;
    }

    @Override
    public String asyncRun() {
        return trigger.getInitHintText(adsObject);
    }

    @Override
    public void onPostResult(String text) {
        trigger.runnableList.remove(this);
        if (trigger.mTitle != null && (force || trigger.mState != DownloadMan2.STATUS_RUNNING)) {
            trigger.mTitle.setText(text);
        }
    }
}
