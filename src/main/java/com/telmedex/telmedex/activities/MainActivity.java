/*
 * Shows the home screen: it fetches the dashboard once on creation, fills a drawer list of
 * categories and a tab pager from it, and hands the dashboard's posts over the EventBus. Without a
 * network it hands over to NoNetworkActivity instead. The drawer and the pager share tabList,
 * whose order decides which tab a drawer tap opens, and the posts are posted again and again until
 * the static dataSent flag turns true.
 */
package com.telmedex.telmedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.dataadapters.CategoryAdapter;
import com.telmedex.telmedex.listener.ApiResponseListener;
import com.telmedex.telmedex.listener.SingleCategorySelectedListener;
import com.telmedex.telmedex.models.APIResponse;
import com.telmedex.telmedex.models.MenuItem;
import com.telmedex.telmedex.models.Post;
import com.telmedex.telmedex.models.wrappers.DashboardDataWrapper;
import com.telmedex.telmedex.pageadapters.HomePageTabsAdapter;
import com.telmedex.telmedex.utils.ApiRequestFactory;
import com.telmedex.telmedex.utils.SataraUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements SingleCategorySelectedListener {
    /**
     * Stops the repeated posting in sendPostsToHome once true; this class only ever sets it to
     * false, so whoever receives the posts has to set it.
     */
    public static boolean dataSent = false;
    private DrawerLayout drawerLayout = null;
    private ViewPager viewPager = null;
    private RecyclerView categoryRecycler = null;
    /**
     * Pager tabs in order: Home at index 0, then the leaf categories, so a category's tab index is
     * one more than its position among the leaves.
     */
    private ArrayList<MenuItem> tabList = new ArrayList<>();
    /**
     * Created while the activity is built on the main thread, so the delayed re-posts run on that
     * thread too.
     */
    private Handler handler = new Handler();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The up arrow serves as the drawer button; onOptionsItemSelected opens the drawer when it
        // is tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawerLayout);
        viewPager = findViewById(R.id.viewPager);
        categoryRecycler = findViewById(R.id.categoryRecycler);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));

        loadDashboard();
    }

    private void loadDashboard() {
        // When offline, NoNetworkActivity takes over and this activity finishes, so Back does not
        // return to an empty screen; its retry button starts a fresh MainActivity.
        if (SataraUtils.isNetworkConnected(this)) {
            ApiRequestFactory.Create(getApplicationContext()).newGetRequest(APIEndPoints.DASHBOARD, new ApiResponseListener() {
                @Override
                public void onSuccess(APIResponse response) {
                    // A request can arrive yet report failure; then the response text is the
                    // message shown to the user.
                    if (response.isSuccess()) {
                        // The body is a JSON string, parsed here into DashboardDataWrapper with
                        // Gson.
                        loadDashboardToViews(gson.fromJson(response.getResponse(), DashboardDataWrapper.class));
                    } else {
                        Toast.makeText(MainActivity.this, response.getResponse(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            startActivity(new Intent(this, NoNetworkActivity.class));
            finish();
        }
    }

    private void loadDashboardToViews(DashboardDataWrapper dashboard) {
        // The drawer gets the whole category tree, while the tabs get only its leaves; both hold
        // the same MenuItem instances, which onCategorySelected relies on.
        categoryRecycler.setAdapter(new CategoryAdapter(this, dashboard.getCategory(), this));

        tabList.add(new MenuItem(0, "Home"));
        addSelectableCategories(dashboard.getCategory());
        viewPager.setAdapter(new HomePageTabsAdapter(getSupportFragmentManager(), this, tabList));

        // Reset before starting, so the posting loop runs even if an earlier delivery set the
        // flag.
        dataSent = false;
        sendPostsToHome(dashboard.getPosts());
    }

    // the tabs follow the drawer: every category that can be chosen there, parents only hold children
    private void addSelectableCategories(ArrayList<MenuItem> categories) {
        // For categories [A with children B and C, D], A only recurses and the tabs become Home,
        // B, C, D; deeper nesting recurses further.
        for (MenuItem category : categories) {
            if (category.isHaveChild()) {
                addSelectableCategories(category.getItems());
            } else {
                tabList.add(category);
            }
        }
    }

    // the Home tab registers for the posts only once it has started, so they are posted until it took them
    private void sendPostsToHome(final ArrayList<Post> posts) {
        // Reposts every 500 ms: if the posts are taken 1.2 s in, they are posted at 0, 500 and
        // 1000 ms and the check at 1500 ms ends the loop; isFinishing also ends it once the
        // activity closes.
        if (!dataSent && !isFinishing()) {
            EventBus.getDefault().post(posts);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendPostsToHome(posts);
                }
            }, 500);
        }
    }

    @Override
    public void onCategorySelected(MenuItem categorySelected) {
        drawerLayout.closeDrawers();
        // indexOf compares by identity because MenuItem does not override equals, so the selected
        // item must be the instance placed in tabList; Home at index 0 shifts each category's tab
        // by one.
        viewPager.setCurrentItem(tabList.indexOf(categorySelected));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Submitting opens SearchActivity with the text under the "query" extra; returning false
        // from onQueryTextChange leaves typing to the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
