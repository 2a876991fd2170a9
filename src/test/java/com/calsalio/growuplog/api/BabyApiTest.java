/*
 * Calls BabyApi methods against the server from AppTestBase and decodes each success body with
 * ModelUtils. One shared callback stores either the JSON body or the failure as "code msg". call()
 * turns each request into a blocking step: it clears both fields, runs the request, and waits
 * until one of them is set.
 */
package com.calsalio.growuplog.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.model.BabyModelList;

import org.junit.Test;

/** The archive calls against the backend stand-in. */
public class BabyApiTest extends AppTestBase {

    /**
     * Written only by the callback. JUnit makes a new test instance for each test, so these fields
     * start out null every time.
     */
    private String answer;
    private String failure;

    private final ICallback<String> callback = new ICallback<String>() {
        @Override
        public void onSuccess(String json, int code) {
            answer = json;
        }

        @Override
        public void onFailure(int code, String msg, int arg) {
            failure = code + " " + msg;
        }
    };

    private String call(Runnable request) {
        answer = null;
        failure = null;
        request.run();
        waitFor(() -> answer != null || failure != null);
        // Gives null whenever the failure branch ran, so the tests follow a null answer with a
        // check of failure.
        return answer;
    }

    @Test
    public void addListPagesUpdateAndDelete() {
        login(PHONE, PASSWORD);
        for (int i = 1; i <= 3; i++) {
            String name = "baby" + i;
            BabyModel added = ModelUtils.Json2Model(call(() -> BabyApi.addBabyInfo(callback, name, 0, "2020-05-01", null, 180, 165)), BabyModel.class);
            assertEquals(name, added.getNickName());
        }
        // Three archives in pages of two: page 1 holds two and reports a next page, and page 2
        // holds the third and reports none. The pager flags and the index come back as strings,
        // not as a boolean and an int.
        BabyModelList page1 = ModelUtils.Json2Model(call(() -> BabyApi.getBabyInfo(callback, 2, 1)), BabyModelList.class);
        assertEquals(2, page1.getList().size());
        assertEquals("true", page1.getPager().getHasNextPage());
        BabyModelList page2 = ModelUtils.Json2Model(call(() -> BabyApi.getBabyInfo(callback, 2, 2)), BabyModelList.class);
        assertEquals(1, page2.getList().size());
        assertEquals("false", page2.getPager().getHasNextPage());
        assertEquals("2", page2.getPager().getPageIndex());

        String id = page2.getList().get(0).getArchiveId();
        call(() -> BabyApi.updateBabyInfo(callback, id, "renamed", 1, "2021-01-01", null, 170, 160));
        BabyModel detail = ModelUtils.Json2Model(call(() -> BabyApi.getBabyInfoDetail(callback, id)), BabyModel.class);
        assertEquals("renamed", detail.getNickName());
        assertEquals(1, detail.getSex());

        call(() -> BabyApi.deleteBabyInfo(callback, id));
        assertNull(call(() -> BabyApi.getBabyInfoDetail(callback, id)));
        // After the delete, looking up the same id fails with code 400 and a message that ends
        // with that id.
        assertEquals("400 没有这个档案：" + id, failure);
    }

    @Test
    public void refusesWithoutSession() {
        // No login has happened here, so there is no session, and even a plain list request fails
        // with the session-expired code.
        assertNull(call(() -> BabyApi.getBabyInfo(callback, 10, 1)));
        assertEquals("100021001 登录已失效，请重新登录", failure);
    }
}
