/*
 * Wraps java.util.regex so that errors never escape. Each call compiles the pattern afresh,
 * catches any Throwable, logs it at debug level and returns null, false or "" instead of throwing.
 * find and findGroup also log the regex, the target and the result through AdxLogger, so those
 * lines print only when its checks allow.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import errorformat.MapFactory;

import android.text.TextUtils;

import checks.Checks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    public static Matcher getMatcher(String regex, String target) {
        try {
            // A null or empty regex returns null without logging anything.
            if (TextUtils.isEmpty(regex)) {
                return null;
            }
            // Invalid syntax throws PatternSyntaxException, and a null target makes matcher throw
            // NullPointerException. Both are caught below and give null.
            return Pattern.compile(regex).matcher(target);
        } catch (Throwable throwable) {
            AdxLogger.debug("RegexUtils", MapFactory.l(throwable, new StringBuilder("getMatcher error -->> ")), new Object[0]);
            throwable.printStackTrace();
            return null;
        }
    }

    public static boolean find(String regex, String target) {
        boolean ret = false;
        Matcher matcher = getMatcher(regex, target);
        if (matcher == null) {
            return false;
        }
        try {
            ret = matcher.find();
        } catch (Throwable throwable) {
            AdxLogger.debug("RegexUtils", MapFactory.l(throwable, new StringBuilder("find error -->> ")), new Object[0]);
            throwable.printStackTrace();
        }
        // The log line is written even when find threw, and in that case shows false.
        AdxLogger.debug("RegexUtils", Checks.p("find -->> regex = ", regex, " ; target = ", target, " ; ret = ").append(ret).toString(), new Object[0]);
        return ret;
    }

    public static String findFirstMatch(String regex, String target) {
        // Group 0 is the whole match, so "\\d+" on "ab12cd34" returns "12".
        return findGroup(regex, target, 0);
    }

    public static boolean matches(String regex, String target) {
        boolean ret = false;
        Matcher matcher = getMatcher(regex, target);
        if (matcher == null) {
            return false;
        }
        try {
            // matches needs the whole target to match: "\\d+" against "ab12" is false here, while
            // find is true.
            ret = matcher.matches();
        } catch (Throwable th) {
        }
        return ret;
    }

    public static Matcher matcherOf(String regex, String target) {
        return getMatcher(regex, target);
    }

    public static String findGroup(String regex, String target, int step) {
        String ret = "";
        try {
            Matcher matcher = getMatcher(regex, target);
            // step is the group index. An index above groupCount throws and gives "". An optional
            // group that took no part in the match returns null, so ret can be null.
            if (matcher != null && matcher.find()) {
                ret = matcher.group(step);
            }
        } catch (Throwable throwable) {
            AdxLogger.debug("RegexUtils", MapFactory.l(throwable, new StringBuilder("group error -->> ")), new Object[0]);
            throwable.printStackTrace();
            ret = "";
        }
        AdxLogger.debug("RegexUtils", Checks.p("group -->> regex = ", regex, " ; target = ", target, " ; ret = ").append(ret).toString(), new Object[0]);
        return ret;
    }

    public static Matcher getMatcherForPattern(Pattern pattern, String target) {
        try {
            // Reuses an already compiled pattern. A null pattern or a null target throws
            // NullPointerException, which is caught and gives null.
            return pattern.matcher(target);
        } catch (Throwable throwable) {
            AdxLogger.debug("RegexUtils", MapFactory.l(throwable, new StringBuilder("getMatcher error -->> ")), new Object[0]);
            throwable.printStackTrace();
            return null;
        }
    }
}
