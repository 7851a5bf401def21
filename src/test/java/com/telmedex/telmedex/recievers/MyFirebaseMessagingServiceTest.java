/*
 * Checks the messaging service's two callbacks. A data message is expected to become a
 * notification that opens the splash screen with the post's link. A new token is expected to be
 * saved in preferences.
 */
package com.telmedex.telmedex.recievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telmedex.telmedex.TestSupport;
import com.telmedex.telmedex.activities.SplashActivity;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.utils.PreferenceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a freshly created
     * service.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @Test
    public void aMessagePostsANotificationThatOpensThePost() throws Exception {
        // The server must be running before APIEndPoints.MEDIA is read, so that the image address
        // points at it.
        TestSupport.startNewsServer();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Flood waters recede");
        data.put("body", "Roads open again");
        // The image at this address is expected to become the notification's large icon, which is
        // asserted below.
        data.put("image", APIEndPoints.MEDIA + "&post=flood-waters-recede");
        data.put("link", "http://www.telmedex.com/post/12");
        // the Firebase host hands messages over on a worker thread
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        delivery.start();
        // join makes the notification checks run only after the callback has returned.
        delivery.join();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Flood waters recede", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Roads open again", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel that the notification names must exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.getLargeIcon());
        // The tap intent opens the splash screen with notifdata, which SplashActivityTest shows
        // leads on to the post.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://www.telmedex.com/post/12", tap.getStringExtra("notifdata"));
    }

    @Test
    public void aNewTokenIsStored() {
        service.onNewToken("token-1");
        // The token is expected under the key fcmtoken; null is the default returned when nothing
        // is stored.
        assertEquals("token-1", PreferenceFactory.Create(RuntimeEnvironment.getApplication()).readPreference("fcmtoken", null));
    }
}
