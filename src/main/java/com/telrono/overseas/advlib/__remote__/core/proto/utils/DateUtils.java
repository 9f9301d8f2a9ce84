/*
 * Calendar helpers that work in the device's default time zone, plus two once-per-period gates
 * kept in KeyValueStore. Day comparisons pass the four time fields to clearFields, so only
 * calendar dates are compared. isNewDay stores the last passing date as yyyy-MM-dd text, and
 * isIntervalElapsed stores the last passing time in milliseconds. Both write back when they pass,
 * so each true result starts a new period.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import strings.KeyBuilder;

public class DateUtils {

    /**
     * Sets each listed field to 0; with the four time fields this moves the calendar to midnight
     * of its current day.
     */
    public static void clearFields(Calendar calendar, int... fields) {
        for (int f : fields) {
            calendar.set(f, 0);
        }
    }

    /**
     * The window runs from midnight dayWithin days ago to midnight yesterday, both inclusive, and
     * excludes today. For example, dayWithin 3 on the 10th accepts the 7th through the 9th; with
     * dayWithin 0 the start falls after the end, so nothing matches.
     */
    public static boolean isWithinDays(long timestamp, int dayWithin) {
        Calendar calendar = Calendar.getInstance();
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        calendar.add(Calendar.DAY_OF_MONTH, -dayWithin);
        long past = calendar.getTimeInMillis();
        calendar = Calendar.getInstance();
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calendar.getTimeInMillis();
        calendar.setTimeInMillis(timestamp);
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        long recordDate = calendar.getTimeInMillis();
        return recordDate >= past && recordDate <= yesterday;
    }

    /**
     * With 1, the window's start and end are both yesterday's midnight, so only yesterday matches.
     */
    public static boolean isYesterday(long timestamp) {
        return isWithinDays(timestamp, 1);
    }

    public static boolean isSameDay(long timestamp) {
        Calendar now = Calendar.getInstance();
        clearFields(now, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        long today = now.getTimeInMillis();
        now.setTimeInMillis(timestamp);
        clearFields(now, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        return today == now.getTimeInMillis();
    }

    /**
     * 两个时间戳之间相差的自然天数
     */
    public static int daysBetween(long before,long after) {
        // Because times are cut to midnight first, 23:00 on the 1st and 01:00 on the 2nd give 1,
        // although they are only two hours apart.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(before));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(after));
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        long time1 = cal.getTime().getTime();
        long time2 = cal2.getTime().getTime();
        // The day count is rounded, so a 23- or 25-hour day across a daylight-saving change
        // counts as one. The result is negative when after precedes before.
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        return (int) between_days;
    }

    /**
     * 格式化分钟显示为 11:11，1:6 格式化成 01:06
     */
    public static String formatMinutes(int minutes) {
        // For 605 minutes, hour is 10 and minute 5, so withPrefix gets "" for the hour and "0" for
        // the minute; hours are not wrapped at 24.
        int hour = minutes / 60;
        int minute = minutes % 60;
        return (hour < 10 ? KeyBuilder.withPrefix(hour,"0") : KeyBuilder.withPrefix(hour,"")) + ":" +(minute < 10 ?KeyBuilder.withPrefix(minute,"0") :KeyBuilder.withPrefix(minute,""));
    }

    /**
     * check a key is in the same day or not . if not same day  return true
     */
    public static boolean isNewDay(String key) {
        return isNewDay(key,false);
    }

    public static boolean isNewDay(String key, boolean isWholeKey) {

        if (!isWholeKey) {
            // The prefix keeps these keys apart from other KeyValueStore entries, while isWholeKey
            // uses the caller's key as is.
            key = "sp_is_new_day" + key;
        }

        String saveDate = KeyValueStore.getString(key);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = formatter.format(new Date());
        boolean isNewDate = true;

        if (!TextUtils.isEmpty(saveDate)) {
            Date date = null;
            try {
                date = formatter.parse(saveDate);
                Date currentDate2 = formatter.parse(currentDate);
                // It is not a new day when today is on or before the saved date, so a saved date
                // in the future also gives false; a stored value that fails to parse leaves the
                // result true and is overwritten.
                if (currentDate2.compareTo(date) <= 0){
                    isNewDate = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Only a true result passes today's date to KeyValueStore.putString. So the first call on a given day
        // returns true and later calls that day return false.
        if (isNewDate) {
            // 更新保存的永久key
            KeyValueStore.putString(key, currentDate);
            return true;
        } else {

            return false;
        }

    }

    /**
     * 判断时间 超过多少天
     */
    public static boolean isIntervalElapsed(String key, int days) {

        // A saved value of 0 or less skips the check, so the call passes and records the current
        // time.
        long savedMillis = KeyValueStore.getLong("sp_is_x_day" + key);
        if (savedMillis > 0) {
            Calendar cal;
            try {
                cal = Calendar.getInstance();
                cal.setTime(new Date(savedMillis));
                // The deadline is midnight at the start of the day that lies days after the saved
                // day. For example, 18:00 on the 1st with days 2 gives midnight on the 3rd, only
                // 30 hours later.
                cal.add(Calendar.DAY_OF_MONTH, days);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                if (System.currentTimeMillis() < cal.getTimeInMillis()) {
                    return false;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        // Storing the pass time makes the next interval count from now.
        KeyValueStore.putLong(KeyBuilder.concat("sp_is_x_day",key), System.currentTimeMillis());
        return true;
    }

    public static String getTodayDate() {
        try {
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
