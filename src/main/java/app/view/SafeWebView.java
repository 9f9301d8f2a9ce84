/*
 * Wraps WebView so that, depending on which constructor built it, touch and click results are
 * reported as unhandled or a NullPointerException during window focus changes is swallowed. The
 * mode is chosen once per instance and every override switches on it.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class SafeWebView extends WebView
{
    /**
     * 1 when built from a Context alone, 0 when built with an AttributeSet; it never changes
     * afterwards.
     */
    public final int eventMode;
    
    public SafeWebView(final Context context) {
        super(context);
        this.eventMode = 1;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (this.eventMode) {
            default: {
                return super.onTouchEvent(event);
            }
            case 0: {
                // The WebView still processes the touch, but false is returned so callers treat
                // the event as not consumed.
                super.onTouchEvent(event);
                return false;
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(final boolean b) {
        switch (this.eventMode) {
            default: {
                super.onWindowFocusChanged(b);
                return;
            }
            case 1: {
                // a NullPointerException from the framework is ignored in this mode
                try {
                    super.onWindowFocusChanged(b);
                }
                catch (NullPointerException ex) {}
                return;
            }
        }
    }
    
    @Override
    public boolean performClick() {
        switch (this.eventMode) {
            default: {
                return super.performClick();
            }
            case 0: {
                // As in onTouchEvent, the click runs but false is reported.
                super.performClick();
                return false;
            }
        }
    }
    
    public SafeWebView(final Context context, final AttributeSet set) {
        super(context, set);
        this.eventMode = 0;
    }
}
