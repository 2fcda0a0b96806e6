/*
 * Date helpers for display: getTimeAgo turns a past timestamp into a relative phrase built from
 * the application context's string resources, using getTimeDistanceInMinutes for the elapsed
 * minutes. The other methods parse and format dates with SimpleDateFormat patterns. Parse failures
 * return an empty string or the current time rather than throwing.
 */
package com.velrarex.lib.util;

import android.content.Context;

import com.velrarex.MyApplication;
import com.velrarex.hk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * The pattern has no zone, so parsing and formatting use the device's default time zone.
     */
    public static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public static String getTimeAgo(long time) {
        // Values below 10^12 are read as seconds, e.g. 5,000 becomes 5,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future and non-positive times give null.
        if (time > now || time <= 0) {
            return null;
        }

        String timeAgo;
        final long diff = (long) getTimeDistanceInMinutes(time);
        Context ctx = MyApplication.getContext();
        // The minutes choose the wording: 0 is less than a minute, 1 and 2–59 are minutes, and
        // 60–119 is one hour. Beyond that come whole hours, days and weeks by integer division,
        // e.g. 150 gives 2 hours, 3000 gives 2 days and 25000 gives 2 weeks, with no upper bound
        // on weeks.
        if (diff == 0) {
            timeAgo = ctx.getResources().getString(R.string.date_util_term_less) +
                    ctx.getResources().getString(R.string.date_util_term_an) +
                    ctx.getResources().getString(R.string.date_util_unit_minute);
        } else if (diff == 1) {
            timeAgo = "1" + ctx.getResources().getString(R.string.date_util_unit_minute);
        } else if (diff >= 2 && diff <= 59) {
            timeAgo = diff +
                    ctx.getResources().getString(R.string.date_util_unit_minutes);
        } else if (diff >= 60 && diff <= 119) {
            timeAgo = ctx.getResources().getString(R.string.date_util_term_an) +
                    ctx.getResources().getString(R.string.date_util_unit_hour);
        } else if (diff >= 120 && diff <= 1439) {
            timeAgo = (int) Math.floor(diff / 60) +
                    ctx.getResources().getString(R.string.date_util_unit_hours);
        } else if (diff >= 1440 && diff <= 10079) {
            timeAgo = (int) Math.floor(diff / 1440) +
                    ctx.getResources().getString(R.string.date_util_unit_days);
        } else if (diff >= 10080) {
            timeAgo = (int) Math.floor(diff / 10080) +
                    ctx.getResources().getString(R.string.date_util_unit_week);
        } else {
            timeAgo = "";
        }
        // The suffix is added to every branch, and spacing comes only from the resource strings.
        return timeAgo + ctx.getResources().getString(R.string.date_util_suffix);
    }

    public static int getTimeDistanceInMinutes(long time) {
        final long timeDistance = System.currentTimeMillis() - time;
        // The absolute difference is truncated to whole minutes, e.g. 119,999 ms gives 1.
        return Math.round(Math.abs(timeDistance) / 1000L / 60L);
    }

    public static String toFormat(SimpleDateFormat outFormat, SimpleDateFormat inFormat, String date) {
        try {
            // Parses with the first format and re-formats with the second; text that does not
            // match the first gives an empty string.
            return inFormat.format(outFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Date getDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static String getYearFromDate(Date date) {
        return new SimpleDateFormat("yyyy").format(date);
    }

    public static String getMonthFromDate(Date date) {
        return new SimpleDateFormat("MM").format(date);
    }

    /**
     * Single-letter patterns drop the leading zero, so month 3 gives "3" rather than "03".
     */
    public static String getMonthFromDateSingleChar(Date date) {
        return new SimpleDateFormat("M").format(date);
    }

    public static String getDayFromDate(Date date) {
        return new SimpleDateFormat("dd").format(date);
    }

    public static String getDayFromDateSingleChar(Date date) {
        return new SimpleDateFormat("d").format(date);
    }

    public static String getFormatStringFromDate(SimpleDateFormat format, Date date) {
        return format.format(date);
    }
}
