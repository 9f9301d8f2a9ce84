package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util;

import android.text.TextUtils;
import android.view.Gravity;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;

/**
 * Gravity and weight values of the style templates.
 */
public class MGravity {

    /**
     * "center_vertical|right" and the like, as in layout XML. Unknown parts are left out.
     */
    public static int getGravityInt(String gravity) {
        int result = Gravity.NO_GRAVITY;
        if (TextUtils.isEmpty(gravity)) {
            return result;
        }
        for (String part : gravity.split("\\|")) {
            switch (part.trim()) {
                case "center": result |= Gravity.CENTER; break;
                case "center_vertical": result |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": result |= Gravity.CENTER_HORIZONTAL; break;
                case "left": result |= Gravity.LEFT; break;
                case "right": result |= Gravity.RIGHT; break;
                case "top": result |= Gravity.TOP; break;
                case "bottom": result |= Gravity.BOTTOM; break;
                case "start": result |= Gravity.START; break;
                case "end": result |= Gravity.END; break;
                default: break;
            }
        }
        return result;
    }

    /**
     * The layout weight, or 0 when none or no number is given.
     */
    public static float getWeightFloat(IView iView) {
        try {
            return TextUtils.isEmpty(iView.getLayout_weight()) ? 0 : Float.parseFloat(iView.getLayout_weight());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
