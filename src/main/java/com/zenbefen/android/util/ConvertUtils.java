package com.zenbefen.android.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Lenient conversions of server/config values: anything that does not parse gives the default.
 */
public class ConvertUtils {

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    /**
     * The exact integer parse runs first. After it, a decimal parse is cast to int, which
     * truncates toward zero and saturates: "12.9" gives 12, "-3.7" gives -3, "1e3" gives 1000 and
     * "3000000000" gives Integer.MAX_VALUE.
     */
    public static int toInt(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        String s = value.toString().trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static long toLong(Object value) {
        if (value == null) {
            return 0;
        }
        String s = value.toString().trim();
        try {
            // This is the same two-step parse as toInt, but for long, so "2.5" gives 2.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0f);
    }

    public static float toFloat(Object value, float defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Float.parseFloat also accepts exponents, "NaN" and "Infinity", and those come back
            // as float values rather than the default.
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double toDouble(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "1" / "true" (any case) / "yes" are true; "0", "false" and "no" are false; null, empty and
     * anything else give the default.
     */
    public static boolean toBoolean(Object value, boolean defValue) {
        if (value == null) {
            return defValue;
        }
        String s = value.toString().trim();
        // The text is trimmed before matching, so " TRUE " is true. "1" and "0" must match
        // exactly, so "01" or "2" give the default.
        if ("1".equals(s) || "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s)) {
            return true;
        }
        if ("0".equals(s) || "false".equalsIgnoreCase(s) || "no".equalsIgnoreCase(s)) {
            return false;
        }
        return defValue;
    }

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static String toString(Object value) {
        return toString(value, "");
    }

    /**
     * The value as text, or the default when it is null or empty.
     */
    public static String toString(Object value, String defValue) {
        String s = value == null ? "" : value.toString();
        // Only a zero-length string counts as empty; whitespace such as " " is returned as it is.
        return s.length() == 0 ? defValue : s;
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(1.25f, 1) = 1.3.
     */
    public static float round(float value, int scale) {
        // Going through Float.toString keeps the decimal that the float prints as. For example,
        // 1.15f is stored just below 1.15 but prints "1.15", so it rounds to 1.2 and not 1.1.
        // Negative halves round away from zero, so -1.25 gives -1.3. NaN or an infinite value
        // makes the BigDecimal constructor throw.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * The first of the values that is not empty, or "" when all are.
     */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String v : values) {
                // A blank " " counts as not empty and is returned; a null array gives "".
                if (!TextUtils.isEmpty(v)) {
                    return v;
                }
            }
        }
        return "";
    }
}
