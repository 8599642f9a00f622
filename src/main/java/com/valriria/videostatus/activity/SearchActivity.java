/*
 * Shows videos for one search term in a two-column staggered grid and loads further pages as the
 * user scrolls. onCreate takes the term from the "tag_search" extra, or uses "Latest" when there
 * are no extras. setupRecyclerView then fetches the current page through loadCategoryVideos, which
 * rebuilds the list and adapter. Reaching the end of the list raises page and calls searchVideos
 * through loadMoreVideos, which appends the next page to the same videos list. isLoading keeps
 * scrolling from asking for another page while one is pending. Both loaders insert null entries as
 * ad slots at positions set by AppUtils.nativeInitialItem and nativeAfterItem.
 */
package com.valriria.videostatus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.valriria.videostatus.R;
import com.valriria.videostatus.adapter.VideoAdapter2;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.model.VideoModel;
import com.valriria.videostatus.model.VideoResponce;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView searchedTermView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView videosRecycler;
    private LinearLayout noDataLayout;
    private LottieAnimationView loadingAnimation;
    private VideoAdapter2 videoAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private LinearLayout progressLayout;
    /**
     * Refreshed on each scroll event and read only by the end-of-list check.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    private Activity activity;

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        searchedTermView = (TextView) findViewById(R.id.searched_term);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        videosRecycler = (RecyclerView) findViewById(R.id.all_videos);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        progressLayout = (LinearLayout) findViewById(R.id.progreee);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.animationView);
    }

    private void setupSwipeToRefresh() {
        swipeRefresh.setOnRefreshListener(this::refreshVideos);
    }

    /**
     * The spinner is stopped right away rather than when the response arrives. The list starts
     * again from the first page, and scrolling loads the next pages again.
     */
    private void refreshVideos() {
        videos = new ArrayList<>();
        page = 1;
        isLoading = false;
        loadCategoryVideos(searchTerm);
        swipeRefresh.setRefreshing(false);

    }

    private void setupBackButton() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        // With the notification flag set, back clears the task, opens MainActivity as its new root
        // and finishes. Otherwise the normal back behaviour runs.
        if (fromNotification) {
            Intent intent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            onBackPressed();
        }
    }

    /**
     * Item list shared by both loaders, in which null entries mark ad slots.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();

    /**
     * Hides the progress bar right after the request is sent, so it stays visible only for the 100
     * ms delay before this runs.
     */
    private void loadMoreVideos() {
        searchVideos(searchTerm);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the page held in page for query and appends the results to videos. The same list is
     * handed back to the adapter, which is then redrawn. It relies on videoAdapter having been
     * created by loadCategoryVideos.
     */
    private void searchVideos(String query) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.valriria.videostatus");
        jsonObject.addProperty("search", query);
        jsonObject.addProperty("page", page);
        try {
            ApiClient.getClient().getSearchedVideo(jsonObject).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce videoResponce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videosRecycler.setVisibility(View.VISIBLE);
                        // The index restarts at 0 for each page, so every page gets the same
                        // ad-slot pattern. With nativeAfterItem 5 and nativeInitialItem 2, ten
                        // items become item0, item1, null, item2 to item6, null, item7 to item9,
                        // which is 12 entries. A nativeInitialItem of 5 or more inserts none.
                        for (int i = 0; i < videoResponce.getMsg().size(); i++) {
                            if (i % AppUtils.nativeAfterItem == AppUtils.nativeInitialItem) {
                                videos.add(null);
                            }
                            videos.add(videoResponce.getMsg().get(i));
                        }
                        videoAdapter.setVideos(videos);
                        videoAdapter.notifyDataSetChanged();
                        // Cleared on success and on a failure. After an error response, isLoading
                        // stays true and scrolling requests no more pages until a refresh.
                        isLoading = false;
                    } else {
                        // Unlike onFailure, this branch does not roll page back.
                        Toast.makeText(activity, "No More videos Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    t.getMessage();
                    // The next scroll asks for the same page again.
                    page--;
                    isLoading = false;
                    Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String searchTerm = "Latest";
    private int page = 1;
    private boolean isLoading = false;

    private void setupRecyclerView() {
        // Initial manager only; each loadCategoryVideos response replaces it. The scroll listener
        // reads the field, so it follows the replacement.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videosRecycler.setLayoutManager(layoutManager);
        videosRecycler.setHasFixedSize(true);
        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItemPosition = null;
                // Passing null lets the manager allocate an array with one entry per span. Only
                // the first span's position is used.
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);
                if (firstVisibleItemPosition != null && firstVisibleItemPosition.length > 0)
                    pastVisibleItems = firstVisibleItemPosition[0];

                if (!isLoading) {
                    // Example: with 6 children on screen, first visible position 14 and 20 items,
                    // 6 + 14 = 20 >= 20, so page is raised and a load is posted.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        isLoading = true;
                        page++;
                        progressLayout.setVisibility(View.VISIBLE);
                        // Runs loadMoreVideos 100 ms later on the main looper.
                        new Handler(getMainLooper()).postDelayed(SearchActivity.this::loadMoreVideos, 100);
                    }
                }
            }
        });
        // Offline, only the animation plays and no request is sent. A swipe refresh is what asks
        // again.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.pauseAnimation();
            loadCategoryVideos(searchTerm);
        } else {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }

    }


    boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindViews();
        activity = SearchActivity.this;
        // Both this and the first page request are asynchronous, so page 1 may be built before the
        // ad spacing values are updated.
        loadAdsConfig();


        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            searchedTermView.setText(intent.getStringExtra("tag_search"));
            // When extras exist, tag_search must be present, or requireNonNull throws
            // NullPointerException. The stored term is trimmed, but the displayed one is not.
            searchTerm = Objects.requireNonNull(intent.getStringExtra("tag_search")).trim();
            fromNotification = intent.getBooleanExtra("notify", false);
        }
        setupSwipeToRefresh();
        setupBackButton();
        // Called last because it sends the first request, which needs searchTerm already set.
        setupRecyclerView();
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            Intent intent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the list, adapter and layout manager on every call. The try catches errors such as
     * a null body or a zero nativeAfterItem, and a failure shows the no-data message.
     */
    public void loadCategoryVideos(String search) {
        // Sends whatever page currently holds; refreshVideos sets it to 1 before calling.
        progressLayout.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.valriria.videostatus");
        jsonObject.addProperty("search", search);
        jsonObject.addProperty("page", page);

        try {
            ApiClient.getClient().getCatVideo(jsonObject).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    try {
                        VideoResponce videoResponce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videosRecycler.setVisibility(View.VISIBLE);

                        // The fresh list drops any pages loaded before this response.
                        videos = new ArrayList<>();
                        for (int i = 0; i < videoResponce.getMsg().size(); i++) {
                            if (i % AppUtils.nativeAfterItem == AppUtils.nativeInitialItem) {
                                videos.add(null);
                            }
                            videos.add(videoResponce.getMsg().get(i));
                        }
                        // The new adapter and layout manager replace whatever searchVideos had
                        // appended. Later pages append to this new adapter and list.
                        videoAdapter = new VideoAdapter2(activity, videos);
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videosRecycler.setLayoutManager(layoutManager);
                        videosRecycler.setAdapter(videoAdapter);
                    } catch (Exception e) {
                        e.getMessage();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    t.getMessage();
                    // A failure hides the progress bar and shows the no-data view, but leaves any
                    // list already on screen.
                    progressLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the static ad-spacing values that both list loops read. Only the first element is
     * used, and an empty list changes nothing.
     */
    public void loadAdsConfig() {
        Call<List<AdsModel>> call = ApiClient.getClient().getAdsData("com.valriria.videostatus");
        call.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                    AdsModel adsModel = response.body().get(0);
                    // A value of 0 stores the spacing values that both list loops read. Any other
                    // value only initialises AppLovin.
                    if (adsModel.getIs_ad_enabled() == 0) {

                        AppUtils.nativeInitialItem = adsModel.getNative_initial_item();
                        AppUtils.nativeAfterItem = adsModel.getNative_after_item();
                        AppUtils.setAdsConfig(activity, adsModel);
                    } else {
                        AppUtils.initAppLovin(activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
                // A failed config request changes nothing, so the loops keep whatever spacing
                // values AppUtils already holds.
                String s1 = getString(R.string.error);
                t.getMessage();
            }

        });
    }
}
