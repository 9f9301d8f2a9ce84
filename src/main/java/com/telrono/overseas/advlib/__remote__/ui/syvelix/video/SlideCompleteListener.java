/*
 * Callback for a finished twist gesture. It posts a click event with the gesture's three values
 * and count, the ad's slot and search ids, and type 1, then lets the owner layout handle the twist
 * layout and anchor view.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.elements.twist.SyvelixTwistLayout;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistCallback;

public final class SlideCompleteListener implements TwistCallback
{

    public final NewSyvelixVideoLayout owner;
    public final SyvelixTwistLayout listener;
    public final View anchorView;

    public SlideCompleteListener(NewSyvelixVideoLayout ref0, SyvelixTwistLayout ref1, View ref2)
    {
        owner = ref0;
        listener = ref1;
        anchorView = ref2;
    }

    @Override
    public final void onComplete(float f, float f1, float f2, int i)
    {
        NewSyvelixVideoLayout.postClickEvent(f, f1, f2, i, owner.ad.getAdslotId(), owner.ad.getSearchID(), 1);
        owner.handleTwistComplete(listener, anchorView);
    }
}
