/*
 * Checks the search screen against the local news server: matching posts are listed and the next
 * page loads at the end, while an empty query closes the screen.
 */
package com.telmedex.telmedex.activities;

import static com.telmedex.telmedex.TestSupport.titles;
import static com.telmedex.telmedex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telmedex.telmedex.R;
import com.telmedex.telmedex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.startNewsServer();
    }

    @Test
    public void listsTheMatchesAndLoadsTheNextPageAtTheEnd() throws Exception {
        // The query City is capitalised while the titles say city, so matching is expected to
        // ignore case.
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("query", "City")).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler);
        waitFor(() -> !titles(results).isEmpty());
        assertEquals(Arrays.asList("Flood waters recede in the city", "City council approves new budget",
                "Clinics open late in the city"), titles(results).subList(0, 3));
        // The first page holds five results; scrolling to the last one, position 4, is expected to
        // append another page that brings the count to 6.
        assertEquals(5, results.getAdapter().getItemCount());

        results.scrollToPosition(4);
        waitFor(() -> results.getAdapter().getItemCount() == 6);
    }

    @Test
    public void anEmptyQueryClosesTheScreen() {
        // An empty query is expected to finish the activity during setup, with no wait for the
        // server.
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("query", "")).setup().get();
        assertTrue(search.isFinishing());
    }
}
