/*
 * Shows a scrolling list of news posts in one of two modes chosen by the "identifier" argument. A
 * nonzero category is paged from the category endpoint, with the next page requested whenever the
 * user scrolls to the last row. With zero the list waits for an EventBus post list, replaces its
 * contents with it and marks the first post as breaking news. Clicking a post opens its detail
 * screen and then shows a preloaded interstitial ad.
 */
package com.telmedex.telmedex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.activities.MainActivity;
import com.telmedex.telmedex.activities.NoNetworkActivity;
import com.telmedex.telmedex.activities.SingleNewsActivity;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.dataadapters.PostDataAdapter;
import com.telmedex.telmedex.listener.ApiResponseListener;
import com.telmedex.telmedex.listener.SingleNewsItemClicked;
import com.telmedex.telmedex.models.APIResponse;
import com.telmedex.telmedex.models.Post;
import com.telmedex.telmedex.utils.ApiRequestFactory;
import com.telmedex.telmedex.utils.SataraUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends Fragment implements SingleNewsItemClicked {
    private View view = null;
    /**
     * Category id from the arguments; zero means posts come from EventBus, anything else means
     * they are fetched page by page.
     */
    private int identifier = 0;
    /**
     * Shared by reference with the adapter, so every change must be followed by
     * notifyDataSetChanged; every row is one post, with no header entry.
     */
    private ArrayList<Post> postList = new ArrayList<>();
    private RecyclerView.Adapter adapter = null;
    private LinearLayoutManager manager = null;
    private RecyclerView recyclerView = null;
    private Gson gson = new Gson();
    /**
     * Blocks the scroll listener from sending a second request while one is pending; cleared on
     * both success and error.
     */
    private boolean isLoading = false;
    private LinearLayout loader = null;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identifier = getArguments().getInt("identifier");
        }
        // The unit id and ad load happen in onCreateView, so the ad cannot be shown before that
        // load completes.
        mInterstitialAd = new InterstitialAd(getContext());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        initViews();
        if (identifier != 0) {
            loadData();
        }
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        return view;
    }

    /**
     * Skips showing when the ad is not loaded yet rather than waiting for it.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void loadData() {
        if (SataraUtils.isNetworkConnected(getActivity())) {
            isLoading = true;
            // The offset is the number of posts already held, e.g. 20 loaded posts request
            // start=20, since no header row needs excluding.
            ApiRequestFactory.Create(getContext().getApplicationContext())
                    .newGetRequest(APIEndPoints.CATEGOTY_NEWS + "&cat=" + identifier + "&start=" + postList.size(),
                            new ApiResponseListener() {
                                @Override
                                public void onSuccess(APIResponse response) {
                                    isLoading = false;
                                    if (response.isSuccess()) {

                                        TypeToken<ArrayList<Post>> token = new TypeToken<ArrayList<Post>>() {
                                        };
                                        // The response is parsed as a JSON array of posts; an
                                        // empty array adds nothing but still reveals the list.
                                        ArrayList<Post> list = gson.fromJson(response.getResponse(), token.getType());
                                        loadTempData(list);
                                    } else {
                                        // The callback can arrive after the fragment is detached,
                                        // so the toast is skipped without a context.
                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), response.getResponse(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    isLoading = false;
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
        } else {
            // With no network the no-network screen opens and the host activity is finished
            // instead of retrying.
            startActivity(new Intent(getContext(), NoNetworkActivity.class));
            getActivity().finish();
        }

    }

    private void loadTempData(ArrayList<Post> list) {
        // New posts are appended after the existing ones, so earlier pages keep their positions.
        postList.addAll(list);
        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        recyclerView = view.findViewById(R.id.recycler);
        loader = view.findViewById(R.id.loader);
        adapter = new PostDataAdapter(getContext(), postList, this);
        manager = new LinearLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading) {
                    return;
                }
                int visibleItemCount = manager.getChildCount();
                int totalItemsCount = manager.getItemCount();

                int firstVisibleItem = manager.findFirstVisibleItemPosition();

                // Fires once the visible rows reach the end, e.g. 4 visible from position 26 with
                // 30 items gives 30 >= 30 and requests more.
                if ((visibleItemCount + firstVisibleItem) >= totalItemsCount) {
                    loadData();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<Post> list) {
        if (identifier == 0) {
            MainActivity.dataSent = true;
            postList.clear();
            postList.addAll(list);
            // The first delivered post is flagged as breaking news before the adapter redraws.
            postList.get(0).setBreaking_news(1);
            adapter.notifyDataSetChanged();
            loader.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (identifier == 0) {
            // Registration is tied to onStart and onStop, so events reach only a started event-fed
            // fragment.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (identifier == 0) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void newItemClicked(Post post) {
        // The post is passed as an extra and its detail screen is opened before the ad is shown.
        Intent intent = new Intent(getContext(), SingleNewsActivity.class);
        intent.putExtra("post", post);
        getContext().startActivity(intent);
        showInterstitial();
    }

}
