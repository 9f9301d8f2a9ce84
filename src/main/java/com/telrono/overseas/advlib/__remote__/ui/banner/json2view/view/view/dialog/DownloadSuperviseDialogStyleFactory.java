/*
 * Supplies how the download supervise dialog looks. createDialog always returns CommonStyle, which
 * names the JSON style, fills the prompt text, and centers a transparent window. setDialogBottom
 * is a separate helper that docks a dialog full width at the bottom of the screen.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;

public class DownloadSuperviseDialogStyleFactory {
    /**
     * The ad is not consulted; every call gets a new CommonStyle.
     */
    public static DialogStyle createDialog(AdsObject adsObject) {
        return  new CommonStyle();
    }

    public static void setDialogBottom(Dialog dialog) {
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            // MATCH_PARENT stretches the window across the screen; the attributes must be written
            // back for the change to apply.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public static class CommonStyle implements DialogStyle {
        @Override
        public String getStyleId() {
            // Looked up through JsonStyleCache.findStyleById by DownloadSuperviseDialog.
            return "downloadsupervisedialog";
        }

        @Override
        public void setData(AdsObject adsObject, JsonViewBuilder jsonViewBuilder) {
            // Fills the "prompt" text view; a style without that view is left untouched.
            TextView textView = (TextView) jsonViewBuilder.findViewByName("prompt");
            Context context = AppContextUtils.getAppContext();

            String appLabel = APKUtils.getAppLabel(context, context.getPackageName());
            if (textView != null) {
                // When the ad should jump to another app, the prompt names the ad's app, or a
                // generic label if the name is empty. Otherwise it names the host app's own label
                // between the same curly quotes.
                if (PositionMapUtils.shouldSkipToApp(context, adsObject)) {
                    textView.setText(context.getResources().getString(R.string.qm_oversea_local_please_allow_to_skip_to) + "“" + (!TextUtils.isEmpty(adsObject.getAppName()) ? adsObject.getAppName() : context.getResources().getString(R.string.qm_oversea_local_tripartite)) + "”" + context.getResources().getString(R.string.qm_oversea_local_application));
                } else {
                    textView.setText(context.getResources().getString(R.string.qm_oversea_local_please_allow) + "“" + appLabel + "”" + context.getResources().getString(R.string.qm_oversea_installation_application));
                }
            }

        }

        @Override
        public void setWindowParams(Dialog dialog) {
            // Centers the dialog on a transparent background; nothing happens if the dialog has no
            // window.
            Window win = dialog.getWindow();
            if (win != null) {
                win.setGravity(Gravity.CENTER);
                win.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }
}
