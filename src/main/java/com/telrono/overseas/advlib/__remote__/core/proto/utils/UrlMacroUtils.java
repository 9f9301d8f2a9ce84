/*
 * Works on ad URL strings: containsToken tests whether a comma-separated list holds an exact item,
 * and replaceMacros fills ${...} placeholders in each URL with click coordinates, ad size and
 * coordinates scaled to thousandths of the ad size. replaceMacro wraps one string in a
 * single-element list and reuses replaceMacros.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UrlMacroUtils {


    /**
     * 判断字符串使用 separator 切分后是否包含指定的字串 pattern
     */
    public static boolean containsToken(String raw, String pattern) {
        return containsTokenFrom(raw, pattern, ',', 0, true);
    }


    public static boolean containsTokenFrom(String raw, String pattern, char separator, int from, boolean recursive) {
        if (TextUtils.isEmpty(raw) || TextUtils.isEmpty(pattern) || from >= raw.length()) {
            return false;
        }
        int start = raw.indexOf(pattern, from);
        if (start == -1) {
            return false;
        }
        int end = start + pattern.length();
        // An occurrence counts only when the separator or a string end bounds it on both sides;
        // e.g. ab in abc,ab: index 0 fails because c follows, so the search resumes at 2 and finds
        // index 4, preceded by a comma and ending the string.
        boolean startOk = start == 0 || raw.charAt(start - 1) == separator;
        boolean endOk = end == raw.length() || raw.charAt(end) == separator;
        if (startOk && endOk) {
            return true;
        }
        if (recursive) {
            // Resuming at the end of the rejected occurrence means occurrences that overlap it are
            // never examined.
            return containsTokenFrom(raw, pattern, separator, end, recursive);
        }
        return false;
    }


    /**
     * 用点击坐标和广告宽高替换每个url中的宏
     */
    public static List<String> replaceMacros(Map<String, Integer> data, List<String> raw) {
        if (EmptyUtils.isEmptyMap(data)) {
            // When isEmptyMap reports the map empty, the input list itself is returned rather than
            // a new one.
            return raw;
        }

        // A missing key defaults to -1, and that -1 is what gets written into the URL.
        int upX = EmptyUtils.firstNonNull(data.get("up_x"), -1);
        int upY = EmptyUtils.firstNonNull(data.get("up_y"), -1);
        int downX = EmptyUtils.firstNonNull(data.get("down_x"), -1);
        int downY = EmptyUtils.firstNonNull(data.get("down_y"), -1);
        int adWidth = EmptyUtils.firstNonNull(data.get("ad_width"), -1);
        int adHeight = EmptyUtils.firstNonNull(data.get("ad_height"), -1);

        // Relative values are thousandths of the ad size, truncated toward zero: down_x 540 on
        // ad_width 1080 gives 540 / 1080 * 1000 = 500.
        int downRelativeX = (int) (downX / (float) adWidth * 1000);
        int downRelativeY = (int) (downY / (float) adHeight * 1000);
        int upRelativeX = (int) (upX / (float) adWidth * 1000);
        int upRelativeY = (int) (upY / (float) adHeight * 1000);


        List<String> urls = new ArrayList<String>();
        for (String url : raw) {
            String afterString = url.replace("${up_x}", String.valueOf(upX));
            afterString = afterString.replace("${up_y}", String.valueOf(upY));
            afterString = afterString.replace("${down_x}", String.valueOf(downX));
            afterString = afterString.replace("${down_y}", String.valueOf(downY));

            //增加素材宽高
            afterString = afterString.replace("${ad_width}", String.valueOf(adWidth));
            afterString = afterString.replace("${ad_height}", String.valueOf(adHeight));

            //增加相对坐标宏替换
            afterString = afterString.replace("${relative_down_x}", String.valueOf(downRelativeX));
            afterString = afterString.replace("${relative_down_y}", String.valueOf(downRelativeY));
            afterString = afterString.replace("${relative_up_x}", String.valueOf(upRelativeX));
            afterString = afterString.replace("${relative_up_y}", String.valueOf(upRelativeY));


            if (afterString.contains("fancyapi.com")) {
                // These four placeholders use the raw map values, so a missing key writes the text
                // null instead of -1.
                afterString = afterString.replace("__AZCX__", String.valueOf(data.get("up_x")));
                afterString = afterString.replace("__AZCY__", String.valueOf(data.get("up_y")));

                afterString = afterString.replace("__SLOTX__", String.valueOf(data.get("slot_w")));
                afterString = afterString.replace("__SLOTY__", String.valueOf(data.get("slot_h")));
            }

            urls.add(afterString);
        }

        return urls;
    }


    /**
     * 替换字符串中包含的宏
     *
     * @param map key为宏名称，value为对应的数值
     * @param raw 原始的含有宏的字符串
     * @return 替换宏后的字符串
     */
    public static String replaceMacro(Map<String, Integer> map, String raw) {
        return replaceMacros(map, Collections.singletonList(raw)).get(0);
    }
}
