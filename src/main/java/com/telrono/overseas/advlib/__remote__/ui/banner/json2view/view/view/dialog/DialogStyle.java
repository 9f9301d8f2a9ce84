/*
 * Contract for a dialog style: it takes an ad and an action builder, names its style id, and sets
 * the dialog's window parameters.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.app.Dialog;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;

public interface DialogStyle {

    void setData(AdsObject adsObject, JsonViewBuilder actionMap);

    String getStyleId();

    void setWindowParams(Dialog dialog);
}
