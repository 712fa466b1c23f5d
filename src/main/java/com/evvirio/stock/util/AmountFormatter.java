/*
 * Turns numeric strings into display text: amounts with two decimals and thousands separators,
 * whole quantities, plain two-decimal prices, and the Chinese uppercase form of a money amount.
 * Input that BigDecimal cannot parse, such as an empty string, comes back unchanged.
 */
package com.evvirio.stock.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额、数量、价格的显示格式，以及金额的中文大写
 */
public class AmountFormatter {

    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] UNITS = {"", "拾", "佰", "仟"};

    /** 两位小数，千分位分隔；不是数字时原样返回 */
    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(value.toString().trim()));
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }

    public static String format(String value) {
        // The cast picks format(Object); without it, this method would call itself.
        return format((Object) value);
    }

    public static String formatAmount(String value) {
        return format((Object) value);
    }

    /** 整数数量，千分位分隔 */
    public static String formatQuantity(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new DecimalFormat("#,##0").format(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** 价格输入框的值：两位小数，无分隔，可直接 parseDouble */
    public static String formatPrice(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Rounds half up to two places with no grouping: " 3.455" gives 3.46.
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatPrice(double value) {
        // Double.toString may produce exponent form, which BigDecimal accepts: 1.0E7 becomes
        // 10000000.00.
        return formatPrice(Double.toString(value));
    }

    /** 金额的中文大写，如 1002.05 为 壹仟零贰元零伍分，0 为 零元整 */
    public static String toChineseAmount(double value) {
        // Works in whole fen from the absolute value, so any amount that rounds to 0 fen, negative
        // or not, gives 零元整.
        long fen = Math.round(Math.abs(value) * 100);
        if (fen == 0) {
            return "零元整";
        }
        StringBuilder sb = new StringBuilder(value < 0 ? "负" : "");
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        if (yuan > 0) {
            String digits = Long.toString(yuan);
            boolean zero = false;
            boolean groupHasDigit = false;
            // Walks the yuan digits from the left, with pos as the power of ten. A run of zeros
            // becomes one 零 before the next non-zero digit. At pos 4, 8 and so on, 万 or 亿 is added
            // only if that group of four had a digit. Example 100000: 壹拾 at pos 5, then pos 4 adds
            // 万, then the remaining zeros add nothing, giving 壹拾万元整.
            for (int i = 0; i < digits.length(); i++) {
                int d = digits.charAt(i) - '0';
                int pos = digits.length() - 1 - i;
                if (d == 0) {
                    zero = true;
                } else {
                    if (zero) {
                        sb.append('零');
                        zero = false;
                    }
                    sb.append(DIGITS.charAt(d)).append(UNITS[pos % 4]);
                    groupHasDigit = true;
                }
                if (pos % 4 == 0 && pos > 0) {
                    if (groupHasDigit) {
                        sb.append(pos % 8 == 0 ? "亿" : "万");
                    }
                    groupHasDigit = false;
                }
            }
            sb.append('元');
        }
        if (jiao == 0 && cent == 0) {
            return sb.append('整').toString();
        }
        if (jiao > 0) {
            sb.append(DIGITS.charAt(jiao)).append('角');
        } else if (yuan > 0) {
            sb.append('零');
        }
        if (cent > 0) {
            sb.append(DIGITS.charAt(cent)).append('分');
        }
        return sb.toString();
    }
}
