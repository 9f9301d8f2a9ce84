package app.ads.callbacks;

import com.telrono.overseas.advlib.__remote__.utils.oqmn;
import com.telrono.overseas.advlib.core.oqmk;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmb;
import com.telrono.overseas.advlib.trdparty.unionset.utils.oqmh;

/**
 * Forwards video status to an optional listener. Each callback is logged even when the listener is
 * null.
 */
public final class VideoStatusBridge implements oqmh.oqm {
    public final oqmb adapter;
    public final oqmk.oqm listener;

    public VideoStatusBridge(oqmb adapter, oqmk.oqm listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onVideoCompleted(int playType, String position) {
        oqmn.oqma("TopOnAdModelWrapper", "VideoStatusHelper onVideoCompleted");
        oqmk.oqm videoAdListener = this.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdComplete();
        }
        // This runs after the listener call and whether or not a listener is set, so the adapter
        // always sees completion.
        this.adapter.b.oqmf();
    }

    @Override
    public final void onVideoPlayStart(int playType) {
        oqmn.oqma("TopOnAdModelWrapper", "VideoStatusHelper onVideoPlayStart");
        oqmk.oqm videoAdListener = this.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlay();
        }
    }

    @Override
    public final void onVideoProgress(int progress) {
        oqmn.oqma("TopOnAdModelWrapper", "VideoStatusHelper onVideoProgress = " + progress);
        oqmk.oqm videoAdListener = this.listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoProgress(progress);
        }
    }
}
