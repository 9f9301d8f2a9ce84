/*
 * A single Runnable that carries one of three deferred actions chosen by kind: 0 seeks the player
 * to the layout's stored play time, 1 reloads an ad through the controller's callback, and any
 * other value starts a flip animation on an image.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.syvelix.VideoPlayerControl;

public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ViewActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public ViewActionRunnable(ImageView view, FlipAnimation animation) {
        this.kind = 2;
        this.payload = view;
        // The animation is stored as target and the view as payload, which matches how the default
        // branch casts them.
        this.target = animation;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SyvelixVideoLayout target = (SyvelixVideoLayout) this.target;
                VideoPlayerControl payload = (VideoPlayerControl) this.payload;
                payload.seekTo(target.playTimeMillis);
                return;
            case 1:
                AdLoadHandler target1 = (AdLoadHandler) this.target;
                AdsObject payload1 = (AdsObject) this.payload;
                SyvelixVideoController host;
                // host is assigned only when the ad is non-null; a null ad or a missing callback
                // ends the run.
                if (payload1 == null || (host = target1.host).callback == null) {
                    return;
                }
                host.callback.removeAllViews();
                SyvelixVideoController host3 = target1.host;
                host3.callback.load(target1.context, payload1, host3.intent);
                return;
            default:
                ImageView payload2 = (ImageView) this.payload;
                payload2.startAnimation((FlipAnimation) this.target);
                return;
        }
    }
}
