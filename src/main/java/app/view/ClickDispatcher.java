/*
 * Routes a click to one of several actions chosen by an integer code fixed at construction,
 * casting the stored target to the type that code expects. Code 1 hides a floating debug panel, 2
 * opens an http click URL in the ADBrowser activity, 3 dismisses a full-screen dialog, 5 clicks a
 * back bar's back view, 6 reconfigures a back bar's close view reached through a long-click
 * dispatcher, and 7 submits a URL bar's input. Any other code does nothing. A target of the wrong
 * type for its code makes the cast throw ClassCastException.
 */
package app.view;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ColorUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.LongClickDispatcher;
import com.telrono.overseas.advlib.__remote__.framework.debug.FloatingDebugManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.FullScreenDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.BackNaviBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.UrlNaviBar;
import com.telrono.overseas.advlib.ui.front.ADBrowser;

public final class ClickDispatcher implements View.OnClickListener
{
    /**
     * Read only in onClick; the same value must match the runtime type of target.
     */
    public final int actionType;
    public final Object target;

    public ClickDispatcher(final Object target, final int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        // actionType selects how the target object is interpreted
        switch (this.actionType) {
            case 1: {
                ((FloatingDebugManager)this.target).hidePanel();
                return;
            }
            case 2: {
                final ViewHelper viewHelper = (ViewHelper)this.target;
                // Only URLs starting with "http", which includes "https", open the browser; any
                // other URL leaves the click without effect. getH5clickurl() must return non-null
                // here or startsWith throws.
                if (viewHelper.v.getH5clickurl().startsWith("http")) {
                    final Intent intent = new Intent(viewHelper.target.getContext(), (Class)ADBrowser.class);
                    if (viewHelper.v.getAdsObject() != null) {
                        // The ad's clicked state is forwarded only when an ad object exists, so
                        // ADBrowser may receive no "mHaveClicked" extra.
                        intent.putExtra("mHaveClicked", viewHelper.v.getAdsObject().ismHaveClicked());
                    }
                    String h5clickurl = viewHelper.v.getH5clickurl();
                    if (TextUtils.isEmpty((CharSequence)h5clickurl)) {
                        h5clickurl = "";
                    }
                    else {
                        // Placeholders are expanded in order, and the device and pending-ad tokens
                        // come from AdRequestStats's static fields; for example "x?a=1_AND_b=2"
                        // becomes "x?a=1&b=2".
                        h5clickurl = h5clickurl.replace("_AND_", "&").replace("_DEVICECODE_", AdRequestStats.adTag).replace("_TKID_", AdRequestStats.pendingAdId);
                    }
                    // The expanded URL reaches ADBrowser as the intent's action string, not as its
                    // data.
                    intent.setAction(h5clickurl);
                    if (viewHelper.target.getContext() instanceof Application) {
                        intent.setFlags(268435456);
                    }
                    viewHelper.target.getContext().startActivity(intent);
                }
                return;
            }
            case 3: {
                ((FullScreenDialog)this.target).dismiss();
                return;
            }
            case 5: {
                ((BackNaviBar)this.target).backView.performClick();
                return;
            }
            case 6: {
                // This code expects a LongClickDispatcher whose own target is a BackNaviBar; that
                // bar gets styleMode 0, a new close-view text color and forceCloseListener as the
                // close view's click handler.
                final LongClickDispatcher callback = (LongClickDispatcher)this.target;
                ((BackNaviBar)callback.target).styleMode = 0;
                ((BackNaviBar)callback.target).closeView.setTextColor(-7829368);
                ((BackNaviBar)callback.target).closeView.setOnClickListener(((BackNaviBar)callback.target).forceCloseListener);
                return;
            }
            case 7: {
                final UrlNaviBar urlNaviBar = (UrlNaviBar)this.target;
                if (urlNaviBar.goButton.getCurrentTextColor() == ColorUtils.makeOpaque(3848766) && TextUtils.isEmpty((CharSequence)urlNaviBar.urlInput.getText().toString())) {
                    UrlNaviBar.submitUrl((UrlNaviBar)this.target);
                    return;
                }
                UrlNaviBar.submitUrl((UrlNaviBar)this.target);
                return;
            }
        }
    }
}
