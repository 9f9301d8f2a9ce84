/*
 * Small click dispatcher whose kind decides what h is and what happens: cancel a video dialog,
 * forward to a DialogClickListener, or replay a layout.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

public final class GenericClickListener implements View.OnClickListener {
    public final Object h;
    /**
     * h must match the cast for its kind; otherwise the click throws ClassCastException.
     */
    public final int kind;

    public GenericClickListener(Object holder, int kind) {
        this.kind = kind;
        this.h = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ((SyvelixVideoDialog) h).cancel(); return;
            }
            case 1: {
                ((DialogClickListener) h).onClick(view); return;
            }
            // Every kind other than 0 and 1 casts h to NewSyvelixVideoLayout and replays.
            default: {
                ((NewSyvelixVideoLayout) h).replay();
            }
        }
    }
}
