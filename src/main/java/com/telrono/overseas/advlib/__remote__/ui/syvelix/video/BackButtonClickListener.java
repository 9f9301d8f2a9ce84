/*
 * Adapts a view click to the board's back-button listener by calling onClickBackButton.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener
{

    public final SyvelixVideoBoards.BackButtonListener listener;

    public BackButtonClickListener(SyvelixVideoBoards.BackButtonListener ref0)
    {
        listener = ref0;
    }

    @Override
    public final void onClick(View view)
    {
        listener.onClickBackButton();
    }
}
