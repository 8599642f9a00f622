/*
 * Shows the exported MP4 videos in a two-column staggered grid and fetches an ad configuration
 * from a remote service. onCreate binds the views, starts the asynchronous loadAds request, then
 * builds the list at once through populateList. populateList calls loadVideos to scan the export
 * folder and inserts null slots between paths for VideoAdapter. The ad response writes the spacing
 * of native slots into static AppUtils fields and then either passes an ad unit to d0.a.b or calls
 * AppUtils.initAppLovin.
 */
package com.valriria.videostatus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.m_2;
import com.valriria.videostatus.R;
import com.valriria.videostatus.adapter.VideoAdapter;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumActivity extends AppCompatActivity {
    Activity activity;
    private RecyclerView videoList;
    private ImageView backButton;
    /**
     * Holds qualifying video paths; populateList replaces it with loadVideos' return value, which
     * is this same list.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Adapter data: video paths plus null entries at native ad positions; it is not cleared, so
     * each populateList call appends to it.
     */
    ArrayList<String> displayItems = new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    private AdsModel adsModel;

    /**
     * Set by load callback b, and reset to null by callback a or by the listener's e.
     */
    private com.google.android.gms.ads.d0.a interstitialAd;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        videoList = (RecyclerView) findViewById(R.id.video_list);
    }
    private void onBackClick(View view) {
        onBackPressed();
    }
    /**
     * Clears videoPaths, then refills it from the ExportedVideos folder.
     */
    public ArrayList<String> loadVideos() {
        videoPaths.clear();
        File folder = new File(AppUtils.getFolderPath(activity, "ExportedVideos"));
        String videoPath = folder.getPath();

        File myDir = new File(videoPath);

        // Creating the folder on the first run gives an empty listing; listFiles returns null if
        // the path is still no readable directory, which the check below handles.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        myDir = new File(videoPath);
        File[] list = myDir.listFiles();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {

                if (list[i].isFile()) {
                    new StringBuilder().append("File ").append(list[i].getName());
                    String path = list[i].getPath();
                    File file = new File(path);
                    long fileSizeInKB = file.length();

                    // Any name containing .mp4 matches, and length() counts bytes, so a 1000-byte
                    // clip.mp4 is skipped and a 2048-byte one is kept.
                    if (list[i].getName().contains(".mp4") && fileSizeInKB > 1024) {
                        videoPaths.add(list[i].getPath());
                    }

                } else if (list[i].isDirectory()) {
                    new StringBuilder().append("Directory ").append(list[i].getName());
                }
            }
        }
        return videoPaths;
    }

    public void populateList() {
        videoPaths = loadVideos();

        if (!videoPaths.isEmpty()) {
            for (int i = 0; i < videoPaths.size(); i++) {
                // a null entry marks a native ad slot
                if (i % AppUtils.nativeAfterItem == AppUtils.nativeInitialItem && i != 0) {
                    displayItems.add(null);
                }
                displayItems.add(videoPaths.get(i));
            }

            if (displayItems != null && !displayItems.isEmpty()) {
                VideoAdapter imageList = new VideoAdapter(this, displayItems);
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                videoList.setLayoutManager(layoutManager);
                videoList.setAdapter(imageList);
            }
        } else {
            // An empty folder gives a toast and leaves the RecyclerView without an adapter.
            Toast.makeText(this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }
    }
    public void loadAds() {
        // Enqueued asynchronously; Retrofit delivers the callback on the main thread only after
        // onCreate returns, so populateList uses the spacing AppUtils held before this response.
        Call<List<AdsModel>> call = ApiClient.getClient().getAdsData("com.valriria.videostatus");
        call.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().isEmpty()) {
                        // Only the first element of the list is used; an empty or null body
                        // changes nothing.
                        adsModel = response.body().get(0);

                        if (adsModel.getIs_ad_enabled() == 0) {
                            // These static values affect only lists built after this point, not
                            // the one onCreate already built.
                            AppUtils.nativeInitialItem = adsModel.getNative_initial_item();
                            AppUtils.nativeAfterItem = adsModel.getNative_after_item();

                            AppUtils.setAdsConfig(activity, adsModel);
                            com.google.android.gms.ads.f_2 adRequest = new com.google.android.gms.ads.f_2.a().c();

                            com.google.android.gms.ads.d0.a.b(activity, adsModel.getAdmob_inter(), adRequest, new com.google.android.gms.ads.d0.b() {
                                @Override
                                public void a(m_2 loadAdError) {
                                    interstitialAd = null;
                                }


                                @Override
                                public void b(com.google.android.gms.ads.d0.a ad) {
                                    interstitialAd = ad;
                                    interstitialAd.c(new l_2() {
                                        @Override
                                        public void b() {

                                        }

                                        @Override
                                        public void e() {
                                            interstitialAd = null;
                                        }

                                        @Override
                                        public void c(com.google.android.gms.ads.a adError) {

                                        }
                                    });
                                }
                            });
                        } else {
                            AppUtils.initAppLovin(activity);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();
        // Must come before loadAds and populateList, since both pass activity to AppUtils.
        activity = this;
        loadAds();
        // backButton is non-null only because initViews has already run after setContentView.
        backButton.setOnClickListener(this::onBackClick);
        populateList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
