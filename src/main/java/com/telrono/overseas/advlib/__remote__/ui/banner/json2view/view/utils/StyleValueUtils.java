package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Layout values of the style templates: sizes, flags and the view names used by the relative
 * layout rules.
 */
public class StyleValueUtils {

    /**
     * "match_parent" / "fill_parent" give MATCH_PARENT (-1), "wrap_content" WRAP_CONTENT (-2),
     * anything else a dimension in pixels. An empty value matches the parent.
     */
    public static float toPx(Context context, String value) {
        if (TextUtils.isEmpty(value) || "match_parent".equals(value) || "fill_parent".equals(value)) {
            return -1;
        }
        if ("wrap_content".equals(value)) {
            return -2;
        }
        return DimensionUtils.parseDimension(context, value);
    }

    /**
     * The height of a video area: the value when one is given, else 9/16 of the screen width.
     */
    public static float toVideoPx(Context context, String value) {
        if (!TextUtils.isEmpty(value)) {
            return toPx(context, value);
        }
        return context.getResources().getDisplayMetrics().widthPixels * 9.0f / 16.0f;
    }

    /**
     * A size value as written, or null where the template names a configured size (a dotted
     * constant such as "QuKanStyleConfig.Size.VIDEO_IMAGE_HEIGHT") instead of a value.
     */
    public static String parseValue(String value) {
        if (TextUtils.isEmpty(value) || value.contains(".") && !Character.isDigit(value.charAt(0))) {
            return null;
        }
        return value.trim();
    }

    public static boolean isTrue(String value) {
        return DimensionUtils.parseBoolean(value);
    }

    /**
     * The id given to the view named "@+id/name", "@id/name" or "name" in this template, or 0
     * when there is none.
     */
    public static int toViewId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String key = name.replace("@+id/", "").replace("@id/", "").trim();
        Integer id = ViewIdGenerator.getInstance().idMap.get(key);
        return id == null ? 0 : id;
    }
}
