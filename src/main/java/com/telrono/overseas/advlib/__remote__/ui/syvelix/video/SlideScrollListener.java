/*
 * Callback for a swipe on the video layout. It posts a click event with the scroll value, zeros in
 * the other gesture slots and type 2, then hands the swipe layout and anchor view to the same
 * handleTwistComplete as the twist path.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.elements.twist.NewSyvelixSwipeLayout;

public final class SlideScrollListener implements NewSyvelixSwipeLayout.SwipeListener
{

    public final NewSyvelixVideoLayout owner;
    public final NewSyvelixSwipeLayout scrollWatcher;
    public final View anchorView;

    public SlideScrollListener(NewSyvelixVideoLayout ref0, NewSyvelixSwipeLayout ref1, View ref2)
    {
        owner = ref0;
        scrollWatcher = ref1;
        anchorView = ref2;
    }

    @Override
    public final void onScroll(float f)
    {
        NewSyvelixVideoLayout.postClickEvent(f, 0.0F, 0.0F, 0, owner.ad.getAdslotId(), owner.ad.getSearchID(), 2);
        owner.handleTwistComplete(scrollWatcher, anchorView);
    }
}
