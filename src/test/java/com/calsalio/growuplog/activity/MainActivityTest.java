package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.BabyApi;
import com.calsalio.growuplog.fragment.LeftFragment;
import com.calsalio.growuplog.widget.PullToRefreshSwipeListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

public class MainActivityTest extends AppTestBase {

    /** The start: the launcher screen as a signed-in user sees it, printed and drawn to target/start-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsDrawerAndArchiveList() throws Exception {
        login(PHONE, PASSWORD);
        addArchive("Tom");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((PullToRefreshSwipeListView) activity.findViewById(R.id.babylist)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftFragment);
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        assertEquals(PHONE, name.getText().toString());
        View row = list.getChildAt(1);
        System.out.println("First screen: " + ((TextView) activity.findViewById(R.id.title_text)).getText()
                + " | archive: " + ((TextView) row.findViewById(R.id.tv_nickname)).getText()
                + ", " + ((TextView) row.findViewById(R.id.tv_age)).getText()
                + " | drawer: " + name.getText() + ", " + ((TextView) activity.findViewById(R.id.tv_logout)).getText());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void addArchive(String name) {
        final boolean[] done = {false};
        BabyApi.addBabyInfo(new com.calsalio.common.callback.ICallback<String>() {
            @Override
            public void onSuccess(String s, int code) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String msg, int arg) {
                throw new AssertionError(msg);
            }
        }, name, 1, "2020-01-01", null, 175, 160);
        waitFor(() -> done[0]);
    }
}
