/*
 * The action depends on type: 0 casts target to EndViewBuilder and performs the ad's native click
 * with the builder's context, and any other value casts it to DownloadDialog and dismisses it, so
 * target's class must match its type.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    
    public final Object target;


    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch(this.type) {
        case 0:
            EndViewBuilder builder = (EndViewBuilder)this.target;
            builder.adsObject.doNativeClick(builder.context);
            break;
        default:
            DownloadDialog dialog = (DownloadDialog)this.target;
            dialog.dismiss();
        }

    }
}
