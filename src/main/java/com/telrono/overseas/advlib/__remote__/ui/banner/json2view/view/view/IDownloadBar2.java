package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view;

/**
 * Template node of a DownloadBar2 (overrideview): the view attributes plus the bar's style, which
 * picks the download trigger it builds. DownloadBar2Helper applies them.
 */
public class IDownloadBar2 extends IView {
    public String style;

    public IDownloadBar2() {
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
