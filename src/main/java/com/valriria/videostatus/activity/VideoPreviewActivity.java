/*
 * Plays the selected video (SelectedVideo.video) in a looping ExoPlayer view and offers share,
 * save and create actions for it. The create action opens VideoEditorActivity on an existing
 * per-title folder. If that folder is missing, it downloads the template zip into the folder
 * behind a blocking progress dialog, and the download's success callback unzips it and opens the
 * editor. A remote ads config fetched in onCreate picks AdMob (value 0) or AppLovin interstitials,
 * and the dialog shows a native ad from a second config fetch. The player is built in onStart and
 * released in onStop, and the download manager is rebuilt in onResume while no download dialog is
 * showing.
 */
package com.valriria.videostatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.gms.ads.d0.a;
import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.y;
import com.valriria.videostatus.MyApplication;
import com.valriria.videostatus.R;
import com.valriria.videostatus.data.SelectedVideo;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;
import com.valriria.videostatus.utils.DownloadTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPreviewActivity extends AppCompatActivity {
    private PlayerView playerView;
    private ProgressBar playerProgress;
    private Activity hostActivity;
    private SimpleExoPlayer player;
    private ImageView backButton;
    /**
     * createVideoButton and createButton are both bound to R.id.create_video, so
     * setCreateButtonEnabled and the click listener act on the same button.
     */
    private Button createVideoButton,createButton;
    private ImageView createVideoIcon,shareButton,downloadButton;
    /**
     * Id returned by downloader.add in startDownload, used by the cancel paths to stop that
     * request.
     */
    private int downloadId = 0;
    private DownloadManager downloader;
    private a interstitialAd;
    private MaxInterstitialAd maxInterstitialAd;
    /**
     * Static, so the loaded flag is shared by every instance of this activity; onAdLoaded sets it
     * and showInterstitialAd clears it once the ad is shown.
     */
    public static boolean adReady = false;
    /**
     * Consecutive AppLovin load failures; it drives the backoff in onAdLoadFailed and goes back to
     * 0 on a successful load.
     */
    private int loadRetryCount;
    LinearLayout tryAgainLayout;
    TextView tryAgainButton;
    com.google.android.gms.ads.nativead.b nativeAd;
    ProgressBar downloadProgress;
    private AdsModel adsModel;
    /**
     * Copy of is_ad_enabled from the config response, where 0 selects AdMob and any other value
     * AppLovin; it stays at its default 0 until loadAdsConfig gets a usable response.
     */
    private int adEnabled;
    /**
     * Built in setupDownloadDialog only when a video is selected, so it is null otherwise;
     * onResume and onBackPressed check for that.
     */
    Dialog downloadDialog;

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * The current player is released before initPlayer replaces the field with a new instance and
     * prepares the link again.
     */
    private void onTryAgainClick(View view) {
        try {
            tryAgainLayout.setVisibility(View.GONE);
            playerProgress.setVisibility(View.VISIBLE);
        }catch (Exception e){e.printStackTrace();}
        player.release();
        initPlayer();
    }


    /**
     * Forwards to the create button so the icon and the button share one path, including the
     * network check and the ad.
     */
    private void onCreateVideoIconClick(View view) {
        createVideoButton.performClick();
    }

    /**
     * Without a network connection this only shows a message: the editor is not opened and no ad
     * is shown.
     */
    private void onCreateVideoClick(View view) {
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            File file;
            // Check if the Android version is Nougat (API 24) or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = new File(getDataDir(), SelectedVideo.video.getTitle());
            } else {
                file = new File(getFilesDir(), SelectedVideo.video.getTitle());
            }
            String link = SelectedVideo.video.getVideo_zip();
            // An existing folder named after the title is treated as an extracted template and
            // opens the editor directly. Otherwise the folder is created and the zip is downloaded
            // into it as title/title.zip, and the success callback unzips it.
            // onCancelDownloadClick deletes this folder, so a cancelled download is fetched again
            // on the next click.
            if (file.exists()) {
                Intent intent = new Intent(hostActivity, VideoEditorActivity.class);
                intent.putExtra("filepath", file.getAbsolutePath());
                startActivity(intent);
            }else {
                file.mkdirs();
                startDownload(link, file.getAbsolutePath() + "/" + SelectedVideo.video.getTitle() + ".zip");
            }
            // The interstitial is shown on both branches, right after the editor is launched or
            // the download is queued.
            if (adEnabled == 0) {
                AppUtils.showAdmobInterstitial(hostActivity, interstitialAd);
            }else {
                showInterstitialAd();
            }
        } else {
            AppUtils.showMessage(hostActivity, "Please Connect to Internet.");
        }
    }

    /**
     * Passes the video link to DownloadTask with flags that differ from onDownloadClick; no file
     * work happens in this class here.
     */
    private void onShareClick(View view) {
        new DownloadTask(hostActivity, SelectedVideo.video.getVideo_link(), 1,1,0);
    }

    private void onDownloadClick(View view) {
        String url=SelectedVideo.video.getVideo_link();
        // The file name is guessed from the URL, so a link ending in clip.mp4 maps to
        // DownloadedVideo/clip.mp4.
        String fileName = URLUtil.guessFileName(url, "", "video/*");
        File file = new File(AppUtils.getFolderPath(hostActivity, "DownloadedVideo") + "/" + fileName);
        // If a file with that name already exists, both the ad and the download are skipped.
        if (file.exists()) {
            Toast.makeText(hostActivity, "Already Downloaded", Toast.LENGTH_SHORT).show();
        } else {
            if (adEnabled == 0) {
                AppUtils.showAdmobInterstitial(hostActivity, interstitialAd);
            }else {
                showInterstitialAd();
            }
            new DownloadTask(hostActivity, SelectedVideo.video.getVideo_link(), 0,0,0);

        }

    }

    /**
     * Dismisses the dialog, stops the active request by its id and then removes the whole
     * per-title folder. This keeps a partly written zip or a partial extraction from being taken
     * as a finished template by onCreateVideoClick.
     */
    private void onCancelDownloadClick(View view) {
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (downloader != null) {
            downloader.cancel(downloadId);
        }
        File file2 ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file2 = new File(getDataDir(), SelectedVideo.video.getTitle());
        } else {
            file2 = new File(getFilesDir(), SelectedVideo.video.getTitle());
        }
        String filepath = file2.getAbsolutePath();
        deleteRecursively(new File(filepath));
    }
    // Recursive function to delete directories and files
    public void deleteRecursively(File file) {
        // Deletion is depth-first: children are removed before their directory, because
        // File.delete only removes an empty directory.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
    /**
     * Shows the AppLovin ad only if one has loaded, then always starts a fresh load, which
     * replaces maxInterstitialAd with a new instance.
     */
    private void showInterstitialAd() {
        String message = "show"+adReady;
        if (adReady && maxInterstitialAd != null) {
            maxInterstitialAd.showAd();
            adReady = false;
        }
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Each call builds a new instance with its own listener; the field then refers only to
        // this newest one.
        maxInterstitialAd = new MaxInterstitialAd(getString(R.string.applovin_inter_ad_id), this);
        maxInterstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(final MaxAd ad) {
                adReady = true;
                loadRetryCount = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                String s = "failed" + adUnitId + error.getMessage();
                loadRetryCount++;
                // The delay doubles with each failure and is capped at 2^6 seconds: the 1st
                // failure waits 2 s, the 3rd waits 8 s, and the 6th and later wait 64 s.
                long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadRetryCount)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maxInterstitialAd.loadAd();
                    }
                }, retryDelay);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Reloading after the ad is closed, or after it fails to show, keeps an ad loading
                // for the next showInterstitialAd.
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                maxInterstitialAd.loadAd();
            }
        });
        maxInterstitialAd.loadAd();
    }

    private void bindViews() {
        createButton = (Button) findViewById(R.id.create_video);
        backButton = (ImageView) findViewById(R.id.backbtn);
        playerView = (PlayerView) findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = (LinearLayout) findViewById(R.id.layout_try_again);
        playerProgress = (ProgressBar) findViewById(R.id.progressBar_exoplayer);
        tryAgainButton = (TextView) findViewById(R.id.btn_try_again);
        createVideoButton = (Button) findViewById(R.id.create_video);
        createVideoIcon = (ImageView) findViewById(R.id.create_video_icon);
        shareButton = (ImageView) findViewById(R.id.share);
        downloadButton = (ImageView) findViewById(R.id.download);
    }

    /**
     * Shows the progress dialog, then queues a high-priority request that retries up to 5 times 2
     * s apart, reports progress at most once a second and writes straight to filePath. Any
     * exception here, for example from a null dialog or downloader, is only logged.
     */
    public void startDownload(final String fileUrl, final String filePath) {
        try {
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder();
            requestBuilder.url(fileUrl);
            requestBuilder.retryTime(5);
            requestBuilder.retryInterval(2L, TimeUnit.SECONDS);
            requestBuilder.progressInterval(1L, TimeUnit.SECONDS);
            requestBuilder.priority(Priority.HIGH);
            requestBuilder.destinationFilePath(filePath);
            requestBuilder.downloadCallback(new DownloadCallback());
            downloadId = downloader.add(requestBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This runs on every onStart, on try again and on a new intent, and builds a new player each
     * time.
     */
    public void initPlayer() {
        // Each call creates a new player and attaches it to the view; the callers release the
        // previous one first, or onStop already has.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(getApplicationContext()),
                new DefaultTrackSelector());

        playerView.setPlayer(player);

        // Reads go through MyApplication.mediaCache, so replaying a clip can be served from the
        // cache instead of the network.
        CacheDataSourceFactory factory = new CacheDataSourceFactory(MyApplication.mediaCache, new DefaultDataSourceFactory(this,
                "MyVideoMakerApplication"));
        try {
            // With no selected video or an empty link, the player is still created and the
            // listener attached, but nothing is prepared.
            if (SelectedVideo.video != null && !TextUtils.isEmpty(SelectedVideo.video.getVideo_link())) {
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(Uri.parse(SelectedVideo.video.getVideo_link()));
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // REPEAT_MODE_ALL with a single source loops the clip.
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                playerView.hideController();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 4 and 0 are View.INVISIBLE and View.VISIBLE: the spinner shows only while
                // buffering and is hidden in every other state, keeping its layout space.
                int visibility=4;
                // 2 is the buffering state
                if (playbackState == 2)
                    visibility=0;
                playerProgress.setVisibility(visibility);
            }



            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only connection failures, matched by message text, show the retry layout; any
                // other error leaves the UI unchanged.
                if (error.getMessage()!=null && error.getMessage().contains("Unable to connect"))
                {
                    //No internet error
                    playerView.hideController();
                    try {
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    }catch (Exception e){e.printStackTrace();}
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onSeekProcessed() {
            }


        });

    }

    /**
     * Pausing and resuming only toggle playWhenReady, so the position and buffer are kept.
     */
    public void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    public void resumePlayer() {
        player.setPlayWhenReady(true);
    }
    /**
     * Fetches the ads config again on its own, independent of loadAdsConfig, and fills frameLayout
     * when the response arrives. A failed call or an empty list leaves the placeholder untouched.
     */
    public void loadNativeAd(FrameLayout frameLayout) {
        ApiClient.getClient().getAdsData("com.valriria.videostatus").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    AdsModel adsData = response.body().get(0);
                    int adEnabled = adsData.getIs_ad_enabled();
                    // A value of 0 builds a native ad request whose loaded ad goes to
                    // populateNativeAd; any other value hands the placeholder to
                    // AppUtils.showFallbackNativeAd.
                    if (adEnabled == 0) {
                        com.google.android.gms.ads.e_2.a builder = new com.google.android.gms.ads.e_2.a(hostActivity, adsData.getAdmob_native());
                        builder.c(unifiedNativeAd -> populateNativeAd(frameLayout, unifiedNativeAd));

                        com.google.android.gms.ads.nativead.c.a videoOptions = new com.google.android.gms.ads.nativead.c.a();

                        y.a videoOptions2 = new y.a();
                        videoOptions2.b(false);
                        y videoOptions3 = videoOptions2.a();
                        videoOptions.h(videoOptions3);
                        builder.g(videoOptions.a());
                        com.google.android.gms.ads.e_2 adLoader = builder.a();
                        com.google.android.gms.ads.f_2 adRequest = new com.google.android.gms.ads.f_2.a().c();
                        adLoader.a(adRequest);
                    } else {
                        AppUtils.showFallbackNativeAd(hostActivity, frameLayout);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }

            // Stores the new ad in the outer nativeAd field, calling a() on any ad held there
            // first. It then inflates ad_creation, fills its NativeAdView and replaces whatever
            // the placeholder held.
            private void populateNativeAd(FrameLayout fl_adplaceholder, com.google.android.gms.ads.nativead.b nativeAd) {
                if (VideoPreviewActivity.this.nativeAd != null)
                    VideoPreviewActivity.this.nativeAd.a();

                VideoPreviewActivity.this.nativeAd = nativeAd;
                RelativeLayout adView = (RelativeLayout) hostActivity.getLayoutInflater().inflate(R.layout.ad_creation, null);
                NativeAdView nativeAdView = (NativeAdView) adView.findViewById(R.id.unified);
                AppUtils.populateNativeAdView(VideoPreviewActivity.this.nativeAd, nativeAdView);
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);

            }
        });

    }
    /**
     * Runs once from onCreate. The dialog ignores back presses and outside touches, so its cancel
     * card is the only way to close it by hand.
     */
    public void setupDownloadDialog() {
        if (SelectedVideo.video != null) {
                downloadDialog = new Dialog(this);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.dialog_download_file);
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.setCancelable(false);
                downloadProgress = (ProgressBar) downloadDialog.findViewById(R.id.progress_download_video);
                downloadProgress.setProgress(0);
                // -1 is MATCH_PARENT for both width and height, which makes the dialog full
                // screen.
                downloadDialog.getWindow().setLayout(-1, -1);
                CardView cancelDownload = (CardView) downloadDialog.findViewById(R.id.ll_cancel_download);

            cancelDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelDownloadClick(v);
                }
            });


            FrameLayout fl_adplaceholder = (FrameLayout) downloadDialog.findViewById(R.id.fl_adplaceholder);
                // The native ad starts loading as soon as the dialog is built, before the dialog
                // is first shown.
                loadNativeAd(fl_adplaceholder);

        }
    }



    @Override
    public void onBackPressed() {
        // super runs first, then a download still in progress is cancelled if the dialog is
        // showing.
        super.onBackPressed();
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                if (downloader != null) {
                    downloader.cancel(downloadId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews must run before any listener is set. loadAdsConfig is asynchronous, so until
        // it answers adEnabled is 0 and clicks take the AdMob branch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        hostActivity = VideoPreviewActivity.this;
        bindViews();
        loadAdsConfig();
        backButton.setOnClickListener(v -> onBackButtonClick(v));
        setupDownloadDialog();
        tryAgainButton.setOnClickListener(v -> onTryAgainClick(v));
        createVideoIcon.setOnClickListener(v -> onCreateVideoIconClick(v));
        createVideoButton.setOnClickListener(v -> onCreateVideoClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
        downloadButton.setOnClickListener(v -> onDownloadClick(v));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releases the player built in onStart and builds a new one, so the current
        // SelectedVideo.video is loaded.
        player.release();
        initPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setCreateButtonEnabled(true);
            // A showing dialog means a download is in progress, so the existing downloader and its
            // request are kept and playback is not resumed. Otherwise a new downloader with 3
            // threads replaces the old one and playback resumes.
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                DownloadManager.Builder builder = new DownloadManager.Builder();
                builder.context(this);
                builder.downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()));
                builder.threadPoolSize(3);
                downloader = builder.build();
                resumePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the release in onStop, so each visible period has one player.
        initPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
        }
    }


    /**
     * These are the download callbacks. Progress is not computed: any onProgress call sets the bar
     * to 50, and onSuccess sets it to 100.
     */
    class DownloadCallback extends com.coolerfall.download.DownloadCallback {


        @Override
        public void onFailure(int downloadId, int statusCode, String errMsg) {
        }

        @Override
        public void onProgress(int downloadId, final long bytesWritten, final long totalBytes) {
            downloadProgress.setProgress(50);
        }

        @Override
        public void onRetry(int downloadId) {

        }

        @Override
        public void onStart(int downloadId, long totalBytes) {

        }

        @SuppressLint({"WrongConstant"})
        @Override
        public void onSuccess(int downloadId, final String filePath) {
            downloadProgress.setProgress(100);
            try {
                // filePath is taken as the saved zip path, and extraction targets its folder. An
                // IOException, including a rejected entry, is only logged, which leaves the dialog
                // open and the editor closed.
                unzipAndOpen(new File(filePath), new File(filePath).getParentFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries are resolved against destination's parent, not destination itself. For a zip at
     * D/T/T.zip, destination is D/T, entries extract under D, and the editor receives D/T. An
     * entry whose canonical path leaves D, such as ../x, throws IOException before any of its
     * bytes are written.
     */
    public void unzipAndOpen(File zipfile, File destination) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String basePath = destination.getParentFile().getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(destination.getParentFile(), ze.getName());
                String entryPath = file.getCanonicalPath();
                // Equality admits an entry that resolves to the base itself; the separator suffix
                // stops a sibling such as D2 from passing as inside D.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator))
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());
                // Folders come from directory entries or from the parent of file entries, since a
                // zip need not list a folder before its files.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // Copies only the current entry: read returns -1 at the end of that entry, not
                    // at the end of the archive.
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
            // Reached only when every entry has been extracted; the zip is then deleted and the
            // editor opened, and the finally closes zis in either case.
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            zipfile.delete();
            Intent intent = new Intent(hostActivity, VideoEditorActivity.class);
            intent.putExtra("filepath", destination.getAbsolutePath());
            startActivity(intent);
        } finally {
            zis.close();
        }
    }

    /**
     * Errors, such as the button not being bound, are only logged.
     */
    public void setCreateButtonEnabled(boolean status){
        try {
            createButton.setClickable(status);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Fetches the ads config for this package, stores it through AppUtils.setAdsConfig and loads
     * an interstitial from the chosen network. A failed call or an empty list leaves adEnabled at
     * 0 and loads no interstitial.
     */
    public void loadAdsConfig() {
            ApiClient.getClient().getAdsData("com.valriria.videostatus").enqueue(new Callback<List<AdsModel>>() {
                @Override
                public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        adsModel = response.body().get(0);
                        adEnabled = adsModel.getIs_ad_enabled();
                        AppUtils.setAdsConfig(hostActivity,adsModel);

                        // 0 loads an AdMob interstitial, any other value falls back to AppLovin
                        if (adEnabled == 0) {
                            com.google.android.gms.ads.f_2 adRequest = new com.google.android.gms.ads.f_2.a().c();
                            a.b(hostActivity, adsModel.getAdmob_inter(), adRequest,
                                    new com.google.android.gms.ads.d0.b() {
                                        @Override
                                        public void a(com.google.android.gms.ads.m_2 adError) {

                                            // A failed load leaves the field null, so later clicks
                                            // have no AdMob ad to show.
                                            VideoPreviewActivity.this.interstitialAd = null;
                                        }

                                        @Override
                                            public void b(a interstitialAd) {
                                            // The loaded ad is kept in the field until its e()
                                            // callback clears it again.
                                            VideoPreviewActivity.this.interstitialAd = interstitialAd;
                                            VideoPreviewActivity.this.interstitialAd.c(new l_2() {
                                                @Override
                                                public void e() {

                                                    VideoPreviewActivity.this.interstitialAd = null;
                                                }


                                                @Override
                                                public void c(com.google.android.gms.ads.a adError) {
                                                }

                                                @Override
                                                public void b() {
                                                }
                                            });
                                        }
                                    });
                        } else  {
                            // AppLovin is initialised before its first interstitial load.
                            AppUtils.initAppLovin(hostActivity);
                            loadInterstitialAd();

                        }
                    }
                }
                @Override
                public void onFailure(Call<List<AdsModel>> call, Throwable t) {
                }
            });
    }
}
