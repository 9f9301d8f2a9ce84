package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

/**
 * Forwards download bar clicks to the owning layout, passing both the bar and the clicked view.
 */
public final class DownloadClickAdapter implements DownloadActionHost.DownloadClickListener { public final SyvelixVideoLayout owner;
    public DownloadClickAdapter(SyvelixVideoLayout owner) { this.owner = owner; }

    @Override public final void onClick(View downloadBar, View clickView) { owner.onDownloadClick(downloadBar,clickView);
    }
}
