package com.calsalio.common.constant;

import android.os.Environment;

import java.io.File;

public class Configs {

    /**
     * Address of the backend server every request goes to; runs and tests point it at their own
     * server.
     */
    public static String SERVER_URL = "http://127.0.0.1:8080";

    public static class Dir {
        public static final String AVATAR_DIR = new File(Environment.getExternalStorageDirectory(),
                "growuplog/avatar").getPath();
    }
}
