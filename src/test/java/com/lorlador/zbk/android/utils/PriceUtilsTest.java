/*
 * Pins the price texts of PriceUtils under the China locale: the grouped and plain two-decimal
 * forms, the one-decimal, integer and coupon forms, and what each gives for zero or null.
 */
package com.lorlador.zbk.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** The price rules every order, product and coupon screen shows prices with. */
public class PriceUtilsTest {

    /**
     * Set once for the class, so the grouping and decimal separators do not follow the machine's
     * locale.
     */
    @BeforeClass
    public static void chineseLocale() {
        Locale.setDefault(Locale.CHINA);
    }

    @Test
    public void pricesAreGroupedWithTwoDecimalsAndZeroOrNullReadsZero() {
        // 1234.5 gets a comma after the thousands and two decimals, while getPriceNumber gives the
        // same value ungrouped.
        assertEquals("1,234.50", PriceUtils.getPrice(1234.5));
        assertEquals("1234.50", PriceUtils.getPriceNumber(1234.5));
        assertEquals("0.00", PriceUtils.getPrice(null));
        assertEquals("0.00", PriceUtils.getPriceNumber(0d));
    }

    @Test
    public void shortFormsKeepTheirOwnZero() {
        assertEquals("12.3", PriceUtils.getPriceOneDecimal(12.34));
        assertEquals("0.0", PriceUtils.getPriceOneDecimal(0d));
        assertEquals("12", PriceUtils.getPriceInt(12.4));
        assertEquals("0", PriceUtils.getPriceInt(null));
        assertEquals("￥20", PriceUtils.getPriceCoupon(20d));
        // A zero coupon shows a bare 0 without the currency sign.
        assertEquals("0", PriceUtils.getPriceCoupon(0d));
    }
}
