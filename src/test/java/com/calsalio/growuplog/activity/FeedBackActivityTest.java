/*
 * Submits feedback through the screen and checks what the test backend stored: an empty suggestion
 * or a malformed contact is refused before sending, while a valid contact or none at all is sent.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTestBase {

    @Test
    public void sendsFeedbackWithAValidOrEmptyContact() {
        login(PHONE, PASSWORD);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_submit));
        assertEquals(activity.getString(R.string.suggest_is_empty), ShadowToast.getTextOfLatestToast());
        activity.etSuggest.setText("More charts please");
        activity.etPhoneOrEmail.setText("not-a-contact");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals(activity.getString(R.string.check), ShadowToast.getTextOfLatestToast());
        // The refused contact never reached the server.
        assertTrue(server.feedback.isEmpty());
        activity.etPhoneOrEmail.setText("mum@example.com");
        click(activity.findViewById(R.id.tv_submit));
        waitFor(() -> activity.isFinishing());
        // Each stored entry is an array whose index 1 holds the contact.
        assertEquals("mum@example.com", server.feedback.get(0)[1]);

        FeedBackActivity second = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        second.etSuggest.setText("Thanks");
        click(second.findViewById(R.id.tv_submit));
        waitFor(() -> second.isFinishing());
        // With the contact left blank, the second entry carries an empty string.
        assertEquals("", server.feedback.get(1)[1]);
    }
}
