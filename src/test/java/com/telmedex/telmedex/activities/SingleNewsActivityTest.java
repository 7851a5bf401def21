/*
 * Checks the single post screen in both ways it can be opened: with a whole post passed as an
 * extra, and with only a post id it must fetch from the local news server. The tests cover the
 * title, date and time, the HTML body in the WebView, the related list and its taps, and the share
 * buttons. They also check where back and an unknown id lead.
 */
package com.telmedex.telmedex.activities;

import static com.telmedex.telmedex.TestSupport.titles;
import static com.telmedex.telmedex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.TestSupport;
import com.telmedex.telmedex.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SingleNewsActivityTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.startNewsServer();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps a share button and returns the address of the intent it starts, failing unless that
     * intent is ACTION_VIEW.
     */
    private String nextLink(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void showsThePostItsRelatedPostsAndShareLinks() throws Exception {
        // Only the fields the screen uses are set. created_at is in 24-hour form, so 16:40 is
        // expected as 04:40 PM, with the date written using the month's name.
        Post post = new Gson().fromJson("{\"id\": 11, \"title\": \"Home side wins the test series\", \"slug\": \"home-side-wins\","
                + " \"full\": \"<p>A last-day chase seals it.</p>\", \"created_at\": \"2026-12-09 16:40:00\"}", Post.class);
        Activity activity = Robolectric.buildActivity(SingleNewsActivity.class, new Intent().putExtra("post", post)).setup().get();
        assertEquals("Home side wins the test series", text(activity, R.id.newsTitle));
        assertEquals("December 09, 2026", text(activity, R.id.newsDate));
        assertEquals("04:40 PM", text(activity, R.id.newsTime));
        WebView content = activity.findViewById(R.id.newsContent);
        // The body is loaded through loadData, so the test reads the last loaded data and only
        // requires that it contain the HTML.
        assertTrue(shadowOf(content).getLastLoadData().data.contains("<p>A last-day chase seals it.</p>"));

        RecyclerView related = activity.findViewById(R.id.relatedNews);
        waitFor(() -> !titles(related).isEmpty());
        // The related list holds one post and not the post being shown; tapping it opens this
        // screen again, for post 3.
        assertEquals(Arrays.asList("Young bowler named in squad"), titles(related));
        related.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Post) next.getSerializableExtra("post")).getId());

        // Each share address is the service's share endpoint followed by the post link, which is
        // built from the slug.
        String link = "http://www.telmedex.com/post/home-side-wins";
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link, nextLink(activity, R.id.btn_Facebook));
        assertEquals("http://www.twitter.com/share?url=" + link, nextLink(activity, R.id.btn_Twitter));
        assertEquals("whatsapp://send?text=" + link, nextLink(activity, R.id.btn_Whatsapp));
    }

    @Test
    public void byIdFetchesThePostAndGoesHomeOnBack() throws Exception {
        Activity activity = Robolectric.buildActivity(SingleNewsActivity.class, new Intent().putExtra("postid", "10")).setup().get();
        // With only a postid, the title stays empty until the fetch returns, so the test waits for
        // it to fill.
        waitFor(() -> !text(activity, R.id.newsTitle).isEmpty());
        assertEquals("City council approves new budget", text(activity, R.id.newsTitle));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownIdGoesHome() throws Exception {
        Activity activity = Robolectric.buildActivity(SingleNewsActivity.class, new Intent().putExtra("postid", "999")).setup().get();
        // No post has id 999 on the server, so once the reply arrives the screen is expected to
        // open the main screen and finish.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
