/*
 * Drives the home screen's drawer, exit dialog, in-app update snackbar and ad paths against the
 * stub server. launch builds a fresh MainActivity. frames draws the window repeatedly so that the
 * drawer's animations finish, and click combines a tap, those frames and the next started intent.
 * Private ad fields are read by reflection. The server's ad settings, changed by setAdEnabled or
 * removeAds before launch, decide which ad network a screen uses.
 */
package com.valriria.videostatus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;
import com.valriria.videostatus.data.SelectedVideo;
import com.valriria.videostatus.model.VideoModel;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;
import com.valriria.videostatus.videostatus.VideoStatusListActivity;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {
    /**
     * Set by launch. Every helper below needs launch to have run first.
     */
    private MainActivity main;

    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Draws the screen for a second of frames, which runs the drawer's slide. */
    private void frames() {
        View screen = main.getWindow().getDecorView();
        // The canvas has the window's size, so every view on the screen is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Advancing the clock between draws lets time-based animations step forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        frames();
        // Returns null when the tap starts no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) main.findViewById(R.id.drawerLayoutHome)).isDrawerOpen(Gravity.START);
    }

    private Object admobInterstitial() {
        try {
            // Read through the declared field because it is private. The value is null until an ad
            // has loaded, and null again after one has been shown.
            Field f = MainActivity.class.getDeclaredField("admobInterstitial");
            f.setAccessible(true);
            return f.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Dialog exitDialog() {
        // Back with the drawer closed opens the exit dialog, and that dialog is then the latest
        // one shown.
        main.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        launch();
        click(R.id.menu);
        assertTrue(drawerOpen());
        assertEquals(AlbumActivity.class.getName(), click(R.id.ll_my_video_nav).getComponent().getClassName());
        assertFalse(drawerOpen());

        Intent chooser = click(R.id.ll_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the share string followed directly by the package name.
        assertEquals(main.getString(R.string.share) + "com.valriria.videostatus",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/details?id=com.valriria.videostatus",
                click(R.id.ll_rate_app).getDataString());
        assertEquals("https://www.policy.example/pages/policy", click(R.id.ll_privacy_policy).getDataString());
    }

    @Test
    public void backShowsExitDialogWithAdmobAdNoClosesYesFinishes() {
        launch();
        Dialog dialog = exitDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = dialog.findViewById(R.id.fl_adplaceholder);
        // The native ad arrives asynchronously, so the placeholder fills only after a wait.
        waitFor(() -> ad.getChildCount() == 1);
        assertTrue(ad.getChildAt(0).findViewById(R.id.unified) instanceof NativeAdView);
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());

        click(R.id.menu);
        // With the drawer open, back closes the drawer instead of showing the exit dialog again.
        main.onBackPressed();
        frames();
        assertFalse(drawerOpen());
        assertFalse(dialog.isShowing());

        // A further back opens the dialog once more, and its yes button finishes the activity.
        exitDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogShowsFallbackAdWhenAdmobIsNotSelected() {
        // A value of 1 selects the other ad network, whose native ad fills a different container
        // while the admob container stays hidden.
        server.setAdEnabled(1);
        launch();
        Dialog dialog = exitDialog();
        ViewGroup fallback = dialog.findViewById(R.id.native_ad);
        waitFor(() -> fallback.getChildCount() == 1);
        assertTrue(fallback.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.GONE, dialog.findViewById(R.id.frame_ad_container).getVisibility());
    }

    @Test
    public void downloadedUpdateShowsSnackbarWhoseRestartCompletesIt() throws Exception {
        launch();
        FakeAppUpdateManager fake = new FakeAppUpdateManager(main);
        Field manager = MainActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        // Replacing the private field makes the activity's restart action call the fake instead of
        // the platform's update manager.
        manager.set(main, fake);
        fake.registerListener(main.installStateListener);
        // The steps follow the update's states in order: available, flow started, accepted, then
        // downloading.
        fake.setUpdateAvailable(2);
        fake.startUpdateFlowForResult(fake.getAppUpdateInfo().getResult(), 0, main, 1);
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        int text = com.google.android.material.R.id.snackbar_text;
        frames();
        assertNull(main.findViewById(text));
        fake.downloadCompletes();
        waitFor(() -> main.findViewById(text) != null);
        assertEquals("Update almost finished!", ((TextView) main.findViewById(text)).getText().toString());
        assertFalse(fake.isInstallSplashScreenVisible());
        // The snackbar's action completes the update, which the fake reports as its install splash
        // being visible.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void admobInterstitialLoadsAndSaveTapShowsIt() {
        // The flag is static and outlives any activity, so it is reset before launch.
        MainActivity.isInterstitialReady = false;
        launch();
        waitFor(() -> admobInterstitial() != null);
        main.findViewById(R.id.save_wp).performClick();
        // Tapping save shows the loaded ad and clears both the field and the ready flag.
        assertNull(admobInterstitial());
        assertFalse(MainActivity.isInterstitialReady);
    }

    @Test
    public void otherAdsValueLoadsAndShowsAppLovinInterstitial() {
        MainActivity.isInterstitialReady = false;
        server.setAdEnabled(1);
        launch();
        waitFor(() -> MainActivity.isInterstitialReady);
        // With the other network, readiness shows only through the static flag, and the admob
        // field stays null throughout.
        main.findViewById(R.id.save_wp).performClick();
        assertFalse(MainActivity.isInterstitialReady);
        assertNull(admobInterstitial());
        waitFor(() -> MainActivity.isInterstitialReady); // the closed ad's reload
    }

    /** The album is listed with the spacing already held, then the server's config replaces it. */
    @Test
    public void albumSlotsFollowTheServersAdsConfigButNeverLeadTheList() throws Exception {
        File dir = new File(AppUtils.getFolderPath(RuntimeEnvironment.getApplication(), "ExportedVideos"));
        // At 1025 bytes each file counts as a creation, which gives three videos.
        for (int i = 0; i < 3; i++) Files.write(new File(dir, i + ".mp4").toPath(), new byte[1025]);
        AppUtils.nativeInitialItem = 0;
        AppUtils.nativeAfterItem = 3;
        // A first-slot index of 0 puts no slot before the first video, so this first album lists
        // only the three videos.
        assertEquals(3, Robolectric.buildActivity(AlbumActivity.class).setup().get().displayItems.size());
        // Waits for the server's config, which arrives in the background, to replace the local
        // values. The second album then holds four entries, with the slot at index 2.
        waitFor(() -> AppUtils.nativeAfterItem == 5);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(4, album.displayItems.size());
        assertNull(album.displayItems.get(2));
    }

    @Test
    public void anEmptyAdsConfigLeavesEveryScreenAsItIs() {
        server.removeAds();
        SelectedVideo.video = new VideoModel(); // the preview's download dialog then asks for a native ad
        VideoStatusItem item = new VideoStatusItem();
        item.url = server.baseUrl() + "files/status1.mp4";
        // The status list is opened with one item whose URL is a file the stub server serves.
        Intent pager = new Intent(RuntimeEnvironment.getApplication(), VideoStatusListActivity.class)
                .putExtra("mdata", new ArrayList<>(Arrays.asList(item)));
        List<Activity> screens = Arrays.asList(Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(AlbumActivity.class).setup().get(),
                Robolectric.buildActivity(SaveVideoActivity.class).setup().get(),
                Robolectric.buildActivity(SearchActivity.class).setup().get(),
                Robolectric.buildActivity(VideoPreviewActivity.class).setup().get(),
                Robolectric.buildActivity(VideoStatusListActivity.class, pager).setup().get());
        // Reaches OkHttp's dispatcher through ApiClient's static retrofit field, to learn when
        // every request has finished.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) ReflectionHelpers.getStaticField(ApiClient.class, "retrofit")).callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // the last answers' callbacks
        // An empty ads config must not close any of these screens.
        for (Activity screen : screens) assertFalse(screen.isFinishing());
    }
}
