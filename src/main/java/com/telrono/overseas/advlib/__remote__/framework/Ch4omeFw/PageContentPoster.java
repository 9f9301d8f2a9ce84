/*
 * Executed when PageLoader posts it to the web view. It hands the fetched content, prefixed with
 * "javascript:", to the view's loadJavascript. If the view has been collected, or anything throws,
 * it does nothing.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;

import java.lang.ref.WeakReference;

/**
 * Runs the loaded page content as JavaScript in the web view.
 */
public final class PageContentPoster implements Runnable {

	public WeakReference viewRef;
	public String content;

	@Override
	public final void run() {

		if (this.viewRef != null) {
			try {
				if (this.viewRef.get() != null) {
					((AdWebView) this.viewRef.get()).loadJavascript("javascript:" + this.content);
				}
			} catch (Throwable exception) {
			}
		}
	}
}
