package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

/**
 * Template key names.
 */
public class StringUtils {

    /**
     * Joins words split by '-' or blanks into one camel-case name ("text-color" gives
     * "textColor"). Underscores stay, so "layout_below" keeps its name.
     */
    public static String toCamelCase(String key) {
        StringBuilder builder = new StringBuilder(key.length());
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '-' || c == ' ') {
                upper = builder.length() > 0;
            } else {
                builder.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return builder.toString();
    }
}
