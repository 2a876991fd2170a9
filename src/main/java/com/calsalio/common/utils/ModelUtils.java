/*
 * Turns JSON text into model objects with one shared Gson instance.
 */
package com.calsalio.common.utils;

import com.google.gson.Gson;

public class ModelUtils {

    private static final Gson gson = new Gson();

    /**
     * Null for null or malformed JSON.
     */
    public static <T> T Json2Model(String json, Class<T> clazz) {
        try {
            // An empty string also gives null, as Gson finds nothing to read.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
