package com.peltatia.whale.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers that arrive as strings with thousands separators, e.g. "1234567" -> "1,234,567".
 */
public class NumberTextViewUtils {

    /** Counts: "1234567.5" -> "1,234,567.5", up to two decimals, trailing zeros dropped. */
    public static String getNumberString(String number) {
        return format(number, ",##0.##");
    }

    /** Money, never in scientific notation: "1.0E7" -> "10,000,000.00", always two decimals. */
    public static String getNumberStringOutE(String number) {
        return format(number, ",##0.00");
    }

    private static String format(String number, String pattern) {
        // With US symbols the separator is always "," and the decimal point "." on every device
        // locale.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat defaults to HALF_EVEN; with HALF_UP, "2.345" gives "2.35".
        format.setRoundingMode(RoundingMode.HALF_UP);
        // BigDecimal keeps the exact decimals and reads exponent forms; text that is not a number
        // throws NumberFormatException.
        return format.format(new BigDecimal(number.trim()));
    }
}
