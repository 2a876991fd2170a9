/*
 * Drives the archive form through its own dialogs and pickers against the test backend. The first
 * test fills nickname, birthday, father's height and sex, checking each refusal on the way, and
 * then expects the screen to open the detail screen with the saved archive. The second follows the
 * avatar from the camera intent, through the crop intent, to the upload.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.model.BabyModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class AddRecordActivityTest extends AppTestBase {

    /**
     * Sets the pickers of the most recent popup and confirms it. A yearOrNull of 0 or less leaves
     * year and day alone, so the same helper can drive single-value popups that only use np_month.
     * Month positions are zero-based: pick(2022, 2, 4) is expected to read 2022-03-04.
     */
    private static PopupWindow pick(int yearOrNull, int monthPosition, int day) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (yearOrNull > 0) {
            ((NumberPicker) popup.getContentView().findViewById(R.id.np_year)).setValue(yearOrNull);
            ((NumberPicker) popup.getContentView().findViewById(R.id.np_day)).setValue(day);
        }
        ((NumberPicker) popup.getContentView().findViewById(R.id.np_month)).setValue(monthPosition);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        return popup;
    }

    @Test
    public void addsAnArchiveThroughTheForm() {
        login(PHONE, PASSWORD);
        Intent intent = new Intent().putExtra("from", 0);
        AddRecordActivity activity = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();

        // Tapping OK with an empty nickname must toast and keep the dialog open, so the same
        // dialog then takes the valid name.
        click(activity.llNickname);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(activity.getString(R.string.nickname_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("Lily");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("Lily", activity.tvNickname.getText().toString());

        // Kept to prove that a refused date leaves the field unchanged.
        String today = activity.tvBirth.getText().toString();
        click(activity.llBirth);
        // January 1 of next year is always in the future, so the screen must refuse it.
        pick(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals(activity.getString(R.string.date_is_illegal), ShadowToast.getTextOfLatestToast());
        assertEquals(today, activity.tvBirth.getText().toString());
        click(activity.llBirth);
        pick(2022, 2, 4);
        assertEquals("2022-03-04", activity.tvBirth.getText().toString());

        // The height popup reuses np_month and opens at position 45; position 50 is expected to
        // read 180cm.
        click(activity.llFatherHeight);
        assertEquals(45, ((NumberPicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.np_month)).getValue());
        pick(0, 50, 0);
        assertEquals("180cm", activity.tvFatherHeight.getText().toString());
        // Female is expected to be saved as sex 0.
        click(activity.female);

        // Saving posts a request, and the screen finishes only after the answer. It then opens the
        // detail screen with the archive the server returned, including the id the server
        // assigned.
        click(activity.findViewById(R.id.complete));
        waitFor(() -> activity.isFinishing());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isCreate", false));
        BabyModel added = (BabyModel) detail.getSerializableExtra("babyModel");
        assertEquals("Lily", added.getNickName());
        assertEquals("2022-03-04", added.getBirthday());
        assertEquals(180f, added.getFatherHeight(), 0);
        assertEquals(0, added.getSex());
        assertNotNull(added.getArchiveId());
    }

    /** Camera, crop, then the cropped picture goes to the server and becomes the archive's avatar. */
    @Test
    public void uploadsTheCroppedAvatar() throws Exception {
        login(PHONE, PASSWORD);
        AddRecordActivity activity = Robolectric.buildActivity(AddRecordActivity.class, new Intent()).setup().get();
        // The camera result carries no data, so the screen is expected to crop its own temp file
        // under avatar/.
        click(activity.simpleDraweeView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().endsWith("avatar/temp.jpg"));
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The crop result hands back a 4x4 bitmap in its data extra, as a crop app would.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // mBabyModel is private, so reflection reads it; the upload answers on the request thread,
        // hence the wait for headImg.
        Field model = AddRecordActivity.class.getDeclaredField("mBabyModel");
        model.setAccessible(true);
        waitFor(() -> ((BabyModel) model.get(activity)).getHeadImg() != null);
        String url = ((BabyModel) model.get(activity)).getHeadImg();
        assertTrue(url.startsWith(server.getUrl() + "/icon/"));
        // A 200 from the returned address shows the server stored the picture, not just named it.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
