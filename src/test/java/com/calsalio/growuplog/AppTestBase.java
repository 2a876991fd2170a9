package com.calsalio.growuplog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calsalio.account.R;
import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.ui.LoginActivity;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.constant.Configs;
import com.calsalio.common.net.ApiRequest;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.api.BabyApi;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.stubs.BackendServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend stand-in with one account for each test and signs in as the user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0, PHONE + ":" + PASSWORD);
        Configs.SERVER_URL = server.getUrl();
        ApiRequest.token = null;
        // ButterKnife ignores clicks until a posted runnable re-enables them; a test's reset
        // looper may have dropped it.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** A tap, then the main looper runs what it posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected void login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(LoginManager.isLogin());
    }

    /** The screens started since the last call, in the order they were started, by class name. */
    protected static List<String> startedScreens(Activity activity) {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }

    /** Adds an archive through BabyApi, as the add screen does. */
    protected static BabyModel addArchive(String name, String birthday) {
        final BabyModel[] added = {null};
        BabyApi.addBabyInfo(new ICallback<String>() {
            @Override
            public void onSuccess(String json, int code) {
                added[0] = ModelUtils.Json2Model(json, BabyModel.class);
            }

            @Override
            public void onFailure(int code, String msg, int arg) {
                throw new AssertionError(msg);
            }
        }, name, 1, birthday, null, 175, 160);
        waitFor(() -> added[0] != null);
        return added[0];
    }

    /** Runs the main looper until the condition holds: answers arrive from the request thread. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
