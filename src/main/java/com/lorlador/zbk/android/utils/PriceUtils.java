/*
 * Formats nullable Double prices with DecimalFormat patterns. In every method null and zero become
 * a fixed zero string, and the public methods only choose the pattern.
 */
package com.lorlador.zbk.android.utils;

import java.text.DecimalFormat;

public class PriceUtils {

    /**
     * Grouped thousands with two decimals: 1234.5 gives "1,234.50" where the default locale groups
     * with commas.
     */
    public static String getPrice(Double price) {
        return getPriceByFormat(price, "#,##0.00");
    }

    public static String getPriceNumber(Double price) {
        return getPriceByFormat(price, "##0.00");
    }


    /**
     * The early return shows zero as "0.0" instead of the shared "0.00" fallback.
     */
    public static String getPriceOneDecimal(Double price) {
        if (price == null || price == 0) {
            return "0.0";
        }
        return getPriceByFormat(price, "##0.0");
    }

    /**
     * DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
     */
    public static String getPriceInt(Double price) {
        if (price == null || price == 0) {
            return "0";
        }
        return getPriceByFormat(price, "##");
    }

    public static String getPriceCoupon(Double price) {
        if (price == null || price == 0) {
            return "0";
        }
        return getPriceByFormat(price, "￥##");
    }

    /**
     * Null or zero returns "0.00" whatever the pattern, which is how getPrice and getPriceNumber
     * show zero.
     */
    private static String getPriceByFormat(Double price, String format) {
        if (null != price && price != 0) {
            DecimalFormat formatter = new DecimalFormat();
            formatter.applyPattern(format);
            return formatter.format(price);
        } else { //防止空指针
            return "0.00";
        }
    }

}
