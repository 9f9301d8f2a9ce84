/*
 * Shows a download dialog for an ad click. In supervise mode it builds and shows the dialog
 * directly. In the other modes it does so only when the ad lacks a given experiment feature and
 * its package cannot be started; it then also tracks the dialog, binds the download listener by
 * tag and reports the click. createDialog may replace an unthemed context with the top activity so
 * that a dialog can still be built. True means a dialog was shown; every other path, including
 * caught exceptions, returns false.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.BasePresenter;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.DownloadSuperviseDialog;
import com.telrono.overseas.advlib.__remote__.ui.behavior.event.DialogEventTracker;
import com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;

import java.lang.ref.WeakReference;

public class SuperviseDialogPresenter extends BasePresenter {

    /**
     * Within this class only MODE_SUPERVISE changes the path handleClick takes; the mode value is
     * also stashed on the ad as dialogFlag by createDialog.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SILENT = 1;
    public static final int MODE_SUPERVISE = 2;
    public String listenerTag;
    public final int dialogMode;
    public WeakReference dialogRef;

    public SuperviseDialogPresenter(Context context, AdsObject adsObject,int dialogMode){
        this.context = context;
        this.adsObject = adsObject;
        this.dialogMode = dialogMode;
    }

    /**
     * This constructor leaves adsObject unset, so handleClick returns false unless adsObject is
     * assigned before the click.
     */
    public SuperviseDialogPresenter(Context context, String listenerTag){
        this.dialogMode = MODE_NORMAL;
        this.context = context;
        this.listenerTag = listenerTag;
    }

    @Override
    public boolean handleClick() {
        if (adsObject == null) {
            return false;
        }
        try {
            if (dialogMode == MODE_SUPERVISE){
                dialogRef = createDialog();
                BaseProgressDialog superviseDialog = dialogRef != null ? (BaseProgressDialog) dialogRef.get() : null;
                if (superviseDialog != null){
                    // Showing needs a live activity or, failing that, a themed context wrapper; a
                    // plain application context never reaches show().
                    if(context instanceof Activity ? AppContextUtils.isActivityAlive((Activity) context) : context instanceof ContextThemeWrapper) {
                        // In supervise mode isPostEvent is stashed as false before showing; the
                        // normal path stashes nothing.
                        adsObject.putStash("isPostEvent",false);
                        superviseDialog.show();
                        return true;
                    }
                }
            }else if(!hasFeature("822775")){
                // The dialog is offered only when the ad's package cannot be started on this
                // device.
                if (!APKUtils.canStartPackage(context, adsObject.getPackageName())){

                    dialogRef = createDialog();
                    if (dialogRef != null){
                        BaseProgressDialog dialog = (BaseProgressDialog)dialogRef.get();
                        if (dialog != null) {
                            DialogEventTracker.trackDialog(dialog);
                            dialog.bindDownloadListener(listenerTag);
                            if(context instanceof Activity ? AppContextUtils.isActivityAlive((Activity) context)
                                    : context instanceof ContextThemeWrapper) {
                                dialog.show();
                                AdReporter.reportDownloadClick(adsObject,"click_supervisedialog");
                                return true;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stashes the mode, then returns a weak reference to a new DownloadSuperviseDialog and keeps
     * it in dialogRef. It returns null when no themed context can be found or construction throws.
     * The weak reference alone does not keep the dialog alive, so callers read and show it right
     * away.
     */
    public final WeakReference createDialog() {
        try{
            adsObject.putStash("dialogFlag",dialogMode);
            if (!(context instanceof ContextThemeWrapper)){
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null){
                    context = activity;
                }
            }
            if (context instanceof ContextThemeWrapper){
                DownloadSuperviseDialog dialog = new DownloadSuperviseDialog(context, adsObject);
                dialogRef = new WeakReference<>(dialog);
                return dialogRef;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
