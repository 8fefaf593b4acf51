/*
 * Formats dates for display and builds an event's countdown label. getChannelTimer compares the
 * event's start and end with the current clock and picks one of three states: not started, running
 * or ended. It uses getFinalCountDownString for the hours:minutes:seconds part. Each formatter is
 * created per call, so the methods share no state.
 */
package com.lorlador.zbk.android.utils;

import com.lorlador.zbk.android.model.EventVO;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Single-digit months and days are not zero-padded here, unlike formateDateToDate.
     */
    public static String formateDateTimeWithDot(Date dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.M.d");
        return formatter.format(dateTime);
    }

    /**
     * The month and day are unpadded and the hour and minute use 24-hour padded form.
     * getChannelTimer uses this for start times more than an hour away.
     */
    public static String formateDateTimeWithEventStartOut5Minutes(Date dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日 HH:mm");
        return formatter.format(dateTime);
    }

    public static String formateDateTime(Date dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d H:mm");
        return formatter.format(dateTime);
    }

    public static String formateDateToDate(Date dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(dateTime);
    }


    /**
     * startAt and endAt must be non-null. Before the start, the label shows a countdown when the
     * start is within an hour, and otherwise the formatted start time plus a suffix. While
     * running, it counts down to the end, with whole days in front when more than 24 hours remain.
     * Once endAt has passed, it shows the ended text.
     */
    public static String getChannelTimer(EventVO eventVO) {
        StringBuffer timeStringBuffer = new StringBuffer();
        long timeNow = System.currentTimeMillis();
        // Both differences are milliseconds from now, and a positive value lies in the future.
        long diffStartAt = eventVO.startAt.getTime() - timeNow;
        long diffEndAt = eventVO.endAt.getTime() - timeNow;
        if (diffStartAt >= 0) {
            // 3,600,000 ms is one hour, and the float literal makes this a float comparison.
            if (diffStartAt <= 60 * 60 * 1000f) {
                timeStringBuffer.append("距离开始 剩余 ");
                timeStringBuffer.append(getFinalCountDownString(diffStartAt));
            } else {
                timeStringBuffer.append(formateDateTimeWithEventStartOut5Minutes(eventVO.startAt));
                timeStringBuffer.append(" 开抢");
            }
        } else if (diffStartAt < 0 && diffEndAt > 0) {
            timeStringBuffer.append("进行中 剩余 ");
            if (diffEndAt <= 24 * 60 * 60 * 1000f) {
                timeStringBuffer.append(getFinalCountDownString(diffEndAt));
            } else {
                // Example: 90,000,000 ms left gives days 1 and a remainder of 3,600,000, printed
                // as the day count, the day suffix and "01:00:00". The long literal keeps the
                // multiplication in long.
                int days = (int) Math.floor(diffEndAt / (24 * 60 * 60 * 1000f));
                long remainder = diffEndAt - days * (24 * 60 * 60 * 1000l);
                timeStringBuffer.append(days);
                timeStringBuffer.append("天 ");
                timeStringBuffer.append(getFinalCountDownString(remainder));
            }
        } else if (diffEndAt <= 0) {
            timeStringBuffer.append("已结束");
        }
        return timeStringBuffer.toString();
    }


    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, with no cap on hours.
     * Example: 3,725,000 gives hour 1 with 125,000 left, minute 2 with 5,000 left, and second 5,
     * so the result is "01:02:05".
     */
    public static String getFinalCountDownString(long finalTime) {
        StringBuffer timeStringBuffer = new StringBuffer();
        long hour = (long) Math.floor(finalTime / (1000 * 60 * 60f));
        if (hour > 0) {
            if (hour < 10) {
                timeStringBuffer.append("0");
                timeStringBuffer.append(hour);
            } else {
                timeStringBuffer.append(hour);
            }
            // The remainder is taken only when the unit is nonzero. Otherwise the value is already
            // below one unit, so the next step still sees the right amount.
            finalTime = (long) Math.floor(finalTime % (1000 * 60 * 60f));
        } else {
            timeStringBuffer.append("00");
        }
        timeStringBuffer.append(":");
        long min = (long) Math.floor(finalTime / (60 * 1000f));
        if (min > 0) {
            if (min < 10) {
                timeStringBuffer.append("0");
                timeStringBuffer.append(min);
            } else {
                timeStringBuffer.append(min);
            }
            finalTime = (long) Math.floor(finalTime % (60 * 1000f));
        } else {
            timeStringBuffer.append("00");
        }
        timeStringBuffer.append(":");
        long second = (long) Math.floor(finalTime / (1000f));
        if (second > 0) {
            if (second < 10) {
                timeStringBuffer.append("0");
                timeStringBuffer.append(second);
            } else {
                timeStringBuffer.append(second);
            }
        } else {
            timeStringBuffer.append("00");
        }
        return timeStringBuffer.toString();
    }

}
