/*
 * Wraps the archive endpoints. Each method posts form fields through ApiRequest with the session
 * token, and the callback gets the reply's data text, which the caller parses into the model named
 * here.
 */
package com.calsalio.growuplog.api;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;

import java.io.File;

/**
 * The signed-in user's baby archives on the server.
 */
public class BabyApi {

    /** Answers a BabyModelList: list and pager. */
    public static void getBabyInfo(ICallback<String> callback, int pageRows, int pageIndex) {
        // Both values go as decimal text, for example pageRows=20.
        ApiRequest.post("/baby/list", callback, "pageRows", pageRows, "pageIndex", pageIndex);
    }

    /** Answers a BabyModel. */
    public static void getBabyInfoDetail(ICallback<String> callback, String archiveId) {
        ApiRequest.post("/baby/detail", callback, "archiveId", archiveId);
    }

    /** Answers the new BabyModel. */
    public static void addBabyInfo(ICallback<String> callback, String nickName, int sex, String birthday,
                                   String headImg, float fatherHeight, float motherHeight) {
        // A null nickName, birthday or headImg is left out of the form. Heights go out as Java
        // float text, for example 170.5, or 0.0 for zero.
        ApiRequest.post("/baby/add", callback, "nickName", nickName, "sex", sex, "birthday", birthday,
                "headImg", headImg, "fatherHeight", fatherHeight, "motherHeight", motherHeight);
    }

    public static void updateBabyInfo(ICallback<String> callback, String archiveId, String nickName, int sex,
                                      String birthday, String headImg, float fatherHeight, float motherHeight) {
        // Takes the same fields as add plus archiveId, and leaves null ones out in the same way.
        ApiRequest.post("/baby/update", callback, "archiveId", archiveId, "nickName", nickName, "sex", sex,
                "birthday", birthday, "headImg", headImg, "fatherHeight", fatherHeight, "motherHeight", motherHeight);
    }

    public static void deleteBabyInfo(ICallback<String> callback, String archiveId) {
        // The reply's data is passed on but not parsed here.
        ApiRequest.post("/baby/delete", callback, "archiveId", archiveId);
    }

    /** Answers an IconModel with the URL the image is served at. */
    public static void uploadBabyIcon(ICallback<String> callback, File file) {
        // The file is sent as the raw request body, not as a form field.
        ApiRequest.upload("/baby/icon", file, callback);
    }
}
