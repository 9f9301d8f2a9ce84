package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;

/**
 * <pre>
 * 板式“下载栏”的点击，仅允许一次点击
 * </pre>
 */
public final class SingleShotClickListener implements View.OnClickListener { public int clickCount;
    public final View downloadBar;
    public final SyvelixVideoLayout owner;
    public SingleShotClickListener(SyvelixVideoLayout owner, DownloadBar2 downloadBar) { this.owner = owner; this.downloadBar = downloadBar; clickCount = 0; }
    /**
     * Only the first click acts. Every later click returns at once because the counter is
     * incremented before the check. Message 31 is posted only for a nonzero request id, and before
     * the ad click.
     */
    @Override
    public final void onClick(View v) { if (++clickCount > 1) return; SyvelixVideoLayout self = owner; SyvelixVideoReporter.reportEvent(self.getContext(), self.ad, "CLICK_VIDEO_TO_LANDPAGE"); if (self.requestId != 0) EventBus.getInstance().post(new Message2(31, Integer.valueOf(self.requestId))); self.ad.doClick(self.getContext(), null, (DownloadBar) downloadBar, self.touchParams); }
}
