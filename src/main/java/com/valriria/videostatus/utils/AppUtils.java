/*
 * Static helpers used by adapters, fragments and tasks; the only state is the two native-slot
 * counters. The storage helpers build paths under the app's external files folder, and copy is the
 * one routine that all saves and downloads pass through. Sharing goes through the app's
 * FileProvider, so the receiving app gets read access to a content URI rather than the file path.
 */
package com.valriria.videostatus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.b;
import com.valriria.videostatus.R;
import com.valriria.videostatus.model.AdsModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers shared by the screens: ads, storage folders, network state and sharing.
 */
public class AppUtils {
    /** A native ad slot goes before item i of a list when i % nativeAfterItem == nativeInitialItem. */
    public static int nativeInitialItem = 2;
    /**
     * With initial 2 and after 5, slots fall before items 2, 7, 12 and so on. nativeAfterItem must
     * not be 0, because an int % 0 throws.
     */
    public static int nativeAfterItem = 5;

    public static void setAdsConfig(Context context, AdsModel adsModel) {
        // Writes the server's ad settings into the private ads preferences file. apply saves in
        // the background, but readers see the new values in memory at once. Nothing here changes
        // nativeInitialItem or nativeAfterItem.
        context.getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
                .putInt("is_ad_enabled", adsModel.getIs_ad_enabled())
                .putInt("native_initial_item", adsModel.getNative_initial_item())
                .putInt("native_after_item", adsModel.getNative_after_item())
                .putString("admob_inter", adsModel.getAdmob_inter())
                .putString("admob_native", adsModel.getAdmob_native())
                .apply();
    }

    public static void initAds(Activity activity) {
        MobileAds.initialize(activity);
    }

    public static void initAppLovin(Activity activity) {
        AppLovinSdk.initializeSdk(activity);
    }

    /** Shows a loaded AdMob interstitial; null means none is loaded. */
    public static void showAdmobInterstitial(Activity activity, InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    public static void populateNativeAdView(b nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setNativeAd(nativeAd);
    }

    /** The AppLovin ad that stands in the frame when AdMob is not selected. */
    public static void showFallbackNativeAd(Activity activity, FrameLayout frame) {
        // The ad unit id comes from the applovin_native_ad_id string resource.
        MaxAdView adView = new MaxAdView(activity.getString(R.string.applovin_native_ad_id), activity);
        // Recycled ad frames from ItemAdapter already hold an earlier ad view; clearing them first
        // keeps one ad per slot.
        frame.removeAllViews();
        frame.addView(adView);
        adView.loadAd();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's folder of that name, made when absent. */
    public static String getFolderPath(Context context, String name) {
        File folder = new File(context.getExternalFilesDir(null), name);
        // mkdirs returns false when the folder already exists, and its result is ignored either
        // way.
        folder.mkdirs();
        return folder.getPath();
    }

    /** Copies the stream into the file and closes both. */
    public static void copy(InputStream in, File to) throws IOException {
        // Both streams sit in the try header, so they close even when read or write throws, output
        // first. FileOutputStream truncates an existing file, and an empty input leaves an empty
        // file.
        try (InputStream from = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns how many bytes it filled, up to 8192, or -1 at the end. Only those n
            // bytes are written, so a short last read adds no stale bytes.
            for (int n; (n = from.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Full screen; window flags may be set before or after setContentView. */
    public static void setupActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void rateApp(Activity activity) {
        // Opens the store page for this app's own package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    /** Shares the video file through the FileProvider: to WhatsApp when whatsapp is true, else through a chooser. */
    public static void shareVideo(Activity activity, String path, boolean whatsapp) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // getUriForFile needs this authority to match the app's declared provider and the file to
        // lie in one of its configured paths; otherwise it throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.valriria.videostatus.provider", new File(path)));
        try {
            if (whatsapp) {
                // With the package set, startActivity throws ActivityNotFoundException when
                // WhatsApp is missing, and the catch turns that into a message.
                activity.startActivity(share.setPackage("com.whatsapp"));
            } else {
                activity.startActivity(Intent.createChooser(share, "Share Video..."));
            }
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "Please Install WhatsApp");
        }
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceId(Context context) {
        // Secure.ANDROID_ID, which is sent to the status server as device-id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
