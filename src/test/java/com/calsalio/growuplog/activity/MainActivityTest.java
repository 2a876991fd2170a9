/*
 * Runs the launcher screen signed in and out: the drawer fragment, the paged archive list,
 * deleting through a confirm dialog, the drawer's links and sign-out, recreation and the double
 * back press. start builds a fresh screen and waits until the list shows the expected rows. Tests
 * that read the list call it first, since the fields it sets are used by the asserts that follow.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.ui.LoginActivity;
import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.fragment.LeftFragment;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.widget.PullToRefreshSwipeListView;
import com.calsalio.growuplog.widget.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    private MainActivity activity;
    private PullToRefreshSwipeListView pullView;
    private ListView list;

    /**
     * The adapter counts one leading row besides the archives, so archive i sits at position i + 1
     * and start(0) waits for a count of 1.
     */
    private void start(int rows) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pullView = (PullToRefreshSwipeListView) activity.findViewById(R.id.babylist);
        list = pullView.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == rows + 1);
    }

    /** The start: the launcher screen as a signed-in user sees it, printed and drawn to target/start-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsDrawerAndArchiveList() throws Exception {
        login(PHONE, PASSWORD);
        addArchive("Tom", "2020-01-01");
        start(1);
        // The drawer is the LeftFragment in menu_frame, and its name field shows the account that
        // signed in.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftFragment);
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        assertEquals(PHONE, name.getText().toString());
        View row = list.getChildAt(1);
        // Prints the title, the first archive's name and age, and the drawer's labels to the test
        // log.
        System.out.println("First screen: " + ((TextView) activity.findViewById(R.id.title_text)).getText()
                + " | archive: " + ((TextView) row.findViewById(R.id.tv_nickname)).getText()
                + ", " + ((TextView) row.findViewById(R.id.tv_age)).getText()
                + " | drawer: " + name.getText() + ", " + ((TextView) activity.findViewById(R.id.tv_logout)).getText());
        // Native graphics mode makes drawing the decor view yield real pixels, written as a
        // lossless PNG.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullUpLoadsTheNextPageAndPullDownReplaces() throws Exception {
        login(PHONE, PASSWORD);
        // Twelve archives are more than one page. The first load shows 10; the first pull-up adds
        // the remaining 2, for a count of 1 + 12 = 13.
        for (int i = 0; i < 12; i++) {
            addArchive("baby" + i, "2021-06-01");
        }
        start(10);
        // The refresh listener is private in PullToRefreshBase; calling it directly skips
        // simulating the drag.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<SwipeListView> listener = (PullToRefreshBase.OnRefreshListener2<SwipeListView>) field.get(pullView);
        listener.onPullUpToRefresh(pullView);
        waitFor(() -> list.getAdapter().getCount() == 13);
        // A second pull-up finds nothing more and must neither add nor repeat rows.
        listener.onPullUpToRefresh(pullView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getCount());
        // Signing out and in while the screen lives is expected to reload only the first page: 10
        // archives, a count of 11, starting with baby0.
        LoginManager.logout();
        login(PHONE, PASSWORD);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("baby0", ((BabyModel) list.getAdapter().getItem(1)).getNickName());
        // Pull-down must replace the list with the first page, not append it.
        listener.onPullDownToRefresh(pullView);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("baby0", ((BabyModel) list.getAdapter().getItem(1)).getNickName());
    }

    @Test
    public void deletesAfterTheDialogConfirms() {
        login(PHONE, PASSWORD);
        addArchive("Tom", "2020-01-01");
        addArchive("Amy", "2020-01-01");
        start(2);
        // Child 2 is the second archive, Amy. item_right is its delete control, and nothing is
        // deleted until the dialog's positive button is tapped.
        click(list.getChildAt(2).findViewById(R.id.item_right));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // A fresh screen loads from the server, which shows the deletion was stored there and that
        // Tom remains.
        start(1);
        assertEquals("Tom", ((TextView) list.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void drawerOpensItsScreensAndSignsOut() {
        login(PHONE, PASSWORD);
        start(0);
        click(activity.findViewById(R.id.tv_change_pwd));
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.tv_server));
        assertEquals(ServerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Sign-out turns the label into login without the not-signed-in toast, and starts
        // MainActivity then LoginActivity, in that order.
        click(activity.findViewById(R.id.tv_logout));
        assertFalse(LoginManager.isLogin());
        assertEquals(activity.getString(R.string.login), ((TextView) activity.findViewById(R.id.tv_logout)).getText().toString());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.your_account_is_not_login)));
        assertEquals(Arrays.asList(MainActivity.class.getName(), LoginActivity.class.getName()), startedScreens(activity));
        // Signed out, feedback toasts and sends the user to sign in.
        click(activity.findViewById(R.id.tv_feedback));
        assertEquals(activity.getString(R.string.your_account_is_not_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatingKeepsOneDrawerAndOneList() {
        // Without signing in, recreation must leave exactly two fragments, the drawer and the
        // list, not a second set.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backTwiceLeaves() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only warns; a second one right after it closes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
