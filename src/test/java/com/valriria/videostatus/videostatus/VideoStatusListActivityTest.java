/*
 * Robolectric tests of VideoStatusListActivity, a vertical pager that plays one status video per
 * page and counts likes, downloads and shares against the test server. tapStatus opens
 * MainActivity, waits until its list shows four statuses, clicks one and returns the intent with
 * the position and mdata extras. open builds the activity from that intent. page, click and the
 * assertions then work on the view at the activity's currentPosition. tap sends a down and an up
 * at a chosen time, so two taps 100 ms apart form a double tap, while taps 1000 ms apart are two
 * single taps.
 */
package com.valriria.videostatus.videostatus;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;
import com.valriria.videostatus.activity.MainActivity;
import com.valriria.videostatus.utils.AppUtils;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class VideoStatusListActivityTest extends AppTestBase {
    private VideoStatusListActivity a;

    @Before
    public void setDeviceId() {
        // Sets ANDROID_ID to d1, matching the device-id in statusesOnServer's query.
        Settings.Secure.putString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
    }

    /** Taps the status at position in the main screen's list and returns the intent it starts. */
    private static Intent tapStatus(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().getFragments().get(0).getView();
        // The list fills after setup, so a click made before four children exist would find no
        // view at the position.
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void open(Intent intent) {
        a = Robolectric.buildActivity(VideoStatusListActivity.class, intent).setup().get();
    }

    private View page() {
        // Reads the activity's own layoutManager and currentPosition fields, so it follows
        // whichever page the activity treats as current.
        return a.layoutManager.findViewByPosition(a.currentPosition);
    }

    private void click(int id) {
        page().findViewById(id).performClick();
    }

    private static void tap(View v, long time) {
        // The time is both the down time and the event time; only the gap between calls decides
        // whether the view sees one tap or a double tap.
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private String statusesOnServer() throws IOException {
        // Returns the raw response as text; the tests check substrings of it rather than parse it.
        return new String(new URL(server.baseUrl() + "status/getStatus.php?device-id=d1").openStream().readAllBytes());
    }

    private File downloaded(String name) {
        return new File(AppUtils.getFolderPath(a, "DownloadedVideo"), name);
    }

    @Test
    public void tapOpensThePagerThatPlaysPausesScrollsEndsAndCloses() {
        Intent intent = tapStatus(2);
        assertEquals(VideoStatusListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
        // mdata carries all four statuses, not only the tapped one, so the pager can scroll among
        // them.
        assertEquals(4, ((List<?>) intent.getSerializableExtra("mdata")).size());
        open(intent);
        SimpleExoPlayer first = a.player;
        // 3 is Player.STATE_READY.
        waitFor(() -> first.getPlaybackState() == 3);
        // Texts of page 2 in order: like label, like count, download label with count, WhatsApp
        // label, share label with count.
        assertEquals("Like\n0\nDownload 7\nWhatsApp\nShare 0\n", texts(page()));
        assertTrue(first.getPlayWhenReady());
        // The loading overlay is hidden once the player is ready.
        assertEquals(View.GONE, a.progressLayout.getVisibility());

        View video = page().findViewById(R.id.player_view);
        long t = SystemClock.uptimeMillis();
        tap(video, t);
        // A single tap pauses. The next tap comes 1000 ms later, so it is not a double tap, and it
        // resumes.
        assertFalse(first.getPlayWhenReady());
        tap(video, t + 1000);
        assertTrue(first.getPlayWhenReady());

        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.smoothScrollBy(0, rv.getHeight()); // a swipe that comes to rest on the last page
        // Two seconds let the smooth scroll and the page snap finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Like\n25\nDownload 12\nWhatsApp\nShare 5\n", texts(page()));
        // Leaving a page releases its player, and the new page gets a new player that plays at
        // once.
        assertTrue(ReflectionHelpers.getField(first, "released"));
        assertTrue(a.player != first && a.player.getPlayWhenReady());

        rv.scrollBy(0, -rv.getHeight()); // the next scroll tells that the videos ended
        assertEquals("Videos Ended. Go Back And Scroll Down", ShadowToast.getTextOfLatestToast());
        List<Integer> overlay = new ArrayList<>();
        // Attached to the current player after the scroll back, it records the overlay's
        // visibility at each state change: visible at the first change and gone at the second.
        a.player.addListener(new Player.EventListener() {
            public void onPlayerStateChanged(boolean play, int state) {
                overlay.add(a.progressLayout.getVisibility());
            }
        });
        waitFor(() -> overlay.size() == 2);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), overlay);

        a.findViewById(R.id.im_close).performClick();
        assertTrue(a.isFinishing());
    }

    /** A 1920 px tall video, whose height a MediaPlayer knows once prepared, as on a device. */
    @Implements(MediaPlayer.class)
    public static class TallVideo extends ShadowMediaPlayer {
        @Implementation
        protected int getVideoHeight() {
            // The height is 0 until prepare, so code that reads it too early sees no size.
            return isPrepared() ? 1920 : 0;
        }
    }

    @Test
    @Config(shadows = TallVideo.class)
    public void aTallVideoFillsThePageAndItsHeightReaderIsReleased() {
        List<ShadowMediaPlayer> readers = new ArrayList<>();
        // Every source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects the shadow of each MediaPlayer created, so they can be counted and inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> readers.add(shadow));
        open(tapStatus(0));
        // A 1920 px tall video sets the player view to zoom.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, (int) ReflectionHelpers.getField(page().findViewById(R.id.player_view), "resizeMode"));
        assertEquals(1, readers.size());
        // Exactly one MediaPlayer was made, and it ended in state END, that is, released.
        assertEquals(ShadowMediaPlayer.State.END, readers.get(0).getState());
    }

    @Test
    public void likeThenUnlikeThroughTheServerAndDoubleTapLikes() throws IOException {
        open(tapStatus(0));
        // Like raises item 0 from 10 to 11, and the server stores it as liked.
        click(R.id.like);
        waitFor(() -> texts(page()).startsWith("Liked\n11\n"));
        assertTrue(statusesOnServer().contains("\"likes\":11,\"liked\":true"));
        // like_button, a second view, undoes the like and brings the count back to 10.
        click(R.id.like_button);
        waitFor(() -> texts(page()).startsWith("Like\n10\n"));
        assertTrue(statusesOnServer().contains("\"likes\":10,\"liked\":false"));

        RelativeLayout layout = page().findViewById(R.id.mainlayout);
        View video = page().findViewById(R.id.player_view);
        // The number of children before the double tap; the heart is added after them.
        int views = layout.getChildCount();
        long t = SystemClock.uptimeMillis();
        tap(video, t);
        // Coming 100 ms after the first tap, this makes a double tap, which adds a heart ImageView
        // and likes the item.
        tap(video, t + 100);
        assertNotNull(((ImageView) layout.getChildAt(views)).getDrawable());
        // The double tap leaves the video playing.
        assertTrue(a.player.getPlayWhenReady());
        waitFor(() -> texts(page()).startsWith("Liked\n11\n"));
        // Two seconds cover the heart's fade-out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(views, layout.getChildCount()); // the heart is gone after its fade-out

        // A double tap on a liked item shows the heart again but likes nothing more.
        tap(video, t + 1000);
        tap(video, t + 1100);
        // The heart is added again while the like count stays at 11.
        assertEquals(views + 1, layout.getChildCount());
        assertEquals(11, a.statusList.get(0).likes);
    }

    @Test
    public void downloadSavesTheFileOnceAndCountsIt() throws IOException {
        open(tapStatus(0));
        click(R.id.download);
        waitFor(() -> texts(page()).contains("Download 4\n"));
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
        // The saved file has the same bytes as the file the server sends.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/status1.mp4")),
                Files.readAllBytes(downloaded("status1.mp4").toPath()));

        click(R.id.download);
        // A second click finds the file and neither downloads nor counts again, so the server
        // still has 4.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(statusesOnServer().contains("\"downloads\":4,"));
    }

    @Test
    public void shareAndWhatsAppShareTheDownloadedFileAndShareCounts3sLater() {
        open(tapStatus(0));
        // The file provider URI of the downloaded copy, which both shares send.
        Uri uri = Uri.parse("content://com.valriria.videostatus.provider/files/DownloadedVideo/status1.mp4");
        // The WhatsApp button downloads the file first and then starts an intent for package
        // com.whatsapp.
        click(R.id.wpDownload);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent whatsapp = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(downloaded("status1.mp4").exists());

        click(R.id.share);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // The share button's counter call is delayed 3 s, so 2900 ms after that click only the
        // earlier WhatsApp share's counter call has started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        click(R.id.like); // runs after a counter call started before it
        waitFor(() -> texts(page()).startsWith("Liked"));
        // The count of 1 comes from the WhatsApp share.
        assertTrue(texts(page()).endsWith("Share 1\n"));
        // The last 100 ms reach 3 s after the share click, so that click's counter call brings the
        // count to 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> texts(page()).endsWith("Share 2\n"));
    }

    @Test
    public void failedDownloadAndEmptyCounterAnswersKeepTheCounts() {
        VideoStatusItem item = new VideoStatusItem();
        item.id = 99; // unknown to the server, which answers []
        // A file the server does not have, so the download fails.
        item.url = server.baseUrl() + "files/missing.mp4";
        item.likes = 5;
        item.downloads = 7;
        item.shares = 2;
        // Built directly with one item and no position extra.
        open(new Intent(getApplication(), VideoStatusListActivity.class).putExtra("mdata", new ArrayList<>(Arrays.asList(item))));
        click(R.id.download);
        click(R.id.share);
        // Three seconds let the share button's delayed counter call start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(R.id.like); // runs after the counter calls
        waitFor(() -> texts(page()).startsWith("Liked"));
        // Downloads and shares keep 7 and 2 after the empty answers, while the like count shows 0.
        assertEquals("Liked\n0\nDownload 7\nWhatsApp\nShare 2\n", texts(page()));
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        // The failed download leaves no file and starts no share intent.
        assertFalse(downloaded("missing.mp4").exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
