/*
 * Click listener with two modes, set by the constructor used. Mode 0 swaps the visibility of two
 * ExImageView2 views, shows a JindanDialog for the ad and reports "JINDAN_CLICK". Mode 1 behaves
 * like an android:onClick attribute. It looks up a public method with the given name that takes a
 * View, searching the view's context and then each base context down a ContextWrapper chain. On
 * the first click it caches the method and its owning context, and every click invokes it
 * reflectively.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AttributeClickListener implements View.OnClickListener {

    /**
     * 0 selects the dialog mode; the String constructor sets 1, which reaches the reflective
     * default branch.
     */
    public final int mode;

    /**
     * Holds the AdsObject in mode 0. In mode 1 it starts null and becomes the resolved Method.
     */
    public Object target;
    public final Object payload;
    public final View view;
    public Context context;

    public AttributeClickListener(View view, String str) {
        this.mode = 1;
        this.view = view;
        this.payload = str;
    }

    public AttributeClickListener(ExImageView2 closeJindanBtn, ExImageView2 imageView, Context context, AdsObject adsObject) {
        this.mode = 0;
        this.view = closeJindanBtn;
        this.payload = imageView;
        this.context = context;
        this.target = adsObject;
    }

    @Override public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ExImageView2 closeJindanBtn = (ExImageView2) this.view;
                ExImageView2 imageView = (ExImageView2) this.payload;
                // Only the first view is null-checked. When it is present, the second view is
                // hidden and the first shown.
                if (closeJindanBtn != null) {
                    imageView.setVisibility(View.INVISIBLE);
                    closeJindanBtn.setVisibility(View.VISIBLE);
                }

                Context context = this.context;
                AdsObject adsObject = (AdsObject) this.target;
                new JindanDialog(context, adsObject).show();

                SyvelixVideoReporter.reportEvent(context, adsObject, "JINDAN_CLICK");
                return;
            }
            default: {
                // Resolution runs only while no method is cached, so later clicks go straight to
                // the invoke.
                if (this.target == null) {
                    String str2 = (String) this.payload;
                    View view2 = this.view;
                    Context context2 = view2.getContext();
                    while (context2 != null) {
                        try {

                            // Restricted contexts are skipped. getMethod finds only public
                            // methods, inherited ones included. A missing method throws
                            // NoSuchMethodException, which is caught so the walk continues.
                            if (!context2.isRestricted()) {
                                Method method = context2.getClass()
                                        .getMethod(str2, View.class);
                                if (method != null) {
                                    this.target = method;
                                    this.context = context2;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException unused) {
                        }
                        // For a view inflated with a ContextThemeWrapper, the wrapper is checked
                        // first, then the Activity it wraps. The walk stops at the first context
                        // that is not a wrapper.
                        if (context2 instanceof ContextWrapper) {
                            context2 = ((ContextWrapper) context2).getBaseContext();
                        } else {
                            context2 = null;
                        }
                    }
                    // No matching method was found in any context of the chain
                    if (this.target == null) {
                        int id = view2.getId();
                        // Adds the view's resource entry name to the message when it has an id; -1
                        // is View.NO_ID.
                        String str = id == -1 ? "" : " with id '" + this.view.getContext().getResources().getResourceEntryName(id) + "'";
                        throw new IllegalStateException("Could not find method " + str2 + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + view2.getClass() + str);
                    }
                }
                // Access and invocation failures are rethrown wrapped in IllegalStateException.
                try {

                    ((Method) this.target).invoke(this.context, view);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e2) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e2);
                }
            }
        }
    }
}
