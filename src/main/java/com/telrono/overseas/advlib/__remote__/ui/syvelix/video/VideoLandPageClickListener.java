package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;

/**
 * 点击视频跳转落地页
 */
public final class VideoLandPageClickListener implements View.OnClickListener { public final SyvelixVideoLayout owner;
    public VideoLandPageClickListener(SyvelixVideoLayout owner) { this.owner = owner; }
    @Override
    public final void onClick(View v) { SyvelixVideoLayout self = owner; SyvelixVideoReporter.reportEvent(self.getContext(),self.ad, "CLICK_VIDEO_TO_LANDPAGE"); try { View view = new View(self.hostContext);
            // A fresh throwaway view carries the touch parameters under TouchHelper.tagKey for the
            // chain to read. An empty map is not attached.
            if (self.touchParams != null && !self.touchParams.isEmpty()) view.setTag(TouchHelper.tagKey, self.touchParams); String clickurl = self.ad.getNativeMaterial().c_url; PresenterChain.Builder builder = new PresenterChain.Builder(); builder.addAdsObject(self.ad).addJumpToTargetH5(self.hostContext, clickurl,false).build() .onClick(view); } catch (Exception e) { e.printStackTrace(); } }
}
