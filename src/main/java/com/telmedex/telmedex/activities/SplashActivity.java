/*
 * Shows the splash layout full screen for three seconds, then opens either the post named in a
 * notification payload or the main screen. The "notifdata" extra is scanned for "post/" followed
 * by digits, and those digits become the "postid" extra that SingleNewsActivity reads.
 */
package com.telmedex.telmedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telmedex.telmedex.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashActivity extends AppCompatActivity {
    String postId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getIntent().getExtras() != null) {
            String notifdata = getIntent().getStringExtra("notifdata");
            // Example: a payload containing "post/482?x" yields "482" as group 1; only the first
            // match is used.
            String pattern = "post/([0-9]+)";

            if(notifdata != null) {
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(notifdata);
                if (m.find()) {
                    postId = m.group(1);
                }
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The wait runs on a background thread so the UI thread stays free to draw the splash.
        Thread splashThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3 * 1000);

                    if(postId != null) {
                        Intent intent = new Intent(SplashActivity.this, SingleNewsActivity.class);
                        intent.putExtra("postid", postId);
                        startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    // Finishing the splash keeps it out of the back stack, so back from the next
                    // screen does not return here.
                    finish();
                } catch (InterruptedException e) {
                    // If the wait is interrupted, no next screen is started and the splash stays
                    // open.
                    e.printStackTrace();
                }
            }

        });
        splashThread.start();
    }
}
