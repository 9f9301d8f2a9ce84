/*
 * Runs on the adapter's caching executor to turn a loaded SDK native ad into ready assets: an icon
 * drawable, a media view and a call-to-action label. Image downloads are started through the
 * adapter's drawable futures and awaited with a timeout, and any image that fails is simply left
 * out. When done, it posts a NativeAdAssembler to the main thread, which builds and reports the
 * MAX ad.
 */
package telrono.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class NativeAssetLoader implements Runnable {
    public final IMultiAdObject adObject;
    public final NativeAdListener owner;

    public NativeAssetLoader(NativeAdListener newOwner, IMultiAdObject newAd) {
        owner     = newOwner;
        adObject  = newAd;
    }

    @Override
    public void run() {
        NativeAdListener owner = this.owner;
        Context context = owner.context;
        QunionMediationAdapter1 adapter = owner.adapter;
        IMultiAdObject ad = adObject;

        Future future = null;
        // The icon is requested only when the SDK gives a valid logo URL; otherwise the ad has no
        // icon.
        if(StringUtils.isValidString(ad.getAppLogoUrl())) {
            final String iconUrl = ad.getAppLogoUrl();
            adapter.log("Adding native ad icon (" + iconUrl + ") to queue to be fetched");
            future = adapter.createDrawableFuture(iconUrl, context.getResources());
        }

        // The server parameter "image_task_timeout_seconds" sets the wait for each image,
        // defaulting to 10 when absent.
        long timeoutSeconds = BundleUtils.getInt("image_task_timeout_seconds", 10, owner.serverParams);

        Drawable iconDrawable = null;
        if (future != null) {
            try {
                // This blocks the executor thread. The icon and the main image are awaited one
                // after the other, so with the default of 10 the worst case is about 20 seconds.
                iconDrawable = (Drawable) future.get(timeoutSeconds, TimeUnit.SECONDS);
            } catch (Throwable th) {
                // A timeout or fetch error is logged and leaves the icon null, so loading
                // continues without it.
                adapter.e("Image fetching tasks failed", th);
            }
        }

        MaxNativeAd.MaxNativeAdImage iconImg = null;
        if (iconDrawable != null) {
            iconImg = new MaxNativeAd.MaxNativeAdImage(iconDrawable);
        }

        View media = null;
        // Material types 4 and 9 provide their own media view
        if (adObject.getMaterialType() == 4 || adObject.getMaterialType() == 9) {
            media = adObject.getMediaiView(context, null);
        } else {
            // 加载主图片
            if (adObject.getImageUrls() != null && adObject.getImageUrls().size() > 0) {
                // Only the first image URL is used as the main picture.
                String picUrl = (String) adObject.getImageUrls().get(0);
                Future fg = this.owner.adapter.createDrawableFuture(picUrl, context.getResources());
                if (fg != null) {
                    try {
                        // Any failure or timeout here is swallowed, leaving media null.
                        Drawable drawable = (Drawable) fg.get(timeoutSeconds, TimeUnit.SECONDS);
                        if (drawable != null) {
                            ImageView pic = new ImageView(context);
                            pic.setImageDrawable(drawable);
                            media = pic;
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }
        }

        // Call-to-action text depends on the interaction type
        String callToAction = "";
        // Types 1 and 2 get fixed labels; any other type leaves the call to action empty.
        final int interactionType = ad.getInteractionType();
        if (interactionType == 1) {
            callToAction = "立即下载";
        } else if (interactionType == 2) {
            callToAction = "查看详情";
        }

        final String ctaText = callToAction;
        final MaxNativeAd.MaxNativeAdImage finalIconImg = iconImg;
        final View finalView = media;
        // MAX views are built on the UI thread, so the prepared values are handed to
        // NativeAdAssembler there.
        AppLovinSdkUtils.runOnUiThread(new NativeAdAssembler(this, ctaText, finalView, finalIconImg));
    }
}
