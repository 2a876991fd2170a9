/*
 * Drives RecordDetailActivity under Robolectric. Each test logs in and creates an archive through
 * AppTestBase, may add measurements on the server, then opens the screen with an Intent carrying
 * the baby and an isCreate flag, and reads the views the activity exposes as fields. New data
 * reaches the screen after a BabyInfoEvent is posted on the default EventBus, so the tests post it
 * and then wait for a view to change instead of asserting straight away. The last test follows the
 * avatar tap into AddRecordActivity and checks that a saved rename reaches the detail title.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.event.BabyInfoEvent;
import com.calsalio.growuplog.model.BabyModel;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecordDetailActivityTest extends AppTestBase {

    /**
     * setup() runs the whole start-up lifecycle, so views are bound before any assertion. The two
     * extras carry the baby and whether it was just created; the first test passes true and then
     * expects the created dialog.
     */
    private RecordDetailActivity open(BabyModel baby, boolean isCreate) {
        Intent intent = new Intent().putExtra("babyModel", baby).putExtra("isCreate", isCreate);
        return Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads the text of an inner TextView found by id, for compound views whose visible value sits
     * in a child such as big_textview.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Refetches after a measurement, as the measure screen's event asks. */
    private static void measured(RecordDetailActivity activity, BabyModel baby) {
        EventBus.getDefault().post(new BabyInfoEvent(baby, true));
        // Waiting on llData only works for the first fetch, because once llData is visible the
        // condition holds at once; later refetches in a test wait on a changed value instead.
        waitFor(() -> activity.llData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsNoDataLayoutAndTheCreatedDialog() {
        login(PHONE, PASSWORD);
        BabyModel baby = addArchive("Tom", "2020-01-01");
        RecordDetailActivity activity = open(baby, true);
        assertEquals(View.VISIBLE, activity.llNoData.getVisibility());
        assertEquals(View.GONE, activity.llData.getVisibility());
        // With no records, the height field shows this placeholder rather than a number.
        assertEquals("_ _", text(activity.tvHeight2, R.id.big_textview));
        // The latest dialog is the one shown because isCreate was true, and it names the new baby.
        assertEquals("Tom", ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void showsMeasuredDataBmiBandAndPredictedHeight() {
        login(PHONE, PASSWORD);
        BabyModel baby = addArchive("Tom", "2020-01-01");
        server.addRecord(PHONE, baby.getArchiveId(), 110, 19, 0);
        RecordDetailActivity activity = open(baby, false);
        measured(activity, baby);
        assertEquals("110.0", text(activity.tvHeight, R.id.big_textview));
        // 19 kg at 110 cm gives 19 / (1.10 × 1.10) = 19 / 1.21 ≈ 15.70, shown with one decimal;
        // that is below 18.5, and level6 is the band expected for it.
        assertEquals("15.7", activity.tvBmiValue.getText().toString());
        assertEquals(activity.getString(R.string.level6), activity.tvBmiLevel.getText().toString());
        assertEquals("Tom" + activity.getString(R.string.predict) + "180.9", text(activity.tvPredictDesc, R.id.big_textview));
        assertEquals(View.VISIBLE, activity.llStatus.getVisibility());
        // The time text depends on the clock, so only its length is compared.
        assertEquals(16, activity.tvTime.getText().length());

        // A heavier record gives 30 / 1.21 ≈ 24.8, which is expected to move the band to level4.
        // llData is already visible here, so the wait is on the band text instead of through
        // measured().
        server.addRecord(PHONE, baby.getArchiveId(), 110, 30, 0);
        EventBus.getDefault().post(new BabyInfoEvent(baby, true));
        waitFor(() -> activity.getString(R.string.level4).equals(activity.tvBmiLevel.getText().toString()));
    }

    @Test
    public void adultsGetANoticeInsteadOfAPrediction() {
        login(PHONE, PASSWORD);
        // Born in 2000, so this baby is past eighteen on any run date after 2018, which the notice
        // requires.
        BabyModel baby = addArchive("Ann", "2000-01-01");
        server.addRecord(PHONE, baby.getArchiveId(), 165, 55, 0);
        RecordDetailActivity activity = open(baby, false);
        measured(activity, baby);
        assertEquals("Ann" + activity.getString(R.string.already_exceed_eighteen_year_old), text(activity.tvPredictDesc, R.id.big_textview));
        assertEquals(View.GONE, activity.llStatus.getVisibility());
    }

    /** Tapping the avatar edits the archive; saving updates the server and this screen. */
    @Test
    public void editsFromTheAvatar() {
        login(PHONE, PASSWORD);
        BabyModel baby = addArchive("Tom", "2020-01-01");
        RecordDetailActivity detail = open(baby, false);
        click(detail.iv_user_head);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // getIntExtra falls back to 0, so reading 1 shows that the avatar tap set the from extra
        // rather than leaving it absent.
        assertEquals(1, edit.getIntExtra("from", 0));
        // Robolectric only records the started intent and does not launch the next activity, so
        // the edit screen is built from that intent here.
        AddRecordActivity activity = Robolectric.buildActivity(AddRecordActivity.class, edit).setup().get();
        assertEquals(activity.getString(R.string.update_record), text(activity.mTitle, R.id.title_text));
        click(activity.llNickname);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_nickname)).setText("Tommy");
        dialog.findViewById(R.id.btn_sure).performClick();
        click(activity.findViewById(R.id.complete));
        // The detail title changes only after the save completes, so the test waits for it rather
        // than asserting at once.
        waitFor(() -> "Tommy".equals(text(detail.title, R.id.title_text)));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.update_record_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
