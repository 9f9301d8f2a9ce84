package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.MainThreadUtils;

import java.util.Observer;

/**
 * A dialog that follows one download: it is bound to the download by package name, then observes
 * it and shows its progress.
 */
public abstract class BaseProgressDialog extends Dialog implements IProgressIndicator, Observer {

    public BaseProgressDialog(Context context) {
        super(context);
    }

    /**
     * Starts following the download of the given package.
     */
    public abstract void bindDownloadListener(String pkg);

    @Override
    public abstract void setProgress(float progress);

    @Override
    public abstract void setProgressAndState(ProgressIndicatorState state, float progress);

    @Override
    public void asyncSetProgress(float progress) {
        MainThreadUtils.runOnMainThread(() -> setProgress(progress));
    }

    @Override
    public void asyncSetProgressAndState(ProgressIndicatorState state, float progress) {
        MainThreadUtils.runOnMainThread(new ProgressAndStateRunnable(this, state, progress));
    }

    /**
     * Places the window x pixels from the screen's left edge; its vertical placement stays.
     */
    public void setDialogLocationX(int x) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT;
            lp.x = x;
            window.setAttributes(lp);
        }
    }

    /**
     * Places the window y pixels below the screen's top edge; its horizontal placement stays.
     */
    public void setDialogLocationY(int y) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP;
            lp.y = y;
            window.setAttributes(lp);
        }
    }
}
