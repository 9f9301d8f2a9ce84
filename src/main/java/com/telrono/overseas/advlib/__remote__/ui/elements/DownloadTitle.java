package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;

/**
 * The label of a DownloadTrigger. The trigger posts the end states to titleHandler (what 4
 * finished or installed, 5 paused, 6 failed, 7 cancelled, obj this title), which sets the
 * matching text on the main thread.
 */
public class DownloadTitle extends TextView {
    public final DownloadTrigger trigger;
    public boolean animating;
    public final Handler titleHandler = new TitleHandler();

    public DownloadTitle(DownloadTrigger trigger, Context context) {
        super(context);
        this.trigger = trigger;
        setSingleLine(true);
    }

    /**
     * Ends a running text animation and lays the label out again for its new text.
     */
    public void refreshLayout() {
        animating = false;
        clearAnimation();
        requestLayout();
    }

    /**
     * Back to the trigger's idle text.
     */
    public void resetText() {
        setText(trigger.getInitHintText(trigger.mAdsObject));
    }

    public static class TitleHandler extends Handler {
        public TitleHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof DownloadTitle)) {
                return;
            }
            DownloadTitle title = (DownloadTitle) msg.obj;
            switch (msg.what) {
                case 4:
                    // 6 is the trigger's installed state; the other finished state offers the install.
                    title.setText(title.trigger.getDownloadState() == 6 ? R.string.qm_oversea_open_immediately
                            : R.string.qm_oversea_immediate_installation);
                    break;
                case 5:
                    title.setText(R.string.qm_oversea_local_continue_download);
                    break;
                case 6:
                    title.setText(R.string.qm_oversea_local_retry);
                    break;
                case 7:
                    title.resetText();
                    break;
                default:
                    break;
            }
        }
    }
}
