/*
 * Checks that the service screen shows the number built from the tel and tel_num strings, and that
 * tapping the call row sends an ACTION_DIAL intent for that number.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerActivityTest extends AppTestBase {

    @Test
    public void callOpensTheDialerWithTheNumber() {
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class).setup().get();
        assertEquals(activity.getString(R.string.tel) + activity.getString(R.string.tel_num), activity.tvCall.getText().toString());
        click(activity.findViewById(R.id.ll_call));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission, unlike ACTION_CALL.
        assertEquals("tel:" + activity.getString(R.string.tel_num), dial.getDataString());
    }
}
