/*
 * Shows a native ad loaded elsewhere in the plugin as an Android view embedded in a Flutter
 * screen, with each ad asset drawn at a position chosen on the Dart side. The constructor styles
 * the background, takes the ad model from DorratixAdPlugin by requestId, opens a per-view method
 * channel and pre-creates one holder view per requested asset. The Dart side then sends add…View
 * calls that style and place each holder inside adViewContainer, and renderAd binds the holders to
 * the ad by view id. Exposure, click, failure and revenue callbacks from the ad model are sent
 * back to Flutter on the main thread, each tagged with requestId. dispose detaches the channel at
 * once and tears down views and the ad on the main thread.
 */
package com.dorratix.plugin.nativead;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorratix.plugin.AdTextHelper;
import com.dorratix.plugin.DorratixAdPlugin;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the PlatformView returned to Flutter and the handler of its own method channel,
 * so the view state and the channel calls share the same fields.
 */
public class DorratixNativeAdPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
    private static final String TAG = "DorratixNativeAdPlatformView";

    private final Context context;
    private final MethodChannel channel;
    private final FrameLayout container; // root view handed to Flutter
    private final FrameLayout adViewContainer; // holds the asset views laid out from Flutter
    /**
     * Asset kind to the generated view id of its holder; the binder looks up asset views through
     * these ids, so the keys must match assetHolders.
     */
    private final Map<String, Integer> assetViewIds = new HashMap<>();
    /**
     * Asset kind to the holder view itself, filled in the constructor; renderAd may add an
     * "advertiser" placeholder here that has no entry in assetViewIds.
     */
    private final Map<String, View> assetHolders = new HashMap<>();

    /**
     * Null when no ad was found for requestId or after performDispose; renderAd does nothing while
     * it is null.
     */
    private IMultiAdObject adModel;
    /**
     * Set once by dispose; after that every channel call is answered with a DISPOSED error.
     */
    private boolean isDisposed = false;

    /**
     * Used to move view teardown and Flutter callbacks onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Key for fetching the ad from DorratixAdPlugin and the request_id value attached to every
     * event sent to Flutter.
     */
    private String requestId;

    public DorratixNativeAdPlatformView(Context context, BinaryMessenger messenger, int viewId, Map<String, Object> creationParams) {
        this.context = context;
        this.container = new FrameLayout(context);
        this.adViewContainer = new FrameLayout(context);
        // Forces left-to-right so that the start gravity of FrameLayout children is the left edge,
        // which makes the x/y margins set in createLayoutParams count from the left on
        // right-to-left locales too.
        this.adViewContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        this.container.addView(adViewContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        if (creationParams != null) {
            Log.d(TAG, "DorratixNativeAdPlatformView: creationParams=" + creationParams);

            // Colors arrive as ARGB numbers; a Dart value such as 0xFF000000 is too big for a
            // 32-bit int and comes as a Long, and intValue turns it into the signed ARGB int
            // -16777216 that Android expects.
            Integer baseColor = getIntValue(creationParams, "baseColor");
            Integer endColor = getIntValue(creationParams, "endColor");
            String orientationStr = (String) creationParams.get("orientation");
            Double cornerRadius = getDoubleValue(creationParams, "cornerRadius");

            // A gradient needs both colors; with only baseColor a flat color is used, and with
            // neither the background is left unset.
            if (baseColor != null && endColor != null) {
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
                if ("L_R".equals(orientationStr)) {
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                } else if ("T_B".equals(orientationStr)) {
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                }

                GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{baseColor, endColor});

                if (cornerRadius != null) {
                    // cornerRadius is given in dp and converted here, e.g. 8 dp at density 2.0
                    // becomes 16 px.
                    gradientDrawable.setCornerRadius(dpToPx(cornerRadius.floatValue()));
                }

                Log.d(TAG, "GradientDrawable: start=" + baseColor + ", end=" + endColor + ", orientation=" + orientationStr + ", cornerRadius=" + cornerRadius);
                adViewContainer.setBackground(gradientDrawable);

            } else if (baseColor != null) {
                adViewContainer.setBackgroundColor(baseColor);
            }
        }

        if (creationParams != null) {
            // Read separately from the styling block so the ad lookup below runs whether or not
            // colors were supplied.
            this.requestId = (String) creationParams.get("requestId");
        }

        // Take the loaded ad out of the plugin's cache
        if (!TextUtils.isEmpty(requestId)) {
            Log.d(TAG, "Attempting to get ad from DorratixAdPlugin cache with requestId: " + requestId);
            this.adModel = DorratixAdPlugin.popNativeAd(requestId);
            if (this.adModel != null) {
                Log.d(TAG, "Successfully got adModel from cache!");
                setRevenueListener(this.adModel, this.requestId);
            } else {
                Log.w(TAG, "Ad model for requestId " + requestId + " not found in cache.");
            }
        } else {
            Log.w(TAG, "No requestId provided, cannot retrieve ad model.");
        }

        // The channel name includes viewId so several ad views on one screen each get their own
        // channel; the Dart side must build the same name.
        this.channel = new MethodChannel(messenger, "dorratix_native_ad_view_" + viewId);
        this.channel.setMethodCallHandler(this);

        // Pre-create a holder view for every requested asset
        try {
            List<String> assets = null;
            if (creationParams != null && creationParams.get("assets") instanceof List) {
                // Any non-List value leaves assets null and is treated as an empty list; elements
                // are assumed to be strings.
                assets = (List<String>) creationParams.get("assets");
            }
            if (assets == null) assets = new ArrayList<>();

            for (String assetType : assets) {
                View holder;
                // Media and icon get empty frames, cta a Button and every other kind a TextView;
                // for example ["title","media","cta"] yields a TextView, a FrameLayout and a
                // Button. A kind listed twice replaces the earlier holder in both maps.
                if ("media".equals(assetType) || "icon".equals(assetType)) {
                    holder = new FrameLayout(context);
                } else if ("cta".equals(assetType)) {
                    holder = new Button(context);
                } else {
                    TextView textView = new TextView(context);
                    holder = textView;
                    if ("adLogo".equals(assetType)) {
                        textView.setText("Ad");
                    }
                }
                // The generated id is what the binder later uses to find this holder inside
                // adViewContainer.
                holder.setId(View.generateViewId());
                assetViewIds.put(assetType, holder.getId());
                assetHolders.put(assetType, holder);
            }
        } catch (Throwable e) {
            // failures while pre-creating asset views are ignored
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Answering with an error keeps late Dart calls from touching views that performDispose is
        // tearing down.
        if (isDisposed) {
            result.error("DISPOSED", "PlatformView already disposed", null);
            return;
        }
        try {

            final String method = call.method;
            // Non-map arguments become an empty map, so every style lookup yields null or 0 and
            // the defaults apply.
            final Map<String, Object> args = getArgumentsMap(call);

            Log.d(TAG, "onMethodCall: method=" + method + " args=" + args);

            switch (method) {
                case "addMediaView": {
                    handleAddMediaAsset("media", args);
                    result.success(null);
                    break;
                }
                case "addIconView": {
                    handleAddIconAsset("icon", args);
                    result.success(null);
                    break;
                }
                case "addTitleView": {
                    handleAddTextAsset("title", args);
                    result.success(null);
                    break;
                }
                case "addBodyView": {
                    handleAddTextAsset("body", args);
                    result.success(null);
                    break;
                }
                case "addCtaView": {
                    handleAddTextAsset("cta", args);
                    result.success(null);
                    break;
                }
                case "addAdLogoView": {
                    handleAddTextAsset("adLogo", args);
                    result.success(null);
                    break;
                }

                case "getMediaAspectRatio": {
                    float ratio = getMediaAspectRatio();
                    result.success(ratio);
                    break;
                }
                // Replies success even when adModel is null and nothing was bound.
                case "renderAd": {
                    bindEventWithBinder();
                    result.success(null);
                    break;
                }
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Throwable e) {
            System.err.println("onMethodCall: error"+e);
            result.error("NATIVE_ERROR", e.getMessage(), null);
        }
    }

    /**
     * Aspect ratio of the media asset.
     * @return always -1, meaning the ratio is not available
     */
    private float getMediaAspectRatio() {
        return -1.0f;
    }

    private void handleAddTextAsset(String assetType, Map<String, Object> args) {
        View holder = assetHolders.get(assetType);
        // The cta holder is a Button, which extends TextView, so it passes this check and is
        // styled like the text assets; a kind that was not in the constructor's assets list has no
        // holder and is ignored.
        if (!(holder instanceof TextView)) return;
        TextView tv = (TextView) holder;

        Double fontSize = getDoubleValue(args, "fontSize");
        Integer color = getIntValue(args, "color");
        Integer maxLines = getIntValue(args, "maxLines");
        String overflow = (String) args.get("overflow");

        applyPadding(tv, args);
        
        // Font size uses the dp unit, so it is scaled by density but not by the user's font scale.
        if (fontSize != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.floatValue());
        if (color != null) tv.setTextColor(color);

        applyBackground(tv, args);


        if (maxLines != null) tv.setMaxLines(maxLines);
        String alignment = (String) args.get("alignment");
        if(!TextUtils.isEmpty(alignment)){
            tv.setGravity(parseGravity(alignment));
        }else{
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Overflow strings are Dart TextOverflow names; "fade" becomes a single-line marquee,
        // which only scrolls while the view is selected, and -1 repeats it without end. Other
        // values leave ellipsizing unchanged.
        if ("TextOverflow.ellipsis".equals(overflow)) {
            tv.setEllipsize(TextUtils.TruncateAt.END);
        } else if ("TextOverflow.fade".equals(overflow)) {
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine(true);
            tv.setSelected(true);
            tv.setMarqueeRepeatLimit(-1);
        }

        FrameLayout.LayoutParams layoutParams = createLayoutParams(args);

        // A view that already has a parent cannot be added again, so a repeated add call first
        // detaches the holder; this lets Dart re-lay out an asset by sending the same call twice.
        removeFromParent(tv);
        
        // Tag the text views with their asset kind
        if ("title".equals(assetType)) {
            tv.setTag(2);
        } else if ("body".equals(assetType)) {
            tv.setTag(6);
        } else if ("cta".equals(assetType)) {
            tv.setTag(7);
        }
        
        adViewContainer.addView(tv, layoutParams);
    }

    private void handleAddIconAsset(String assetType, Map<String, Object> args) {
        View holder = assetHolders.get(assetType);
        // Both the icon and media handlers clear the frame's children, apply background, padding
        // and alignment, then place the frame like the text assets.
        if (!(holder instanceof FrameLayout)) return;
        FrameLayout fl = (FrameLayout) holder;
        // Clears any children the frame received since it was last placed, so a repeated call
        // starts from an empty frame.
        fl.removeAllViews();

        applyBackground(holder, args);
        applyPadding(fl, args);

        String alignment = (String) args.get("alignment");
        if(!TextUtils.isEmpty(alignment)){
            fl.setForegroundGravity(parseGravity(alignment));
        }else{
            fl.setForegroundGravity(Gravity.CENTER_VERTICAL);
        }


        FrameLayout.LayoutParams layoutParams = createLayoutParams(args);
        removeFromParent(fl);

        adViewContainer.addView(fl, layoutParams);
    }

    private void handleAddMediaAsset(String assetType, Map<String, Object> args) {
        View holder = assetHolders.get(assetType);
        if (!(holder instanceof FrameLayout)) return;
        FrameLayout fl = (FrameLayout) holder;
        // Same steps as handleAddIconAsset, applied to the media holder.
        fl.removeAllViews();

        applyBackground(holder, args);
        applyPadding(fl, args);


        String alignment = (String) args.get("alignment");
        if(!TextUtils.isEmpty(alignment)){
            fl.setForegroundGravity(parseGravity(alignment));
        }else{
            fl.setForegroundGravity(Gravity.CENTER_VERTICAL);
        }


        FrameLayout.LayoutParams layoutParams = createLayoutParams(args);
        removeFromParent(fl);

        adViewContainer.addView(fl, layoutParams);
    }

    /**
     * backgroundColor takes precedence over bgcolor. With a borderRadius map a rounded
     * GradientDrawable is used, which has no fill when neither color is given; without one only a
     * flat color is set, if any.
     */
    private void applyBackground(View view, Map<String, Object> args) {
        Integer backgroundColor = getIntValue(args, "backgroundColor");
        if(backgroundColor == null ){
            backgroundColor = getIntValue(args, "bgcolor");
        }
        // The instanceof check alone already rejects null; a borderRadius of any other type falls
        // through to the flat-color branch.
        if ((args.get("borderRadius") != null && args.get("borderRadius") instanceof Map)) {
            GradientDrawable drawable = new GradientDrawable();
            if (backgroundColor != null) drawable.setColor(backgroundColor);
            float[] radii = new float[8];
            Map<String, Object> borderRadiusMap = (Map<String, Object>) args.get("borderRadius");

            float topLeft = toFloat(borderRadiusMap.get("tl"));
            float topRight = toFloat(borderRadiusMap.get("tr"));
            float bottomRight = toFloat(borderRadiusMap.get("br"));
            float bottomLeft = toFloat(borderRadiusMap.get("bl"));

            // setCornerRadii takes an x and y radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so each value is written twice; missing corners become 0.
            // Values are used as pixels with no dp conversion.
            radii[0] = radii[1] = topLeft;
            radii[2] = radii[3] = topRight;
            radii[4] = radii[5] = bottomRight;
            radii[6] = radii[7] = bottomLeft;

            drawable.setCornerRadii(radii);

            view.setBackground(drawable);
        } else if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Padding values are pixels; a missing side becomes 0, and a padding entry that is present but
     * null changes nothing.
     */
    private void applyPadding(View view, Map<String, Object> args) {
        if (args.containsKey("padding")) {
            Map<String, Object> padding = (Map<String, Object>) args.get("padding");
            if (padding != null) {
                view.setPadding(
                        toInt(padding.get("left")),
                        toInt(padding.get("top")),
                        toInt(padding.get("right")),
                        toInt(padding.get("bottom"))
                );
            }
        }
    }

    private void removeFromParent(View child) {
        final ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    private FrameLayout.LayoutParams createLayoutParams(Map<String, Object> args2) {
        // Sizes and offsets are used as pixels; for example width 0 or absent gives WRAP_CONTENT,
        // and x=16, y=40 puts the view's top-left corner 16 px from the left and 40 px from the
        // top of adViewContainer.
        int width = toInt(args2.get("width"));
        int height = toInt(args2.get("height"));

        // Non-positive sizes fall back to WRAP_CONTENT
        if (width <= 0) width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (height <= 0) height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // x and y are the left and top margins
        int x = toInt(args2.get("x"));
        int y = toInt(args2.get("y"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        return layoutParams;
    }

    /**
     * Null becomes 0; any other value must be a Number or the cast throws ClassCastException.
     */
    private int toInt(Object obj) {
        if (obj == null) return 0;
        return ((Number) obj).intValue();
    }

    private float toFloat(Object obj) {
        if (obj == null) return 0;
        return ((Number) obj).floatValue();
    }

    /**
     * Returns null for a missing key or a non-number value, so callers can tell an absent setting
     * from 0, unlike toInt and toFloat.
     */
    private Integer getIntValue(Map<String, ?> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return null;
    }

    private Double getDoubleValue(Map<String, ?> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return null;
    }

    /**
     * Maps Flutter Alignment names to gravity flags; null or an unknown name gives NO_GRAVITY,
     * whereas an empty string never reaches here because callers fall back to CENTER_VERTICAL
     * first.
     */
    private int parseGravity(String alignment) {
        if (alignment == null) return Gravity.NO_GRAVITY;
        switch (alignment) {
            case "topLeft":
                return Gravity.TOP | Gravity.LEFT;
            case "topCenter":
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case "topRight":
                return Gravity.TOP | Gravity.RIGHT;
            case "centerLeft":
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            case "center":
                return Gravity.CENTER;
            case "centerRight":
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            case "bottomLeft":
                return Gravity.BOTTOM | Gravity.LEFT;
            case"bottomCenter":
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case "bottomRight":
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.NO_GRAVITY;
        }
    }

    /**
     * Converts with the current display density, e.g. 8 dp at density 2.625 gives 21 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Flutter passes arguments as a Map when the Dart side sends one; anything else is replaced by
     * an immutable empty map.
     */
    private Map<String, Object> getArgumentsMap(MethodCall call) {
        Object args = call.arguments;
        if (args instanceof Map) {
            return (Map<String, Object>) args;
        }
        return Collections.emptyMap();
    }

    /**
     * Builds an SDK view binder from the holder ids, registers the revenue listener again and
     * hands the views to the ad model, forwarding ad events to Flutter.
     */
    private void bindEventWithBinder() {
        if (adModel == null) return;

        // Only assets that have a holder get an id set on the builder; absent kinds are skipped.
        QMNativeAdViewBinder.Builder builder = new QMNativeAdViewBinder.Builder(adViewContainer);
        Integer tempId;

        tempId = assetViewIds.get("title");
        if (tempId != null) builder.setTitleTextViewId(tempId);
        tempId = assetViewIds.get("adLogo");
        if (tempId != null) builder.setAdLogoTextViewId(tempId);
        tempId = assetViewIds.get("body");
        if (tempId != null) builder.setBodyTextViewId(tempId);
        tempId = assetViewIds.get("icon");
        if (tempId != null) builder.setIconContentViewId(tempId);


        // The binder always receives an advertiser view id: the requested asset's, or else a GONE
        // TextView added to adViewContainer. The placeholder is also registered in assetHolders,
        // so it is passed to bindEvent and removed in performDispose.
        Integer tempId3 = assetViewIds.get("advertiser");
        if (tempId3 == null) {
            // Without an advertiser asset, bind a hidden placeholder view
            TextView advertiserView = new TextView(context);
            advertiserView.setId(View.generateViewId());
            adViewContainer.addView(advertiserView);
            advertiserView.setVisibility(View.GONE);
            builder.setAdvertiserTextViewId(advertiserView.getId());
            assetHolders.put("advertiser", advertiserView);
        } else {
            builder.setAdvertiserTextViewId(tempId3);
        }

        tempId = assetViewIds.get("media");
        if (tempId != null) builder.setMediaContentViewGroupId(tempId);
        tempId = assetViewIds.get("cta");
        if (tempId != null) builder.setCallToActionButtonId(tempId);

        QMNativeAdViewBinder bin = builder.build();

        setRevenueListener(adModel, requestId);
        // The root container is passed as the ad's view, and the current holder views, including
        // any advertiser placeholder, are passed in both list arguments as fresh copies.
        adModel.bindEvent(container, bin, new ArrayList<>(assetHolders.values()), new ArrayList<>(assetHolders.values()), new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure and click events carry only request_id, so the Dart side must use it to
                // match events to its ad.
                invokeOnMainThread("OnNativeShowEvent", Collections.singletonMap("request_id", requestId));
            }

            @Override
            public void onAdClick() {
                invokeOnMainThread("OnNativeClickEvent", Collections.singletonMap("request_id", requestId));
            }

            @Override
            public void onAdFailed(String s) {
                Map<String, String> error = new HashMap<>();
                error.put("request_id", requestId);
                error.put("errorMsg", s);
                invokeOnMainThread("OnNativeShowErrorEvent", error);
            }
        });

        // After binding, fill empty title and body with default texts
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs on a later main-loop pass after bindEvent has returned; a
                // title or body that is empty or only whitespace at that point gets the
                // AdTextHelper default, and the cast holds because these kinds are created as
                // TextViews.
                TextView titleView = (TextView) assetHolders.get("title");
                if (titleView != null) {
                    String currentTitle = (titleView.getText() != null) ? titleView.getText().toString().trim() : "";
                    Log.d(TAG, "Title after bind: [" + currentTitle + "]");
                    if (TextUtils.isEmpty(currentTitle)) {
                        String defaultTitle = AdTextHelper.getAdTitle();
                        Log.d(TAG, "Title is empty, setting default: [" + defaultTitle + "]");
                        titleView.setText(defaultTitle);
                    }
                } else {
                    Log.w(TAG, "Title view is null, cannot set text.");
                }

                TextView bodyView = (TextView) assetHolders.get("body");
                if (bodyView != null) {
                    String currentBody = (bodyView.getText() != null) ? bodyView.getText().toString().trim() : "";
                    Log.d(TAG, "Body after bind: [" + currentBody + "]");
                    if (TextUtils.isEmpty(currentBody)) {
                        String defaultBody = AdTextHelper.getAdBody();
                        Log.d(TAG, "Body is empty, setting default: [" + defaultBody + "]");
                        bodyView.setText(defaultBody);
                    }
                }
                
                // Sets the advertiser view back to GONE after binding, whatever visibility it was
                // given in the meantime.
                View advertiserView = (View) assetHolders.get("advertiser");
                if (advertiserView != null) {
                    advertiserView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose: isDisposed=" + isDisposed);
        // The flag makes repeated dispose calls harmless, and the handler is removed at once so no
        // call reaches a view being torn down.
        if (isDisposed) return;
        isDisposed = true;
        // Channel cleanup happens on the calling thread; view removal and ad destruction are
        // queued for the main thread, where view changes must run.
        try { channel.setMethodCallHandler(null); } catch (Throwable t) { Log.w(TAG, "dispose: channel cleanup error", t); }
        try {
            // View cleanup runs on the main thread
            mainHandler.post(() -> performDispose());
        } catch (Exception e) {
            Log.e(TAG, "Error during view cleanup in dispose", e);
        }
    }


    @Override public void onFlutterViewAttached(@NonNull View flutterView) {}
    @Override public void onFlutterViewDetached() {}

    @Override public void onInputConnectionUnlocked() {}
    @Override public void onInputConnectionLocked() {}

    /**
     * Detaches every holder, empties both maps and both containers, then clears the revenue
     * listener and destroys the ad model so no further revenue events are sent.
     */
    private void performDispose() {
        Log.d(TAG, "Disposing DorratixNativeAdPlatformView...");

        for (View v : assetHolders.values()) {
            removeFromParent(v);
        }
        assetHolders.clear();
        assetViewIds.clear();

        adViewContainer.removeAllViews();
        // removeAllViews on the parent above already detaches adViewContainer, so this call finds
        // no parent and does nothing.
        removeFromParent(adViewContainer);
        container.removeAllViews();

        if (adModel != null) {
            adModel.setRevenueListener(null);
            adModel.destroy();
            adModel = null;
        }
    }

    /**
     * SDK callbacks may come on any thread; channel calls must be made on the main thread.
     */
    private void invokeOnMainThread(final String method, final Object arguments) {
        // Calls directly when already on the main looper and otherwise posts; no reply is expected
        // from Dart, so the result callback is null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.invokeMethod(method, arguments, null);
        } else {
            mainHandler.post(() -> channel.invokeMethod(method, arguments, null));
        }
    }

    /**
     * Replaces the ad model's revenue listener with one that copies every Bundle entry into a map
     * and sends it to Flutter as OnAdRevenueEvent.
     */
    private void setRevenueListener(IMultiAdObject adModel, String requestId) {
        adModel.setRevenueListener(new IMultiAdObject.RevenueListener() {
            @Override
            public void onRevenue(Bundle bundle) {
                Log.d(TAG, "onRevenue: " + bundle);
                Map<String, Object> params = new HashMap<>();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        params.put(key, bundle.get(key));
                    }
                }
                // Written after the Bundle entries, so request_id always holds this view's
                // requestId even if the Bundle had the same key; e.g. {value=0.01} becomes
                // {value=0.01, request_id=abc}.
                params.put("request_id", requestId);
                invokeOnMainThread("OnAdRevenueEvent", params);
            }
        });
    }
}
