/*
 * Runs as a background task that downloads url in full and decodes it to a string. It then posts a
 * PageContentPoster to the web view, which feeds the text to the view as JavaScript. The view is
 * held only through a soft reference, so a collected view means nothing is posted.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Loads the page into a String
 */
public final class PageLoader extends TaskUtils.AsyncTask2 {

	public ByteArrayOutputStream buffer;
	public final SoftReference viewRef;
	public InputStream stream;
	public final String url;

	public PageLoader(String url, SoftReference viewRef) {
		this.url = url;
		this.viewRef = viewRef;
	}

	@Override
	public final void Run() {

		try {
			// Asks the server for an unencoded body, so the raw bytes can be turned into text
			// directly.
			this.stream = NetworkReporter.openConnection(this.url,
					new CollectionBuilders.MapBuilder().append("Accept-Encoding", "none").getMap()).getInputStream();

			int numRead;
			byte[] data = new byte[5120];
			this.buffer = new ByteArrayOutputStream();
			// Copies at most 5120 bytes per read until the stream reports -1 at its end.
			while ((numRead = this.stream.read(data)) != -1) {
				this.buffer.write(data, 0, numRead);
			}
			// Decodes with the platform's default charset.
			String mobilePageContent = this.buffer.toString();
			AdWebView webView = (AdWebView) this.viewRef.get();

			if (webView != null) {
				PageContentPoster poster = new PageContentPoster();
				poster.viewRef = new WeakReference<>(webView);
				poster.content = mobilePageContent;
				((View) webView).post(poster);
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
		} finally {
			// Both streams are closed whether the download succeeded or failed. Close errors are
			// only printed.
			try {
				if (this.stream != null) {
					this.stream.close();
				}

				if (this.buffer != null) {
					this.buffer.close();
				}
			} catch (Throwable exception) {
				exception.printStackTrace();
			}

		}

	}
}
