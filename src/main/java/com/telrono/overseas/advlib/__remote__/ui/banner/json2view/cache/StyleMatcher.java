/*
 * Decides whether one config entry fits a requested style. It checks the styleId, then the
 * optional type, then the optional interaction_type, then the required minSdkVersion, and stops at
 * the first mismatch. Missing or empty optional fields match anything. An entry without styleId or
 * minSdkVersion fails.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleMatcher {

    /**
     * style matcher
     */
    public static boolean matchStyle(JSONObject styleObj, String style_id, int adType, String interaction_type) {
        // 模版匹配
        boolean idMatchFlag = false;
        try {
            // get returns the stored object as parsed, so a numeric styleId such as 5 comes back
            // as an Integer, which never equals the string "5".
            idMatchFlag = styleObj.get("styleId").equals(style_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (idMatchFlag) {
            boolean typeMatchFlag = false;
            final String adTypeString = String.valueOf(adType);

            // style类型匹配
            if (styleObj.has("type")) {
                String typeStr = null;
                try {
                    // getString converts a number to text, so a type of 3 matches adType 3 through
                    // the string "3".
                    typeStr = styleObj.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                typeMatchFlag = TextUtils.isEmpty(typeStr) || typeStr.equals(adTypeString);
            } else {
                typeMatchFlag = true;
            }

            if (typeMatchFlag) {
                boolean interactiveTypeMatchFlag = false;
                // 交互类型匹配
                if (styleObj.has("interaction_type")) {
                    String interactionTypeStr = null;
                    try {
                        interactionTypeStr = styleObj.getString("interaction_type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null interaction_type argument fails against any non-empty value, because
                    // equals(null) is false.
                    interactiveTypeMatchFlag = TextUtils.isEmpty(interactionTypeStr) || interactionTypeStr.equals(interaction_type);
                } else {
                    interactiveTypeMatchFlag = true;
                }

                // 最小版本判断
                if (interactiveTypeMatchFlag){
                    // 判断版本
                    try {
                        boolean result = false;
                        // get throws JSONException when minSdkVersion is absent, so such an entry
                        // never matches.
                        Object ver = styleObj.get("minSdkVersion");
                        Double minVer = ver instanceof Double
                                ? (Double) ver
                                : (ver instanceof Integer
                                ? new Double((Integer) ver)
                                : Double.valueOf(ver.toString()));

                        // A minimum of 0 matches whatever the SDK version. Otherwise the text from
                        // FileUtils2.getSdkVersion is parsed as a double and must be at least the
                        // minimum, so a minimum of 1.05 accepts "1.06" but not "1.04".
                        result = (minVer == 0) ? true : ((Double.valueOf(FileUtils2.getSdkVersion("1.053"))) >= minVer);
                        return result;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return false;
    }
}
