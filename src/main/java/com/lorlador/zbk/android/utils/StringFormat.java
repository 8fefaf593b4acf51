/*
 * Display helpers for money with a currency sign via PriceUtils, calendar dates and times, elapsed
 * time as a clock, and relative time via TimeAgo. It also builds CDN URLs from
 * Constants.IMAGE_CDN_HOST with image or video-frame queries and computes an MD5 hex digest.
 * countTimeFormat is the only shared state and is configured once in the static block.
 */
package com.lorlador.zbk.android.utils;

import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.lorlador.zbk.android.application.Constants;
import com.lorlador.zbk.android.application.QiMaoApplication_;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StringFormat {

    /**
     * Formats a millisecond duration as a time of day. HH wraps at 24, so a duration of 25 hours
     * prints "01:00:00".
     */
    private static SimpleDateFormat countTimeFormat = new SimpleDateFormat("HH:mm:ss");

    static {
        // 时长格式化，不受本地时区偏移影响
        countTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String price(Double price) {
        return price(price, true);
    }

    /**
     * A null price becomes 0, which PriceUtils shows as "0.00", so the prefixed result is "￥0.00".
     */
    public static String price(Double price, boolean showPrefix) {
        String priceStr = PriceUtils.getPrice(price == null ? 0 : price);
        if (showPrefix) {
            priceStr = "￥" + priceStr;
        }
        return priceStr;
    }

    public static String date(Date date) {
        return DateFormat.format("yyyy.MM.dd", date).toString();
    }

    public static String dateTime(Date date) {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
    }

    /**
     * Example: a date 3,725,000 ms in the past gives "01:02:05". A date one second in the future
     * gives a negative duration, shown as "23:59:59".
     */
    public static String countTime(Date date) {
        return countTimeFormat.format(new Date().getTime() - date.getTime());
    }

    public static String timeAgo(Date date) {
        return TimeAgo.timeAgo(date);
    }


    /**
     * url is a path appended straight after the host, followed by a /3/ query sized to the full
     * screen width and height.
     */
    public static String cdnPath(String url) {
        DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        String suffix = "?imageView2/3/w/" + width + "/h/" + height;
        return Constants.IMAGE_CDN_HOST + url + suffix;
    }

    /**
     * Uses the same vframe suffix as cdnVideoFramePath, so both return identical strings for the
     * same path.
     */
    public static String cdnVideoThumbPath(String url) {
        String suffix = "?vframe/jpg/offset/1";
        return Constants.IMAGE_CDN_HOST + url + suffix;
    }

    public static String cdnVideoPath(String url) {
        return Constants.IMAGE_CDN_HOST + url;
    }

    public static String cdnVideoFramePath(String url) {
        String suffix = "?vframe/jpg/offset/1";
        return Constants.IMAGE_CDN_HOST + url + suffix;
    }

    /**
     * Both sides are the screen width, giving a square image.
     */
    public static String cdnSquarePath(String url) {
        DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        String suffix = "?imageView2/1/w/" + width + "/h/" + width;
        return Constants.IMAGE_CDN_HOST + url + suffix;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. If MD5 or UTF-8 is
     * unavailable, it prints the stack trace and returns null. s must be non-null.
     */
    public static String toMD5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte digestByte : messageDigest) {
                // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints
                // "ff". Values below 16 get a leading zero, which keeps every byte at two
                // characters.
                int b = digestByte & 0xFF;
                if (b < 0x10)
                    hexString.append("0");

                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return null;
    }
}
