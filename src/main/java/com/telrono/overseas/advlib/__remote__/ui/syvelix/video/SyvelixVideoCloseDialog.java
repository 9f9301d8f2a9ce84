/*
 * Shows the close or withdraw dialog of a download-type rewarded ad, built from the cached JSON
 * style "incitedownclosewithdrawdialog". initLayout inflates that style, fills in the reward
 * amount and binds the close and finish views to DialogCloseClickListener. It also keeps the
 * download bar view, so setDownloadClickListener only has an effect after initLayout has run. If
 * the style is missing, the dialog has no content, but its window is still centred and made
 * transparent.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

import java.util.List;

public class SyvelixVideoCloseDialog extends SyvelixVideoDialog implements DownloadActionHost {
    public final Context context;
    public String amount;
    public View downloadBar;

    public SyvelixVideoCloseDialog(Context context, SyvelixVideoDesConfig des, AdsObject adsObject) {
        super(context, des, adsObject);
        this.context = context;
    }

    @Override
    public void initLayout(@NonNull Context context, final SyvelixVideoDesConfig des) {
        // The amount is stored before the style lookup, so it is kept even when no layout is
        // found.
        this.amount = des.getAmount();
        // Tapping outside does not dismiss, so the user must leave through the close or finish
        // views.
        setCanceledOnTouchOutside(false);
        final JsonViewBuilder builder = new JsonViewBuilder(context, adsObject, null);
        final JsonStyleBean jsonStyle = JsonStyleCache.findStyleById("incitedownclosewithdrawdialog");
        if (jsonStyle != null) {
            setContentView(builder.parseView(jsonStyle));

            TextView textViewAmount = (TextView) builder.findViewByName("text_amount");
            // An empty or null amount leaves the template's own text in place.
            if (textViewAmount != null && !TextUtils.isEmpty(amount)) {
                textViewAmount.setText(amount);
            }

            // May be null or a view other than DownloadBar2; setDownloadClickListener checks for
            // both.
            downloadBar = builder.findViewByName("downloadbar");
            View viewClose = builder.findViewByName("close");
            if (viewClose != null) {
                // Code 0 marks the close view and code 1 the finish view, so the listener can tell
                // the two exits apart.
                viewClose.setOnClickListener(new DialogCloseClickListener(this, 0));
            }
            View viewFinish = builder.findViewByName("text_finish");
            if (viewFinish != null) {
                viewFinish.setOnClickListener(new DialogCloseClickListener(this, 1));
            }
        }

        // The window is centred and its default frame background is replaced, so only the
        // JSON-built content's own shapes are visible.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            // Use android.R.color.transparent color
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    @Override
    public void setDownloadClickListener(final DownloadClickListener downloadClickListener) {
        // The listener is attached only when the bar is a DownloadBar2 with a trigger view; in
        // every other case the call does nothing.
        if (downloadBar instanceof DownloadBar2 && ((DownloadBar2)downloadBar).getDownloadTrigger() != null) {
            ((DownloadBar2)downloadBar).getDownloadTrigger().setOnClickListener(new DownloadBarClickListener2(this, downloadClickListener));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {}

    /**
     * The given listener is ignored.
     */
    @Override
    public void setChangeListener(View.OnClickListener clickSize) {

    }
}
