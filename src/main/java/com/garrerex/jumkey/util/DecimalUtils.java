package com.garrerex.jumkey.util;

import java.text.DecimalFormat;

public class DecimalUtils {

    /**
     * Rounds to two decimals, 3.14159 to 3.14. The pattern uses the default locale, so a comma
     * separator makes parsing throw.
     */
    public static double round(double value) {
        return Double.valueOf(new DecimalFormat(".##").format(value));
    }
}
