/*
 * Handles the load result for a syvelix video ad request. A MultiAdObject whose result payload is
 * an AdsObject stores the slot id on the host's intent and hands the ads to a ViewActionRunnable
 * on the main thread. A load failure, a payload of any other shape, or any throwable along the way
 * instead posts ShowRetryToastTask.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * Load callback for the syvelix video ad. A usable result is posted to the UI thread; any other
 * outcome ends in the retry toast.
 */
public final class AdLoadHandler implements AdRequestParam.ADLoadListener
{

    public final SyvelixVideoController host;
    public final String adSlotId;
    public final Context context;

    public AdLoadHandler(SyvelixVideoController ref0, String adSlotId, Context context)
    {
        host = ref0;
        this.adSlotId = adSlotId;
        this.context = context;
    }

    @Override
    public final void onADLoaded(IMultiAdObject adObject)
    {
        try
        {
            // Each cast is guarded, so anything other than a MultiAdObject with an AdsObject
            // payload falls through to onAdFailed.
            if(adObject instanceof MultiAdObject && ((MultiAdObject) adObject).getResultBean() != null && ((MultiAdObject) adObject).getResultBean().getPayload() instanceof AdsObject)
            {
                AdsObject ads = (AdsObject)((MultiAdObject) adObject).getResultBean().getPayload();
                host.intent.putExtra("adslotid", adSlotId);
                ThreadHelper.getMainHandler().post(new ViewActionRunnable(1, this, ads));
                // Returns only after a successful post; the other paths, including a caught
                // throwable, reach onAdFailed below.
                return;
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
        onAdFailed("");
    }

    @Override
    public final void onAdFailed(String s)
    {
        // Posted to the main handler because this callback may run off the UI thread, and the
        // toast needs the main thread.
        ThreadHelper.getMainHandler().post(new ShowRetryToastTask(this));
    }
}
