/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is saved to shared
 * preferences under fcmtoken. Each incoming message's data fields title, body, image and link
 * become a system notification, which opens SplashActivity with the link in the extra notifdata.
 * The image is downloaded synchronously through Glide before the notification is built, and the
 * notification channel is registered after posting.
 */
package com.telmedex.telmedex.recievers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.activities.SplashActivity;
import com.telmedex.telmedex.utils.PreferenceFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Satara";
    private Gson gson = new Gson();
    /**
     * The same channel id is used both when building the notification and when registering the
     * channel, so the two must match.
     */
    public String CHANNEL_ID =  "SataraNotif";

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.d(TAG, "Refreshed token received");
        // Saves the token through the shared PreferenceFactory instance, replacing any earlier
        // value.
        storeToken(newToken);
    }

    private void storeToken(String newToken) {
        PreferenceFactory.Create(getApplicationContext()).writePreference("fcmtoken", newToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Data Payload: " + remoteMessage.getData().toString());
        // Any exception while building or posting the notification is logged and swallowed, so one
        // bad message does not stop the service.
        try {
            sendPushNotification(remoteMessage);
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
        }
    }

    private void sendPushNotification(RemoteMessage remoteMessage) {
        try {
            // Absent keys come back from the data map as null, so a message without an image or
            // link still goes on with null values.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("image"), remoteMessage.getData().get("link"));
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
        }
    }

    private void sendNotification(String title, String body, String imageUrl, String link) {
        Intent intent = new Intent(this, SplashActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("notifdata", link);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
        // notification replaces the extras of the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // submit returns a future, and get below blocks the calling thread until the bitmap loads
        // or the load fails.
        FutureTarget<Bitmap> futureTarget = Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .submit();
        Bitmap bitmap = null;
        // If the image load fails, the exception is printed and bitmap stays null; the big picture
        // style then receives null and the large icon is skipped.
        try {
            bitmap = futureTarget.get();
            Glide.with(this).clear(futureTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
        bps.bigPicture(bitmap);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.bannerlogo_sm)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(bps);
        if(bitmap != null) builder.setLargeIcon(bitmap);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // With the fixed id 1, each new notification replaces the one still shown instead of
        // stacking.
        notificationManager.notify(1, builder.build());
        // Registering a channel whose id already exists does not add a second channel, so
        // repeating this call on every message only refreshes its name and description.
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O onward; on older versions NotificationCompat ignores
        // the channel id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
