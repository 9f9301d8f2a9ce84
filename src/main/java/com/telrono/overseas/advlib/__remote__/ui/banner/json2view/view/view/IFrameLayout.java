package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view;

/**
 * Template node of a FrameLayout ("FrameLayout" in a style): the view attributes only; its child
 * nodes are built into it and get FrameLayout params (JsonViewBuilder.buildView).
 */
public class IFrameLayout extends IView {
}
