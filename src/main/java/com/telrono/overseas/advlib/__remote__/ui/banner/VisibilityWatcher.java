/*
 * Watches a view for becoming visible and tells a ShowListener once it is. Scroll and
 * global-layout callbacks check the view's local visible rect, but fire only when the ad's
 * experiment features contain the token 100010. Attaching to a window fires whenever the attached
 * view has a visible rect, with no feature check. The view and the listener are held weakly, so
 * once either is collected the checks do nothing.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class VisibilityWatcher implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    public final Rect visibleRect = new Rect();
    public final WeakReference<View> viewRef;
    public final String expFeature;
    public final WeakReference<ShowListener> listenerRef;

    public VisibilityWatcher(@NonNull AdsObject adsObject, View view, ShowListener callback) {
        viewRef = new WeakReference<>(view);
        expFeature = adsObject.getExpFeature();
        listenerRef = new WeakReference<>(callback);
    }

    public final void checkVisibility() {
        View view = viewRef.get();

            if (view != null) {
                // getLocalVisibleRect returns false when no part of the view is visible, so a
                // fully clipped or off-screen view does not fire.
                boolean vis = view.getLocalVisibleRect(visibleRect);
                if (UrlMacroUtils.containsToken(expFeature, "100010")) {
                    if (vis) {
                        this.notifyShow();
                    }
                }
            }

    }

    @Override
    public void onGlobalLayout() {
        checkVisibility();
    }

    @Override
    public void onScrollChanged() {
        checkVisibility();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // A fresh rect is used here, leaving visibleRect to the scroll and layout checks.
        Rect rect = new Rect();
        boolean vis = v.getLocalVisibleRect(rect);

        if (vis) {
            this.notifyShow();
        }
    }


    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public void notifyShow() {
        Reference<ShowListener> listenerRef = this.listenerRef;
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onShow();
        }
    }

    public interface ShowListener {
        void onShow();
    }
}
