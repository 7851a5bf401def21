/*
 * Checks where the splash screen leads: to the main screen after its wait, or to that post when
 * started with a notification link.
 */
package com.telmedex.telmedex.activities;

import static com.telmedex.telmedex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds the splash screen, waits until it starts another activity, and returns that intent.
     */
    private Intent launch(Intent intent) throws InterruptedException {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
        waitFor(() -> splash.peekNextStartedActivity() != null);
        return splash.getNextStartedActivity();
    }

    @Test
    public void opensMainActivityAfterItsWait() throws InterruptedException {
        long start = System.currentTimeMillis();
        Intent next = launch(new Intent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Elapsed time is measured on the wall clock, so the wait must pass in real time and not
        // only on the looper's clock, which waitFor moves ahead.
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    @Test
    public void notificationLinkOpensThatPost() throws InterruptedException {
        // The post id is expected to be the number at the end of the link, passed on as a string.
        Intent next = launch(new Intent().putExtra("notifdata", "http://www.telmedex.com/post/42"));
        assertEquals(SingleNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("postid"));
    }
}
