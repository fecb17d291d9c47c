package com.garrerex.jumkey.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalUtils {

    /**
     * Rounds to two decimals, 3.14159 to 3.14. The pattern formats with a decimal point whatever
     * the device's locale, so the text always parses back.
     */
    public static double round(double value) {
        return Double.valueOf(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(value));
    }
}
