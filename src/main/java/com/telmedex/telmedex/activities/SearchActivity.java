/*
 * Shows paged search results for a query passed in the launching intent. onCreate wires a
 * RecyclerView to postList and a scroll listener, then calls loadData for the first page; each
 * later page is requested from the scroll listener once the end of the list is visible. The
 * isLoading flag is shared by loadData, its callbacks and the listener, so only one request runs
 * at a time. postList.size() also serves as the paging offset. Tapping a result opens it in
 * SingleNewsActivity.
 */
package com.telmedex.telmedex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.dataadapters.PostDataAdapter;
import com.telmedex.telmedex.listener.ApiResponseListener;
import com.telmedex.telmedex.listener.SingleNewsItemClicked;
import com.telmedex.telmedex.models.APIResponse;
import com.telmedex.telmedex.models.Post;
import com.telmedex.telmedex.utils.ApiRequestFactory;
import com.telmedex.telmedex.utils.SataraUtils;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SingleNewsItemClicked {
    /**
     * Holds every page received so far; its size is the start offset for the next request.
     */
    private ArrayList<Post> postList = new ArrayList<>();
    private RecyclerView.Adapter adapter = null;
    private LinearLayoutManager manager = null;
    private RecyclerView recyclerView = null;
    private LinearLayout loader = null;
    private Gson gson = new Gson();
    /**
     * Sent as the type parameter on every request and never changed here.
     */
    private String type = "search";
    private String query = "";
    /**
     * True from the moment a request is sent until its success or error callback runs; the scroll
     * listener ignores scrolling while it is set.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (getIntent() != null) {
            query = getIntent().getStringExtra("query");
        }

        // Closes the screen when no query came with the intent.
        if (TextUtils.isEmpty(query)) {
            finish();
        }

        getSupportActionBar().setTitle("Search Results");
        recyclerView = findViewById(R.id.recycler);
        loader = findViewById(R.id.loader);
        adapter = new PostDataAdapter(this, postList, this, false);
        manager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events keep firing while a page is in flight; without this guard each one
                // would send another request for the same offset.
                if(isLoading) {
                    return;
                }

                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int pastVisiblesItems = manager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is visible
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    // Example: with 5 rows on screen, first visible position 15 and 20 items held,
                    // 5 + 15 >= 20, so the next page is fetched.
                    loadData();
                }
            }
        });

        loadData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void loadData() {
        if(SataraUtils.isNetworkConnected(this)) {
            isLoading = true;

            // Builds the URL from the URL-encoded query (a space becomes %20), the type and the
            // current list size as start, so after 20 results the call asks for start=20.
            ApiRequestFactory.Create(getApplicationContext()).newGetRequest(APIEndPoints.ADVANCE_NEWS + "&query=" + Uri.encode(query) + "&type=" + type + "&start=" + postList.size(), new ApiResponseListener() {
                @Override
                public void onSuccess(APIResponse response) {

                    if(response.isSuccess()) {

                        // The TypeToken keeps the ArrayList<Post> element type that Java erases,
                        // so Gson builds Post objects rather than generic maps.
                        TypeToken<ArrayList<Post>> postListType = new TypeToken<ArrayList<Post>>(){};
                        ArrayList<Post> searchResults = gson.fromJson(response.getResponse(), postListType.getType());

                        loadTempData(searchResults);
                    } else {
                        // On an unsuccessful response the response body itself is shown as the
                        // message.
                        Toast.makeText(SearchActivity.this, response.getResponse(), Toast.LENGTH_SHORT).show();
                    }

                    // Cleared after either branch, so a rejected page does not block later scroll
                    // loads.
                    isLoading = false;
                }

                @Override
                public void onError(String error) {
                    isLoading = false;
                    Toast.makeText(SearchActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no connection the user is sent to NoNetworkActivity and this screen closes
            // instead of loading.
            startActivity(new Intent(this, NoNetworkActivity.class));
            finish();
        }
    }



    /**
     * Appends one page and refreshes the adapter, then hides the loader view and shows the list.
     */
    private void loadTempData(ArrayList<Post> posts) {

        postList.addAll(posts);

        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void newItemClicked(Post post) {
        Intent intent = new Intent(SearchActivity.this, SingleNewsActivity.class);
        intent.putExtra("post", post);
        startActivity(intent);
    }
}
