/*
 * A Dialog whose show and dismiss catch any Throwable from the platform call and only print its
 * stack trace, so callers never receive the exception.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdDialog extends Dialog {
	public AdDialog(@NonNull Context context) {
		super(context);
	}

	public AdDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public AdDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * A caller cannot tell from this method whether the dialog actually closed; check isShowing if
	 * that matters.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
	}
}
