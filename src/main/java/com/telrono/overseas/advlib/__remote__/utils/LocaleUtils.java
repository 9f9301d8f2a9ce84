/*
 * Builds a locale tag from the first locale in the context's configuration. It returns just the
 * language when the country is empty, and "" for a null context, a null locale or any error.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import textutil.StringUtils2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    public static String getLocaleTag(Context context) {
        if (context == null) {
            return "";
        }
        String language;
        String country;
        try {
            // getLocales needs API 24. Any Throwable thrown here, including a missing method on
            // older devices, makes the method return "".
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            if (locale == null) {
                return "";
            }
            language = locale.getLanguage();
            country = locale.getCountry();
            if (TextUtils.isEmpty(country)) {
                return language;
            }
        } catch (Throwable unused) {
            return "";
        }
        // This line is reached only when the country is non-empty. An empty language gives "".
        // Otherwise the language, "-" and the country go to the helper.
        return (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) ? "" : StringUtils2.j(language, "-", country);
    }
}
