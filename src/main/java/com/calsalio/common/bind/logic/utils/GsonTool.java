/*
 * Keeps one Gson with default settings, shared by every caller that parses.
 */
package com.calsalio.common.bind.logic.utils;

import com.google.gson.Gson;

public class GsonTool {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
