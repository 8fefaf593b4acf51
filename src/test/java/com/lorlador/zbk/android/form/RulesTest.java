/*
 * Runs JUnit checks on two text validators and on PayResult. Each value is wrapped in a text row,
 * and a validator passes it by returning null or rejects it by returning anything non-null. The
 * PayResult check parses raw answers and reads fields back by name.
 */
package com.lorlador.zbk.android.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorlador.zbk.android.model.pay.PayResult;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

import org.junit.Test;

/** The form rules the account, address, profile and seller forms validate with, and Alipay's answer. */
public class RulesTest {

    /**
     * Only the value varies between calls, and it may be null. The shared "t" tag and title never
     * play a part in what the validators return.
     */
    private static RowDescriptor row(String text) {
        return RowDescriptor.newInstance("t", RowDescriptor.FormRowDescriptorTypeTextInline, "t", new Value<>(text));
    }

    @Test
    public void intervalCountsTheTrimmedLengthWithBothBoundsIncluded() {
        IntervalTextValidator validator = new IntervalTextValidator(2, 5);
        // The bounds apply after trimming: " ab " trims to 2 characters and passes at the lower
        // bound, while " a  " trims to 1 and fails. "abcdef" is 6 characters, one over the upper
        // bound of 5.
        assertNull(validator.validate(row(" ab ")));
        assertNull(validator.validate(row("abcde")));
        assertNotNull(validator.validate(row(" a  ")));
        assertNotNull(validator.validate(row("abcdef")));
        assertNotNull(validator.validate(row(null)));
    }

    @Test
    public void regularNeedsTheWholeValueToMatch() {
        RegularValidator validator = new RegularValidator("[0-9]{6}$");
        assertNull(validator.validate(row("123456")));
        // The pattern has only a trailing anchor, yet "a123456" fails, so the validator requires
        // the whole value to match rather than any part of it.
        assertNotNull(validator.validate(row("a123456")));
        assertNotNull(validator.validate(row(null)));
    }

    @Test
    public void alipayAnswerIsSplitIntoStatusAndResult() {
        // Fields are picked out by key from their braces, whatever their order, as the cancelled
        // answer with memo first shows. An empty brace gives "", and a key that is absent gives
        // null.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"1\";success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"1\";success=\"true\"", paid.getResult());
        PayResult cancelled = new PayResult("memo={用户中途取消};resultStatus={6001};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
        assertNull(new PayResult("memo={x}").getResultStatus());
    }
}
