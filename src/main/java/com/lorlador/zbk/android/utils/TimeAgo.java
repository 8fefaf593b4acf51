/*
 * Turns a timestamp into relative text from string resources. Under five minutes it gives a "just
 * now" message, under an hour a minutes-ago message, then a clock time for the current day, and
 * otherwise the full date and time.
 */
package com.lorlador.zbk.android.utils;

import android.content.res.Resources;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeAgo {

    public static String timeAgo(Date ago) {
        return timeAgo(ago.getTime());
    }

    /**
     * The absolute delta is used, so a future time is treated like a past one at the same
     * distance. Example: 30 minutes away gives the minutes message with 30, and three hours
     * earlier today gives "HH:mm".
     */
    public static String timeAgo(long time) {
        long delta = (new Date().getTime() - time);
        Calendar dayBeginCalendar = new GregorianCalendar();
        // The bounds span 00:00:00 to 23:59:59 of the current local day, and the strict
        // comparisons below keep times outside them in the full-date format.
        dayBeginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayBeginCalendar.set(Calendar.MINUTE, 0);
        dayBeginCalendar.set(Calendar.SECOND, 0);
        Calendar dayEndCalendar = new GregorianCalendar();
        dayEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
        dayEndCalendar.set(Calendar.MINUTE, 59);
        dayEndCalendar.set(Calendar.SECOND, 59);
        Date dayBegin = dayBeginCalendar.getTime();
        Date dayEnd = dayEndCalendar.getTime();
        Resources res = QiMaoApplication_.getInstance().getResources();
        String timeText = "";
        // The long division runs before the conversion to double, so seconds is whole. 299 s gives
        // "just now", and 300 s gives minutes 5, which Math.round passes as 5.
        double seconds = (Math.abs(delta) / 1000);
        double minutes = seconds / 60;
        if (seconds < 300) {
            timeText = res.getString(R.string.msg_just_now);
        } else if (minutes < 60) {
            timeText = res.getString(R.string.msg_minutes_ago, Math.round(minutes));
        } else {
            if (time < dayEnd.getTime() && time > dayBegin.getTime()) {
                timeText = new SimpleDateFormat("HH:mm").format(time);
            } else {
                timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
            }
        }
        return timeText.trim();
    }

}
