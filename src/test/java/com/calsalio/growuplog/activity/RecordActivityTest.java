/*
 * Opens the records screen for an archive with three stored records. It reads the screen's private
 * chart map to check the day chart, the height-change tip and the month chart.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.model.RecordModel;
import com.calsalio.growuplog.widget.LineView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class RecordActivityTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, RecordModel> chart(RecordActivity activity) throws Exception {
        Field field = RecordActivity.class.getDeclaredField("recordMap");
        field.setAccessible(true);
        return (LinkedHashMap<String, RecordModel>) field.get(activity);
    }

    @Test
    public void showsTipsAndTheDayAndMonthCharts() throws Exception {
        login(PHONE, PASSWORD);
        BabyModel baby = addArchive("Tom", "2020-01-01");
        // Heights 100, 102 and 103. The asserts below expect one of them today and one in the
        // month 40 days back.
        server.addRecord(PHONE, baby.getArchiveId(), 100, 16, 40);
        server.addRecord(PHONE, baby.getArchiveId(), 102, 16.5f, 20);
        server.addRecord(PHONE, baby.getArchiveId(), 103, 17, 0);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("babyModel", baby)).setup().get();
        // Today's point appears only once the server's answer arrives.
        waitFor(() -> chart(activity).get(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) != null);
        // The day chart covers 30 days, and yesterday has no record.
        assertEquals(30, chart(activity).size());
        assertNull(chart(activity).get(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))));
        assertEquals(LineView.class, activity.llContainer.getChildAt(0).getClass());
        // +1.0 is 103 minus 102, the two latest heights.
        waitFor(() -> "+1.0".equals(((TextView) activity.tvHeight.findViewById(R.id.big_textview)).getText().toString()));

        // The month chart holds 12 months, and this month's point carries today's 103.
        click(activity.findViewById(R.id.rb_month));
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        waitFor(() -> chart(activity).size() == 12 && chart(activity).get(month) != null);
        assertEquals(103f, chart(activity).get(month).getBabyHeight(), 0);
        assertNotNull(chart(activity).get(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis() - 40 * 86400000L))));
    }
}
