/*
 * Hosts the app's main screen: a drawer with navigation entries, a tab strip over a pager holding
 * the video status fragment, and an exit dialog shown on back press. onCreate wires these together
 * in a fixed order and starts an asynchronous fetch of ad settings. The first entry of that fetch
 * picks between an AdMob path (is_ad_enabled 0) and an AppLovin interstitial path. It also checks
 * for an immediate in-app update, listens for a finished download and offers a restart through a
 * snackbar. Ad objects and the update manager are held in fields that the click handlers, the exit
 * dialog and onDestroy depend on.
 */
package com.valriria.videostatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.d0.a;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.valriria.videostatus.R;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;
import com.valriria.videostatus.utils.ConnectionChecker;
import com.valriria.videostatus.utils.SdkInitializer;
import com.valriria.videostatus.videostatus.fragment.VideoStatusFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate before fetchAds runs, because the network callbacks use it as the
     * Context for loading ads.
     */
    Activity activity;
    private ImageView saveWpButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView menuButton;
    DrawerLayout drawerLayout;
    Dialog exitDialog;
    private AlertDialog.Builder exitDialogBuilder;
    private LinearLayout myVideoNav;
    private LinearLayout shareAppNav;
    private LinearLayout rateAppNav;
    private LinearLayout privacyPolicyNav;
    private ActionBarDrawerToggle drawerToggle;
    private AdsModel adsModel;
    /**
     * 0 selects the AdMob path and any other value selects the AppLovin interstitial. It stays 0
     * until fetchAds gets a usable response, so clicks before then take the AdMob branch.
     */
    private int isAdEnabled;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive AppLovin load failures to size the retry delay. It is reset to 0 on a
     * successful load.
     */
    private int adRetryCount;
    /**
     * Static, so every instance of this activity shares the flag. It is set when the AppLovin ad
     * loads and cleared once that ad is shown.
     */
    public static boolean isInterstitialReady = false;
    private NativeAd nativeAd;
    /**
     * Holds the interstitial from the AdMob branch of fetchAds. It is null until loaded, and the
     * callbacks shown there set it back to null.
     */
    private a admobInterstitial;
    private AppUpdateManager appUpdateManager;

    /**
     * Kept in a field so that the listener object registered in setupInAppUpdate is the same one
     * unregistered in onDestroy.
     */
    InstallStateUpdatedListener installStateListener = this::handleInstallState;

    private void onMenuClick(View v) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Tries to show an interstitial from whichever network isAdEnabled selects. WhatsappActivity
     * is then opened whether or not an ad was ready.
     */
    private void onWhatsappClick(View v) {
        if (isAdEnabled == 0)
            AppUtils.showAdmobInterstitial(activity, admobInterstitial);
        else showInterstitialAd();
        startActivity(new Intent(getApplicationContext(), WhatsappActivity.class));
    }

    private void onAlbumClick(View v) {
        startActivity(new Intent(activity, AlbumActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void onSaveClick(View v) {
        AppUtils.rateApp(activity);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void onShareClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share) + getPackageName());
        startActivity(Intent.createChooser(share, "Share App..."));
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void onPrivacyClick(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("https://www.policy.example/pages/policy"), "text/plain");
        startActivity(i);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void onRestartClick(View v) {
        // Installs the update downloaded by the immediate flow. It is reached only from the
        // snackbar action, which appears after a DOWNLOADED install state.
        appUpdateManager.completeUpdate();
    }

    private void showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the restart prompt on screen until the user acts on it or it is
        // dismissed.
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "Update almost finished!",
                Snackbar.LENGTH_INDEFINITE
        );

        snackbar.setAction(getString(R.string.restart), this::onRestartClick);

        snackbar.show();
    }

    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Reuses the pager adapter nested in WhatsappActivity, with a single page.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible fragment reach the resumed
        // state.
        WhatsappActivity.SectionsPagerAdapter adapter = new WhatsappActivity.SectionsPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new VideoStatusFragment(), getString(R.string.fragment_video_status));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);

    }

    private void showInterstitialAd() {
        String text = "show" + isInterstitialReady;
        // Shows the ad only when it has reported loaded and the instance exists. Clearing the flag
        // keeps the same ad from being shown twice before onAdHidden triggers a reload.
        if (isInterstitialReady) {
            MaxInterstitialAd interstitialAd = this.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.showAd();
                isInterstitialReady = false;
            }
        }
    }

    /**
     * Copies an asset into the cache directory under the same name, 1 KB at a time. Any exception
     * is caught, so onCreate carries on without the copy.
     */
    private void copyAssetToCache(String assetName) {
        try {
            InputStream in = getAssets().open(assetName);
            File cacheDir = getCacheDir();
            String outFileName = cacheDir + "/" + assetName;
            FileOutputStream out = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream. Writing only the bytes actually read keeps the
            // last partial block exact; for example, a 2500-byte asset is written as 1024 + 1024 +
            // 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            String v = e.getMessage();
        }
    }

    /**
     * Creates the AppLovin interstitial and its listener, then starts the first load. After that,
     * the listener drives all reloads, so an ad stays queued.
     */
    private void loadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(getString(R.string.applovin_inter_ad_id), this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Marks the ad showable for showInterstitialAd and resets the backoff counter, so
                // the next run of failures starts again at 2 seconds.
                isInterstitialReady = true;
                adRetryCount = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Reloads after the ad is closed so the next click has a fresh ad, which sets
                // isInterstitialReady again through onAdLoaded.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                String text = "failed" + adUnitId + error.getMessage();
                adRetryCount++;
                // Retry with exponential backoff, capped at 64 seconds
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

                // Worked example: the 1st failure gives 2^1 = 2 s and the 3rd gives 2^3 = 8 s.
                // From the 6th failure on, the delay stays at 2^6 = 64 s until a load succeeds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delay);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A failed display also starts a new load, so an ad can be ready for the next
                // click. isInterstitialReady was already cleared by showInterstitialAd.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    private void setupInAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Starts the update flow when an update is available and allowed
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The flow starts only for an update that is available and allowed as IMMEDIATE.
                // When there is no update, or only a non-immediate one, this does nothing.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // 121 is passed as the request code for the update flow's activity result.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 121);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignored: the update flow is simply not started
                    }
                }
            }
        });
        // Registered right after the asynchronous info request, so a finished download reports to
        // handleInstallState. onDestroy unregisters this same listener.
        appUpdateManager.registerListener(installStateListener);
    }

    /**
     * Must run before onCreate creates the drawer toggle and sets the click listeners, since those
     * read these fields.
     */
    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayoutHome);
        saveWpButton = (ImageView) findViewById(R.id.save_wp);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        menuButton = (ImageView) findViewById(R.id.menu);
        myVideoNav = (LinearLayout) findViewById(R.id.ll_my_video_nav);
        shareAppNav = (LinearLayout) findViewById(R.id.ll_share_app);
        rateAppNav = (LinearLayout) findViewById(R.id.ll_rate_app);
        privacyPolicyNav = (LinearLayout) findViewById(R.id.ll_privacy_policy);
    }

    private void setupTabs() {
        setupViewPager(viewPager);
        // The adapter is attached first because setupWithViewPager builds the tabs from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Fetches the ad settings for this package asynchronously and picks the ad network. A failure,
     * or an unsuccessful or empty response, leaves isAdEnabled at its current value and loads
     * nothing.
     */
    public void fetchAds() {
        Call<List<AdsModel>> call = ApiClient.getClient().getAdsData("com.valriria.videostatus");
        call.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                    // Only the first entry is used.
                    adsModel = response.body().get(0);
                    String text = adsModel.getIs_ad_enabled() + ":" + adsModel.getNative_after_item();
                    isAdEnabled = adsModel.getIs_ad_enabled();
                    if (isAdEnabled == 0) {
                        AdRequest adRequest = new AdRequest.Builder().c();
                        // The callback override that takes a LoadAdError clears admobInterstitial.
                        // The other override stores the loaded object and attaches a
                        // FullScreenContentCallback whose e() override clears the field again.
                        a.b(activity, adsModel.getAdmob_inter(), adRequest, new com.google.android.gms.ads.d0.b() {
                            @Override
                            public void a(LoadAdError loadAdError) {
                                admobInterstitial = null;
                            }

                            @Override
                            public void b(a interstitialAd) {
                                admobInterstitial = interstitialAd;
                                admobInterstitial.c(new FullScreenContentCallback() {
                                    @Override
                                    public void b() {

                                    }

                                    @Override
                                    public void c(AdError adError) {

                                    }

                                    @Override
                                    public void e() {
                                        admobInterstitial = null;
                                    }
                                });
                            }
                        });
                    } else {
                        // Any non-zero flag loads the AppLovin interstitial, which then keeps
                        // itself reloaded through its listener.
                        loadInterstitialAd();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Makes its own ad-settings request instead of reading the adsModel field, so it does not wait
     * on fetchAds. With flag 0 it loads an AdMob native ad into adPlaceholder. Otherwise it hides
     * mNativeFrame and asks AppUtils for a fallback in nativeAdContainer. A failure or an empty
     * list does nothing.
     */
    public void loadNativeAd(FrameLayout adPlaceholder, FrameLayout
            nativeAdContainer, FrameLayout mNativeFrame) {
        Call<List<AdsModel>> call = ApiClient.getClient().getAdsData("com.valriria.videostatus");
        call.enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                    // This local variable shadows the field, so the adsModel set by fetchAds is
                    // left untouched.
                    AdsModel adsModel = response.body().get(0);
                    if (adsModel.getIs_ad_enabled() == 0) {
                        AdLoader.Builder builder = new AdLoader.Builder(activity, adsModel.getAdmob_native());

                        // Each native ad delivered to this builder goes through showNativeAd.
                        builder.c(nativeAd -> {
                            showNativeAd(adPlaceholder, nativeAd);
                        });

                        NativeAdOptions.Builder vOptions = new NativeAdOptions.Builder();
                        VideoOptions.Builder aOptions = new VideoOptions.Builder();
                        aOptions.b(false);
                        vOptions.h(aOptions.a());
                        builder.g(vOptions.a());

                        AdLoader adLoader = builder.a();
                        AdRequest adRequest = new AdRequest.Builder().c();
                        adLoader.a(adRequest);
                    } else {
                        mNativeFrame.setVisibility(View.GONE);
                        AppUtils.showFallbackNativeAd(activity, nativeAdContainer);
                    }
                }
            }

            private void showNativeAd(FrameLayout adPlaceholder, NativeAd nativeAd) {
                // Before the held ad is replaced, a() is called on the previous one. onDestroy
                // makes the same call on the last ad held.
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.a();
                }

                MainActivity.this.nativeAd = nativeAd;

                RelativeLayout adView = (RelativeLayout)
                        activity.getLayoutInflater().inflate(R.layout.ad_creation, null);

                NativeAdView nativeAdView = (NativeAdView) adView.findViewById(R.id.unified);
                AppUtils.populateNativeAdView(MainActivity.this.nativeAd, nativeAdView);

                // Clearing first keeps a single ad view in the placeholder when a new ad replaces
                // an old one.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the exit dialog once, without showing it; onBackPressed shows it later. Yes finishes
     * the activity, No dismisses the dialog, and a native ad request fills its ad frames.
     */
    public void showExitDialog() {
        View exitView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_screen, null);
        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setView(exitView);

        exitDialog = exitDialogBuilder.create();

        CardView btnYes = exitView.findViewById(R.id.btn_yes);
        CardView btnNo = exitView.findViewById(R.id.btn_no);
        FrameLayout nativeAdContainer = exitView.findViewById(R.id.frame_ad_container);
        FrameLayout mNativeFrame = exitView.findViewById(R.id.fl_adplaceholder);
        FrameLayout adPlaceholder = exitView.findViewById(R.id.native_ad);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
        loadNativeAd(mNativeFrame, adPlaceholder, nativeAdContainer);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Back first closes the drawer and returns the pager to page 0 when the drawer is open or
        // tab 1 is selected. Only otherwise does it show the exit dialog, which must already exist
        // and is never shown twice at once.
        if (drawerLayout.isDrawerOpen(GravityCompat.START) || tabLayout.getSelectedTabPosition() == 1) {
            drawerLayout.closeDrawer(GravityCompat.START);
            viewPager.setCurrentItem(0);
        } else {
            if (exitDialog != null) {
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle updates with the new configuration. drawerToggle is
        // created in onCreate, before this callback can run.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before fetchAds, whose callbacks use activity as the Context for ad loading.
        activity = this;
        fetchAds();
        bindViews();
        setupInAppUpdate();
        SdkInitializer.init(this);
        // Needs drawerLayout from bindViews. onPostCreate and onConfigurationChanged rely on this
        // field being set here.
        drawerToggle = createDrawerToggle();

        menuButton.setOnClickListener(this::onMenuClick);

        saveWpButton.setOnClickListener(this::onWhatsappClick);

        // API 30 is Android 11; on that level and above the WhatsApp button is hidden, but it
        // keeps its click listener.
        if (Build.VERSION.SDK_INT >= 30) {
            saveWpButton.setVisibility(View.GONE);
        }

        new ConnectionChecker(activity);
        ConnectionChecker.isConnected();
        // A builder with nothing enabled yields a VM policy with no detections, and it replaces
        // the process's current policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // FileOutputStream opens without append, so each launch overwrites any earlier cached
        // copy.
        copyAssetToCache("blankimage.jpg");


        setupTabs();


        myVideoNav.setOnClickListener(this::onAlbumClick);
        rateAppNav.setOnClickListener(this::onSaveClick);
        shareAppNav.setOnClickListener(this::onShareClick);
        privacyPolicyNav.setOnClickListener(this::onPrivacyClick);

        // Runs last so the exit dialog exists before any back press is handled.
        showExitDialog();
    }

    private void handleInstallState(InstallState installState) {
        // Only the DOWNLOADED state prompts the user; every other install state is ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same listener object that setupInAppUpdate registered during onCreate.
        appUpdateManager.unregisterListener(installStateListener);
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state once onCreate
        // has finished.
        drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
