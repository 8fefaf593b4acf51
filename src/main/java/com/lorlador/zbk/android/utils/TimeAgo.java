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
     * Uses the absolute difference, so future times are labelled like past ones.
     */
    public static String timeAgo(long lastRateTime) {
        long delta = (new Date().getTime() - lastRateTime);
        Calendar calendar = new GregorianCalendar();
        // The bounds run from 00:00:00 to 23:59:59 today in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        Date dayBegin = calendar.getTime();
        Date dayEnd = calendar1.getTime();
        Resources res = QiMaoApplication_.getInstance().getResources();
        String lastRateTimeText = "";
        // Under 300 s reads as just now. The long division drops milliseconds before the value
        // becomes a double.
        double seconds = (Math.abs(delta) / 1000);
        double minutes = seconds / 60;
        if (seconds < 300) {
            lastRateTimeText = res.getString(R.string.msg_just_now);
        } else if (minutes < 60) {
            // From 5 to 59 minutes, the count is rounded, for example 1,770 s gives 30 minutes.
            lastRateTimeText = res.getString(R.string.msg_minutes_ago, Math.round(minutes));
        } else {
            // An hour or more shows only HH:mm when the time falls strictly inside today, and the
            // full date otherwise.
            if (lastRateTime < dayEnd.getTime() && lastRateTime > dayBegin.getTime()) {
                lastRateTimeText = new SimpleDateFormat("HH:mm").format(lastRateTime);
            } else {
                lastRateTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lastRateTime);
            }
        }
        return lastRateTimeText.trim();
    }

}
