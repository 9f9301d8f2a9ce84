package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.MainThreadUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.toaster.ui.ToastTextView;

/**
 * Short toasts in the SDK's own look (ToastTextView), from any thread. Empty texts are not shown.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MainThreadUtils.runOnMainThread(() -> {
            ToastTextView view = new ToastTextView(appContext);
            view.setText(text);
            Toast toast = new Toast(appContext);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }
}
