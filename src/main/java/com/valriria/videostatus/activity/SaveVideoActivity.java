/*
 * Plays one saved video in a loop and offers buttons to share it or leave the screen, showing a
 * full-screen ad when leaving. onCreate reads the video path from the "videourl" extra, starts the
 * player, wires the buttons and asks the server for an ad config. The config's is_ad_enabled value
 * is stored in adEnabled and picks the ad path: 0 loads an AdMob interstitial into
 * admobInterstitial, and any other value starts AppLovin MAX interstitial loading. Back and Home
 * both go through that choice before leaving. Three of the share buttons send the file as a
 * content URI from the "com.valriria.videostatus.provider" FileProvider authority.
 */
package com.valriria.videostatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valriria.videostatus.R;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveVideoActivity extends AppCompatActivity {
    /**
     * Static, so the flag is shared by every instance and outlives this activity. onAdLoaded sets
     * it, and showInterstitialAd clears it after a show.
     */
    public static boolean interstitialReady = false;
    ImageView backButton, playPauseButton;
    ImageView whatsappButton, facebookButton, instaButton, moreButton;
    PreferenceHelper prefs;
    VideoView videoView;
    RelativeLayout playingStatusLayout;
    /**
     * File path taken from the "videourl" extra. It is used as a File by the share intents and
     * parsed as the player's URI.
     */
    private String videoUrl = "";

    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive MAX load failures to size the retry delay. It is reset to 0 on a
     * successful load.
     */
    private int retryCount;

    private InterstitialAd admobInterstitial;

    private Activity activity;

    /**
     * Stays 0 until loadAdsConfig gets a usable response, so until then Back and Home take the
     * AdMob path.
     */
    private int adEnabled;

    /**
     * call this method to show interstitial ad
     */
    private void showInterstitialAd() {
        String add = "show" + interstitialReady;
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        // The ad is shown only when a load has completed and the ad has not been shown yet.
        // Otherwise the call only starts a new load.
        if (interstitialReady && maxInterstitialAd != null) {
            interstitialAd.showAd();
            interstitialReady = false;
        }
        // Runs whether or not an ad was shown, so every call replaces interstitialAd with a fresh
        // instance and listener.
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {

        // Every call builds a new instance. The listener callbacks read the field, so they act on
        // whichever instance is current when they fire.
        interstitialAd = new MaxInterstitialAd(getString(R.string.applovin_inter_ad_id), activity);

        interstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Reloads so a later show has an ad. Readiness comes back only through onAdLoaded.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Same reload after the ad closes. interstitialReady was already cleared when the
                // ad was shown.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                String failed = "failed" + adUnitId + error.getMessage();
                // Example: on the third failure in a row retryCount is 3 and the delay is 2^3 = 8
                // s. From the sixth failure on the exponent stays at 6, giving 64000 ms.
                retryCount++;
                // Retry delay doubles each time (2s, 4s, 8s, 16s, ...), up to a maximum of 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Interstitial ad is ready to be shown.
                // Reset retry attempt
                interstitialReady = true;
                retryCount = 0;
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * Toggles playback on each touch event delivered. Pausing shows the status overlay at once
     * with the play icon, and resuming hides it 2 seconds later. Returning false leaves the event
     * unconsumed, so the view's own touch handling still runs.
     */
    private boolean onVideoTouch(View view, MotionEvent event) {
        if (videoView.isPlaying()) {
            videoView.pause();
            playingStatusLayout.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.drawable.ic_play_new);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_pause_new);
            videoView.start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> hidePlayingStatus(), 2000);
        }
        return false;
    }

    private void handleBack(View view) {
        onBackPressed();
    }

    /**
     * Starts the main screen first, then shows an ad on the path chosen by adEnabled. This
     * activity is not finished here.
     */
    private void openHome(View view) {
        startActivity(new Intent(this, MainActivity.class));
        if (adEnabled == 0) {
            AppUtils.showAdmobInterstitial(activity, admobInterstitial);
        } else {
            showInterstitialAd();
        }
    }

    /**
     * Sharing for this button is left entirely to AppUtils.shareVideo, called with the path and
     * the flag true.
     */
    private void shareToWhatsapp(View view) {
        AppUtils.shareVideo(activity, videoUrl, true);
    }

    /**
     * Sends the file as a content URI with read permission granted, limited to the package set
     * below and wrapped in a chooser. Only ActivityNotFoundException is caught, and it shows the
     * install_fb message.
     */
    private void shareToFacebook(View view) {
        Intent fb = null;
        try {
            fb = new Intent(Intent.ACTION_SEND);
            fb.setType("video/*");
            // The authority must match a provider declared for the app, and the file must lie
            // under a path that provider exposes. Otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri shareFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.valriria.videostatus.provider", new File(videoUrl));
            fb.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fb.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            fb.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
            fb.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(fb, "Share Video..."));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, R.string.install_fb, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the same intent as shareToFacebook, but for a different package and with a fixed
     * toast text when no activity accepts it.
     */
    private void shareToInstagram(View view) {
        Intent share = null;
        try {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            Uri shareFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.valriria.videostatus.provider", new File(videoUrl));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            share.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share) + getPackageName());
            share.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(share, "Share Video..."));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "Please Install Instagram", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the same intent with no package set, so the chooser offers every app that accepts
     * video. Any exception, including one from getUriForFile, is printed and ignored.
     */
    private void shareToOthers(View view) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            Uri shareFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.valriria.videostatus.provider", new File(videoUrl));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            share.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share) + getPackageName());
            startActivity(Intent.createChooser(share, "Share Your Video!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupVideoPlayer() {
        // Playback starts at once with the overlay hidden. An exception from setting the URI or
        // starting is printed and swallowed, so the listeners below are still attached.
        if (getIntent() != null) {
            try {
                videoView.setVideoURI(Uri.parse(videoUrl));
                playingStatusLayout.setVisibility(View.GONE);
                videoView.requestFocus();
                videoView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Restarting on completion loops the video until the activity pauses.
        videoView.setOnCompletionListener(mp -> onVideoCompletion(mp));
        videoView.setOnTouchListener((view, event) -> onVideoTouch(view, event));

    }


    /**
     * moreButton is not looked up here; onCreate binds it later.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        videoView = (VideoView) findViewById(R.id.vv);
        playPauseButton = (ImageView) findViewById(R.id.play_pause);
        playingStatusLayout = (RelativeLayout) findViewById(R.id.playing_status);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instaButton = (ImageView) findViewById(R.id.insta);
    }

    private void onVideoCompletion(MediaPlayer mp) {
        videoView.start();
    }

    private void hidePlayingStatus() {
        playingStatusLayout.setVisibility(View.GONE);
    }

    /**
     * onCreate calls this each time the activity is created while the isAppRated preference is
     * false.
     */
    public void showRateDialog() {
        RateDialog.Builder dialogBuilder = new RateDialog.Builder(this);
        dialogBuilder.setTitle("Like " + getString(R.string.app_name));
        dialogBuilder.setColor(R.color.black);
        dialogBuilder.setStoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
        dialogBuilder.setThreshold(3);
        dialogBuilder.build().show();
    }

    private AdsModel adsModel;

    /**
     * Shows the ad on the path chosen by adEnabled, then lets super.onBackPressed finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (adEnabled ==0){
            AppUtils.showAdmobInterstitial(activity,admobInterstitial);
        } else {
            showInterstitialAd();
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_saved);
        bindViews();

        // Must be set before loadAdsConfig and initAds, because the ad loads and callbacks pass
        // this field as their Activity.
        activity = SaveVideoActivity.this;
        loadAdsConfig();
        AppUtils.initAds(activity);

        this.prefs = new PreferenceHelper(this);

        Intent intent = getIntent();
        // Without extras videoUrl stays empty. With extras but no "videourl" key, getStringExtra
        // returns null.
        if (intent.getExtras() != null) {
            videoUrl = intent.getStringExtra("videourl");
        }

        backButton.setOnClickListener(this::handleBack);

        CardView home = (CardView) findViewById(R.id.home);
        if (!prefs.getBoolean("isAppRated")) {
            showRateDialog();
        }

        home.setOnClickListener(this::openHome);

        // Runs after videoUrl is read, because the player takes its URI from that field.
        setupVideoPlayer();

        whatsappButton.setOnClickListener(this::shareToWhatsapp);

        facebookButton.setOnClickListener(this::shareToFacebook);

        instaButton.setOnClickListener(this::shareToInstagram);


        moreButton = (ImageView) findViewById(R.id.more);
        moreButton.setOnClickListener(this::shareToOthers);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback while the screen is hidden. onResume starts it again.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playingStatusLayout.setVisibility(View.GONE);
        // onResume also runs right after onCreate, so start is called a second time there. It
        // hides the overlay and resumes a video paused in onPause.
        videoView.start();
    }

    /**
     * Only the first element of the list is read. On an empty list or a network failure nothing
     * changes, and adEnabled stays 0.
     */
    public void loadAdsConfig() {
        // The request is asynchronous. Its callback writes adsModel and adEnabled, and on the 0
        // path it also writes static spacing values in AppUtils.
        Call<List<AdsModel>> call = ApiClient.getClient().getAdsData("com.valriria.videostatus");
        call.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                    adsModel = response.body().get(0);
                    adEnabled = adsModel.getIs_ad_enabled();
                    if (adEnabled == 0) {

                        AppUtils.nativeInitialItem = adsModel.getNative_initial_item();
                        AppUtils.nativeAfterItem = adsModel.getNative_after_item();
                        AppUtils.setAdsConfig(activity,adsModel);


                        AdRequest adRequest = new AdRequest.Builder().build();

                        // The ad unit id comes from the server config, not from resources. A
                        // failed load leaves admobInterstitial null.
                        InterstitialAd.load(activity, adsModel.getAdmob_inter(),
                                adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        admobInterstitial = null;
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd interstitialAd) {
                                        admobInterstitial = interstitialAd;
                                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void e() {
                                                admobInterstitial = null;
                                            }

                                            @Override
                                            public void b() {

                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                            }
                                        });
                                    }
                                });
                    } else {
                        // Any nonzero value takes this path. It initialises AppLovin and starts
                        // the MAX load and retry loop.
                        AppUtils.initAppLovin(activity);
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
