/*
 * Runnable that takes the BannerRenderTask held in the holder's target and passes its ad object,
 * container and listener to MultiAdObject.showBindView, which finishes the bindView path.
 */
package com.telrono.overseas.advlib.__remote__.core;

import cn.thinkingdata.analytics.D_2;

public final class ShowBindViewTask implements Runnable {

        public final D_2 holder;

        public ShowBindViewTask(D_2 holder) {
            this.holder = holder;
        }


        @Override
        public final void run() {
            // holder.target must be a BannerRenderTask, or this cast throws.
            BannerRenderTask outer = (BannerRenderTask)holder.target;
            MultiAdObject.showBindView(outer.adObject, outer.container, outer.listener);
        }
    }
