package com.calsalio.growuplog.api;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;

/**
 * Height and weight records of one archive.
 */
public class RecordApi {

    /** Answers a TipsModel. */
    public static void getTips(ICallback<String> callback, String archiveId) {
        ApiRequest.post("/record/tips", callback, "archiveId", archiveId);
    }

    /** Answers an object keyed yyyy-MM-dd, each value a RecordModel. */
    public static void getDiaryList(ICallback<String> callback, String archiveId) {
        ApiRequest.post("/record/day", callback, "archiveId", archiveId);
    }

    /** Answers an object keyed yyyy-MM, each value a RecordModel. */
    public static void getMonthList(ICallback<String> callback, String archiveId) {
        ApiRequest.post("/record/month", callback, "archiveId", archiveId);
    }

    public static void addRecord(ICallback<String> callback, String archiveId, float babyHeight, float babyWeight) {
        ApiRequest.post("/record/add", callback, "archiveId", archiveId, "babyHeight", babyHeight, "babyWeight", babyWeight);
    }
}
