package com.calsalio.common.utils;

import java.security.MessageDigest;

public class SecurityUtils {

    /**
     * MD5 of the UTF-8 text as lower-case hex; passwords leave the app only in this form.
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
