package com.calsalio.common.bind.logic.utils;

import java.util.regex.PatternSyntaxException;

public class Utils {

    /** Bluetooth debug mode: every Bluetooth device is bound unfiltered. */
    public static boolean BleDebug = false;

    /** True for a whole number in decimal. */
    public static boolean isNum(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /** Whether a broadcast name matches a rule's pattern, a regular expression or else the exact name. */
    public static boolean isEquals(String name, String pattern) {
        if (name == null) {
            return false;
        }
        try {
            return name.matches(pattern);
        } catch (PatternSyntaxException e) {
            return name.equals(pattern);
        }
    }
}
