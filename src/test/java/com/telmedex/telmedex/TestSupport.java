package com.telmedex.telmedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmedex.newsserver.NewsServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    /**
     * Shared by every test in this JVM, so later calls reuse the first server and its port.
     */
    private static NewsServer server = null;

    /** Starts the stub news server once and points the app at it, before APIEndPoints is first read. */
    public static synchronized void startNewsServer() throws IOException {
        if (server == null) {
            server = new NewsServer(Paths.get("stubs/server/news.json"));
            System.setProperty("newsdesk.url", server.baseUrl());
        }
    }

    /** Runs the main looper, as the app's own would, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so one that already holds returns without
        // idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass advances the main looper by 100 ms, which runs delayed tasks that fall
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives other threads a moment to post their results before the next check.
            Thread.sleep(20);
        }
    }

    /** The post titles that a list shows, in order. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children count, so rows scrolled out of view are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.postTitle);
            // Rows without a postTitle view add nothing.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
