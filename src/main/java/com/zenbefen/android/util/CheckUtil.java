/*
 * Regex checks that trim the input first and return false for null, so spaces around a value never
 * make it fail.
 */
package com.zenbefen.android.util;

import java.util.regex.Pattern;

/**
 * Format checks for user input.
 */
public class CheckUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Mainland mobile number: 11 digits starting with 1[3-9]. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Mobile number, or a fixed-line number with optional area code and extension. */
    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?)$");

    public static boolean checkEMAIL(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean checkTEL(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean checkPHONE(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
