/*
 * Checks that SuperTextView splits a value with a trailing unit across its two inner TextViews.
 */
package com.calsalio.growuplog.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calsalio.growuplog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuperTextViewTest {

    @Test
    public void splitsTheUnitIntoTheSmallText() {
        SuperTextView view = new SuperTextView(RuntimeEnvironment.getApplication());
        // "120cm" ends up as "120" in big_textview and "cm" in small_textview; this test does not
        // check the effect of the other arguments.
        view.setTextAndSize("120cm", true, 2, 15, 12);
        assertEquals("120", ((TextView) view.findViewById(R.id.big_textview)).getText().toString());
        assertEquals("cm", ((TextView) view.findViewById(R.id.small_textview)).getText().toString());
    }
}
