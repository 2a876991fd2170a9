/*
 * Sends a feedback text. A null contact is left out of the form, while an empty one is sent as
 * contact=.
 */
package com.calsalio.growuplog.api;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;

public class FeedBackApi {

    /** contact may be empty. */
    public static void addFeedBack(ICallback<String> callback, String content, String contact) {
        ApiRequest.post("/feedback/add", callback, "content", content, "contact", contact);
    }
}
