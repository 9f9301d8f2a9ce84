/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilano.sdk.banner.unitgroup.api.CustomBannerAdapter;
import com.brilano.sdk.banner.unitgroup.api.CustomBannerEventListener;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdSource;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATBaseAdAdapter;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

/**
 * A banner slot view: loads through the placement's custom adapter (see ATAdSource) and then, on
 * the main thread, shows the adapter's banner view inside itself.
 */
public class ATBannerView extends FrameLayout {
    public String placementId;
    public ATBannerListener bannerListener;
    public ATAdRevenueListener revenueListener;
    public Map<String, Object> localExtra;
    private CustomBannerAdapter adapter;
    private ATAdInfo adInfo;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String id) {
        this.placementId = id;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.bannerListener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        this.localExtra = extra;
    }

    public void loadAd() {
        ATAdSource.load(getContext(), placementId, localExtra, CustomBannerAdapter.class, new ATAdSource.Callback() {
            @Override
            public void onLoaded(ATBaseAdAdapter loaded, ATAdInfo info, CustomNativeAd nativeAd) {
                adapter = (CustomBannerAdapter) loaded;
                adInfo = info;
                adapter.mImpressionEventListener = new BannerEvents(info);
                // The adapter may build its banner view right after it reports the load.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        View banner = adapter.getBannerView();
                        if (banner != null && banner.getParent() != ATBannerView.this) {
                            if (banner.getParent() instanceof ViewGroup) {
                                ((ViewGroup) banner.getParent()).removeView(banner);
                            }
                            removeAllViews();
                            addView(banner);
                        }
                        if (bannerListener != null) {
                            bannerListener.onBannerLoaded();
                        }
                    }
                });
            }

            @Override
            public void onFailed(AdError error) {
                if (bannerListener != null) {
                    bannerListener.onBannerFailed(error);
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adapter != null && adapter.isAdReady(), adInfo);
    }

    public void destroy() {
        removeAllViews();
        if (adapter != null) {
            adapter.destory();
            adapter = null;
        }
    }

    private final class BannerEvents implements CustomBannerEventListener {
        private final ATAdInfo info;

        BannerEvents(ATAdInfo info) {
            this.info = info;
        }

        @Override
        public void onBannerAdShow() {
            if (bannerListener != null) {
                bannerListener.onBannerShow(info);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(info);
            }
        }

        @Override
        public void onBannerAdClicked() {
            if (bannerListener != null) {
                bannerListener.onBannerClicked(info);
            }
        }

        @Override
        public void onBannerAdClose() {
            if (bannerListener != null) {
                bannerListener.onBannerClose(info);
            }
        }
    }
}
