/*
 * Each test calls signIn first. It logs in and supplies the bind library with a caller activity,
 * the server's URL and the token. The callback writes its result into bound and boundCode, or into
 * failure, where tests read it back.
 */
package com.calsalio.bindlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;
import com.calsalio.growuplog.AppTestBase;

import org.robolectric.Robolectric;

/** The calling app's part: a signed-in user, its server and token, and a callback that keeps the result. */
public abstract class BindTestBase extends AppTestBase {

    protected Activity caller;
    protected Object bound;
    protected int boundCode;
    protected String failure;

    protected final ICallback callback = new ICallback() {
        @Override
        public void onSuccess(Object result, int code) {
            // The code is stored before the result because tests wait for bound to become non-null
            // and then read boundCode.
            boundCode = code;
            bound = result;
        }

        @Override
        public void onFailure(int code, String msg, int arg) {
            // A failure is kept as "code msg". The third argument is ignored.
            failure = code + " " + msg;
        }
    };

    protected BindNeedModel signIn() {
        login(PHONE, PASSWORD);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is the one the preceding login stored in ApiRequest.token.
        return new BindNeedModel(server.getUrl(), ApiRequest.token);
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each intent is opened only
        // once. If nothing was started, the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started class is built with that same intent and run through setup, so it reads its
        // extras as it would on a device.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
