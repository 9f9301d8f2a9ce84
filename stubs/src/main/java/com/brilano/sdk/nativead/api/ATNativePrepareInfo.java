/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.nativead.api;

import android.view.View;

import java.util.List;

/** Which views of a native layout the host binds. */
public class ATNativePrepareInfo {
    public View parentView;
    public List<View> clickViewList;
    public List<View> creativeClickViewList;

    public void setParentView(View view) {
        this.parentView = view;
    }

    public void setClickViewList(List<View> views) {
        this.clickViewList = views;
    }

    public void setCreativeClickViewList(List<View> views) {
        this.creativeClickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
