package app.view;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.TrackSelectionView;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ColorUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.ViewCallback;
import com.telrono.overseas.advlib.__remote__.framework.debug.FloatingDebugManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.FullScreenDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.BackNaviBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.UrlNaviBar;
import com.telrono.overseas.advlib.ui.front.ADBrowser;

import java.util.ArrayList;
import java.util.Objects;

import action.Presenter;
import media.TrackGroup;
import media.TrackGroupInfo;
import media.TrackOverride;
import menu.ActionItem;
import util.ListUtil;
import widget.ToolbarState;

/**
 * One click listener shared by several screens. actionType decides how target is cast and what the
 * click does. A target of the wrong type throws ClassCastException on click.
 */
public final class ClickDispatcher implements View.OnClickListener
{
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
            // Any actionType without its own case, including negative ones, treats target as a
            // Toolbar. It collapses the expanded action view if there is one.
            default: {
                final Toolbar toolbar = (Toolbar)this.target;
                final ToolbarState state = toolbar.Q0;
                final ActionItem actionView = (state == null) ? null : state.expandedItem;
                if (actionView != null) {
                    actionView.collapseActionView();
                }
                return;
            }
            case 1: {
                ((FloatingDebugManager)this.target).hidePanel();
                return;
            }
            case 2: {
                final ViewHelper viewHelper = (ViewHelper)this.target;
                // Only URLs starting with "http" open the browser; any other click in this case
                // does nothing.
                if (viewHelper.data.getH5clickurl().startsWith("http")) {
                    final Intent intent = new Intent(viewHelper.view.getContext(), (Class)ADBrowser.class);
                    if (viewHelper.data.getAdsObject() != null) {
                        intent.putExtra("mHaveClicked", viewHelper.data.getAdsObject().ismHaveClicked());
                    }
                    String h5clickurl = viewHelper.data.getH5clickurl();
                    if (TextUtils.isEmpty((CharSequence)h5clickurl)) {
                        h5clickurl = "";
                    }
                    else {
                        // Placeholders in the URL are replaced before launch, and "_AND_" becomes
                        // a literal ampersand.
                        h5clickurl = h5clickurl.replace("_AND_", "&").replace("_DEVICECODE_", AdRequestStats.adTag).replace("_TKID_", AdRequestStats.pendingAdId);
                    }
                    // The resolved URL travels as the intent action, not as intent data.
                    intent.setAction(h5clickurl);
                    if (viewHelper.view.getContext() instanceof Application) {
                        intent.setFlags(268435456);
                    }
                    viewHelper.view.getContext().startActivity(intent);
                }
                return;
            }
            case 3: {
                ((FullScreenDialog)this.target).dismiss();
                return;
            }
            case 4: {
                final alert.MessageHolder messageHolder = (alert.MessageHolder)this.target;
                Message obtain = null;
                // Only the clicked button with a stored message sends anything. A copy is sent so
                // the stored message can be sent again on a later click.
                if (view == messageHolder.primaryButton && messageHolder.primaryMessage != null) {
                    obtain = Message.obtain(messageHolder.primaryMessage);
                }
                else if (view == messageHolder.secondaryButton && messageHolder.secondaryMessage != null) {
                    obtain = Message.obtain(messageHolder.secondaryMessage);
                }
                else if (view == messageHolder.tertiaryButton && messageHolder.tertiaryMessage != null) {
                    obtain = Message.obtain(messageHolder.tertiaryMessage);
                }
                if (obtain != null) {
                    obtain.sendToTarget();
                }
                // Sent after every click, even when no button message matched.
                messageHolder.handler.obtainMessage(1, (Object)messageHolder.owner).sendToTarget();
                return;
            }
            case 5: {
                ((BackNaviBar)this.target).backView.performClick();
                return;
            }
            case 6: {
                // Returns the bar to style 0 and routes later close clicks to forceCloseListener.
                final ViewCallback callback = (ViewCallback)this.target;
                ((BackNaviBar)callback.target).styleMode = 0;
                ((BackNaviBar)callback.target).closeView.setTextColor(-7829368);
                ((BackNaviBar)callback.target).closeView.setOnClickListener(((BackNaviBar)callback.target).forceCloseListener);
                return;
            }
            case 7: {
                final UrlNaviBar urlNaviBar = (UrlNaviBar)this.target;
                if (urlNaviBar.goButton.getCurrentTextColor() == ColorUtils.makeOpaque(3848766) && TextUtils.isEmpty((CharSequence)urlNaviBar.urlInput.getText().toString())) {
                    UrlNaviBar.submitUrl((UrlNaviBar)this.target);
                }
                UrlNaviBar.submitUrl((UrlNaviBar)this.target);
                return;
            }
            case 8: {
                ((Presenter)this.target).handleClick();
                return;
            }
            case 0: {
                final TrackSelectionView trackSelectionView = (TrackSelectionView)this.target;
                if (view == trackSelectionView.g0) {
                    trackSelectionView.p0 = true;
                    trackSelectionView.k0.clear();
                }
                else if (view == trackSelectionView.h0) {
                    trackSelectionView.p0 = false;
                    trackSelectionView.k0.clear();
                }
                else {
                    // Any view other than g0 and h0 must carry a TrackTag as its tag.
                    trackSelectionView.p0 = false;
                    final Object tag = view.getTag();
                    Objects.requireNonNull(tag);
                    final TrackTag trackTag = (TrackTag)tag;
                    final TrackGroupInfo trackGroup = trackTag.trackGroup;
                    final TrackGroup mediaGroup = trackGroup.group;
                    final int trackIndex = trackTag.trackIndex;
                    final TrackOverride trackOverride = (TrackOverride)trackSelectionView.k0.get((Object)mediaGroup);
                    if (trackOverride == null) {
                        // A first pick in a group drops the overrides of other groups unless m0 is
                        // set.
                        if (!trackSelectionView.m0 && !trackSelectionView.k0.isEmpty()) {
                            trackSelectionView.k0.clear();
                        }
                        trackSelectionView.k0.put((Object)mediaGroup, (Object)new TrackOverride(mediaGroup, ListUtil.of(Integer.valueOf(trackIndex))));
                    }
                    else {
                        final ArrayList list = new ArrayList(trackOverride.trackIndices);
                        final boolean checked = ((CheckedTextView)view).isChecked();
                        final boolean adaptiveAllowed = trackSelectionView.l0 && trackGroup.adaptiveSupported;
                        // A checked track is only removed when several may be selected; otherwise
                        // clicking it again changes nothing.
                        final boolean multiSelect = adaptiveAllowed || (trackSelectionView.m0 && trackSelectionView.j0.size() > 1);
                        if (checked && multiSelect) {
                            // The Object cast selects remove(Object), so the index value is
                            // removed rather than the element at that position.
                            list.remove((Object)trackIndex);
                            if (list.isEmpty()) {
                                // Removing the last index drops the group's entry, so no empty
                                // override is stored.
                                trackSelectionView.k0.remove((Object)mediaGroup);
                            }
                            else {
                                trackSelectionView.k0.put((Object)mediaGroup, (Object)new TrackOverride(mediaGroup, list));
                            }
                        }
                        else if (!checked) {
                            // Without adaptive support, a newly checked track replaces the group's
                            // selection instead of joining it.
                            if (adaptiveAllowed) {
                                list.add((Object)trackIndex);
                                trackSelectionView.k0.put((Object)mediaGroup, (Object)new TrackOverride(mediaGroup, list));
                            }
                            else {
                                trackSelectionView.k0.put((Object)mediaGroup, (Object)new TrackOverride(mediaGroup, ListUtil.of(Integer.valueOf(trackIndex))));
                            }
                        }
                    }
                }
                // Runs after every branch, including those that changed nothing.
                trackSelectionView.a();
                return;
            }
        }
    }
}
