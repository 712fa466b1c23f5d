/*
 * Pins AmountFormatter by example: uppercase Chinese money wording, where runs of zeros collapse
 * to one 零 and a whole amount ends in 整, and the plain number formats.
 */
package com.evvirio.stock.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AmountFormatterTest {

    @Test
    public void chineseAmount() {
        assertEquals("零元整", AmountFormatter.toChineseAmount(0));
        assertEquals("壹佰贰拾叁元肆角伍分", AmountFormatter.toChineseAmount(123.45));
        assertEquals("壹万零伍元零陆分", AmountFormatter.toChineseAmount(10005.06));
        assertEquals("壹佰零贰万零叁佰元整", AmountFormatter.toChineseAmount(1020300));
        assertEquals("伍角", AmountFormatter.toChineseAmount(0.5));
    }

    @Test
    public void formats() {
        assertEquals("1,234,567.80", AmountFormatter.format("1234567.8"));
        assertEquals("10.00", AmountFormatter.format((Object) "10"));
        assertEquals("", AmountFormatter.format((Object) null));
        assertEquals("--", AmountFormatter.formatAmount("--"));
        assertEquals("12,300", AmountFormatter.formatQuantity("12300"));
        // the price box is parsed back with Double.parseDouble: no grouping
        assertEquals("1234.57", AmountFormatter.formatPrice("1234.567"));
        // The double sum need not equal 10.51 exactly, so this checks that formatPrice rounds to
        // two places.
        assertEquals("10.51", AmountFormatter.formatPrice(10.50 + 0.01));
    }
}
