/*
 * Drives the main screen under Robolectric against the local news server that TestSupport starts.
 * Each test builds and resumes MainActivity, waits for its tab pager, then checks one area: the
 * tab titles, the Home list with its slider and paging, the category drawer, opening a post with
 * and without a loaded ad, or search. Lists and server replies arrive asynchronously, so every
 * check on them goes through waitFor, which also runs the main looper. The expected titles all
 * come from the server's JSON data file, which every test shares.
 */
package com.telmedex.telmedex.activities;

import static com.telmedex.telmedex.TestSupport.titles;
import static com.telmedex.telmedex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.smarteist.autoimageslider.SliderView;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.TestSupport;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.fragments.HomeFragment;
import com.telmedex.telmedex.models.Post;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set anew by openHome for each test; closeHome drives this controller through the rest of the
     * lifecycle.
     */
    private ActivityController<MainActivity> controller = null;
    private MainActivity activity = null;
    private ViewPager viewPager = null;

    @Before
    public void openHome() throws Exception {
        TestSupport.startNewsServer();
        // setup() takes the activity through create, start, resume and becoming visible, and the
        // server must already be running so the app's endpoint addresses point at it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        viewPager = activity.findViewById(R.id.viewPager);
        // The pager may get its adapter only after setup returns, so the test waits for it instead
        // of reading it at once.
        waitFor(() -> viewPager.getAdapter() != null);
    }

    // its Home tab leaves the shared EventBus only once it stops
    @After
    public void closeHome() {
        // Runs the remaining lifecycle steps in their required order, so no test leaves a live
        // activity behind for the next.
        controller.pause().stop().destroy();
    }

    // an ad that has loaded, and notes that it was shown
    private static class LoadedAd extends InterstitialAd {
        /**
         * Read by clickingAPostOpensIt to prove that the tab tried to show the ad before it opened
         * the post.
         */
        private boolean shown = false;

        LoadedAd(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }
    }

    // the fragment of the tab at that position
    private Fragment tab(int position) throws InterruptedException {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so this finds the fragment the pager actually attached.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        // Pages are created lazily, so the wait covers a tab that does not exist yet; it fails
        // after ten seconds if the pager never makes it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // the list of the tab at that position, once it shows posts
    private RecyclerView tabList(int position) throws InterruptedException {
        RecyclerView list = tab(position).getView().findViewById(R.id.recycler);
        // The fragment fills its list from a network load, so the test waits until at least one
        // laid-out row carries a post title.
        waitFor(() -> !titles(list).isEmpty());
        return list;
    }

    // the category's row in a drawer list
    private View categoryRow(RecyclerView drawerList, String name) {
        // Only rows currently laid out as children are searched, so a category scrolled out of
        // view ends in the AssertionError below.
        for (int i = 0; i < drawerList.getChildCount(); i++) {
            View row = drawerList.getChildAt(i);
            if (((TextView) row.findViewById(R.id.categoryName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not in the drawer");
    }

    @Test
    public void homeShowsTheDashboardAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Reads every tab title from the adapter in position order, so a reordered, missing or
        // extra tab fails the list comparison.
        String[] tabs = new String[viewPager.getAdapter().getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = viewPager.getAdapter().getPageTitle(i).toString();
        }
        assertEquals(Arrays.asList("Home", "World", "Cricket", "Football", "Health"), Arrays.asList(tabs));

        RecyclerView home = tabList(0);
        // Row 0 is the slider; titles skips it because it has no postTitle view, so
        // titles(home).get(0) is the first post row, and both are expected to name the same story.
        waitFor(() -> home.getChildAt(0) instanceof SliderView);
        TextView slide = home.getChildAt(0).findViewById(R.id.tv_auto_image_slider);
        assertEquals("Flood waters recede in the city", slide.getText().toString());
        assertEquals("Flood waters recede in the city", titles(home).get(0));

        // Scrolling to the last position counts as reaching the end. With the slider plus five
        // posts, count is 6, so the appended page begins at position 6.
        int count = home.getAdapter().getItemCount();
        home.scrollToPosition(count - 1);
        waitFor(() -> home.getAdapter().getItemCount() > count);
        // the next page goes on from the sixth post: the slider row is no post
        home.scrollToPosition(count);
        // findViewHolderForAdapterPosition stays null until the row is laid out, so the test waits
        // before reading its title.
        waitFor(() -> home.findViewHolderForAdapterPosition(count) != null);
        TextView next = home.findViewHolderForAdapterPosition(count).itemView.findViewById(R.id.postTitle);
        assertEquals("Derby ends in a draw", next.getText().toString());
    }

    // Home lists the dashboard's page once, also when the dashboard reaches it first
    @Test
    public void homeTakesItsFirstPageFromTheDashboardOnly() throws Exception {
        // The fragment from getItem is added by itself, outside the pager and without a container,
        // and is handed the dashboard's posts directly through onMessageEvent.
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(0);
        activity.getSupportFragmentManager().beginTransaction().add(home, null).commitNow();
        // Five empty posts make a full dashboard page; nCopies repeats one Post object, which is
        // enough because only the count is checked.
        home.onMessageEvent(new ArrayList<>(Collections.nCopies(5, new Post())));
        // waitFor serves here as a two-second pause that keeps the main looper running, so Home's
        // own first load has time to arrive.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        RecyclerView list = home.getView().findViewById(R.id.recycler);
        // One slider row plus five posts gives 6; a second copy of the first page would give 1 + 5
        // + 5 = 11.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    // the user leaves before a tab's load fails: the tab has no screen left to tell it on
    @Test
    public void aLoadThatFailsAfterItsTabIsGoneIsDropped() throws Exception {
        // The category page address is a mutable static. It is swapped for a route the server does
        // not know, so every tab load fails, and the finally block restores it for later tests.
        String pageUrl = APIEndPoints.CATEGOTY_NEWS;
        APIEndPoints.CATEGOTY_NEWS = System.getProperty("newsdesk.url") + "noSuchRoute";
        try {
            FragmentPagerAdapter tabs = (FragmentPagerAdapter) viewPager.getAdapter();
            // Positions 0 and 1 cover Home and one category tab; each is added and removed at
            // once, so its load is still running when the fragment loses its view.
            for (int position = 0; position < 2; position++) {
                Fragment tab = tabs.getItem(position);
                activity.getSupportFragmentManager().beginTransaction().add(tab, null).commitNow();
                activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            }
            // The two-second wait lets the failed replies reach the removed fragments; the test
            // has no assertion and passes when handling them throws nothing.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            APIEndPoints.CATEGOTY_NEWS = pageUrl;
        }
    }

    @Test
    public void drawerShowsTheChosenCategorysTabAndAParentOnlyExpands() throws Exception {
        // Sports starts collapsed, and tapping its parent row only shows its children, leaving the
        // pager on Home at position 0.
        RecyclerView drawer = activity.findViewById(R.id.categoryRecycler);
        View sports = categoryRow(drawer, "Sports");
        View children = sports.findViewById(R.id.childView);
        assertEquals(View.GONE, children.getVisibility());
        sports.findViewById(R.id.parentView).performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(0, viewPager.getCurrentItem());

        RecyclerView childList = sports.findViewById(R.id.childRecycler);
        // The child list fills after expanding, so the test waits until both of its rows are laid
        // out.
        waitFor(() -> childList.getChildCount() == 2);
        categoryRow(childList, "Cricket").findViewById(R.id.parentView).performClick();
        // Cricket is tab 2 in the order asserted above (Home 0, World 1, Cricket 2), so choosing
        // it in the drawer is expected to select that tab.
        assertEquals(2, viewPager.getCurrentItem());
        RecyclerView cricket = tabList(2);
        assertEquals(Arrays.asList("Home side wins the test series", "Young bowler named in squad"), titles(cricket));
    }

    @Test
    public void clickingAPostOpensIt() throws Exception {
        RecyclerView home = tabList(0);
        waitFor(() -> home.getChildAt(0) instanceof SliderView);
        // Child 1 is the first post row, since child 0 is the slider.
        home.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen post travels to SingleNewsActivity as a Serializable extra under the key
        // post.
        assertEquals("Flood waters recede in the city", ((Post) next.getSerializableExtra("post")).getTitle());

        // with an ad loaded, Home and a category's tab show it and open the post all the same
        for (int position = 0; position < 2; position++) {
            LoadedAd ad = new LoadedAd(activity);
            Fragment tab = tab(position);
            // getDeclaredField only sees fields declared on the fragment's own class, so both Home
            // and the category fragment must declare mInterstitialAd under exactly that name.
            Field field = tab.getClass().getDeclaredField("mInterstitialAd");
            field.setAccessible(true);
            field.set(tab, ad);
            // With an ad reported as loaded, the tab is expected to show it and still start the
            // post screen, which is checked right after the tap.
            tabList(position).getChildAt(1).performClick();
            assertTrue(ad.shown);
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SingleNewsActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void searchOpensSearchActivityWithTheQuery() throws Exception {
        activity.findViewById(R.id.action_search).performClick();
        // Tapping the search action expands the search view, and its text field exists only after
        // that, so the test waits for it.
        waitFor(() -> activity.findViewById(R.id.search_src_text) != null);
        TextView query = activity.findViewById(R.id.search_src_text);
        query.setText("city");
        // Submitting through the keyboard's search action is expected to start SearchActivity with
        // the typed text as the query extra.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("city", next.getStringExtra("query"));
    }
}
