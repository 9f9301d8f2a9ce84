/*
 * Main-thread task that shows the no-ads, try-again-later toast from the string resource, using
 * the AdLoadHandler's context.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;

public final class ShowRetryToastTask implements Runnable
{

    public final AdLoadHandler handler;

    public ShowRetryToastTask(AdLoadHandler ref0)
    {
        handler = ref0;
    }

    @Override
    public final void run()
    {
        Context context = handler.context;
        ToastUtils.show(context, context.getResources().getString(R.string.qm_oversea_local_no_ads_try_again_later));
    }
}
