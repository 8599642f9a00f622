/*
 * Exercises the album of exported creations and the screen that plays and shares one of them. Each
 * test writes zero-filled videos of chosen sizes into the ExportedVideos folder and builds
 * AlbumActivity or SaveVideoActivity over them. It then reads the resulting list, the started
 * intents, the toasts and the latest dialog. The helpers open, rate and ratingBar let each test
 * reach the save screen and its rating dialog without knowing the dialog's layout.
 */
package com.valriria.videostatus.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;
import com.valriria.videostatus.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AlbumAndSaveTest extends AppTestBase {
    /**
     * Writes size zero bytes to name in ExportedVideos and returns the file. With the default
     * options of Files.write, an existing file of the same name is truncated and overwritten.
     */
    private static File video(String name, int size) throws Exception {
        File file = new File(AppUtils.getFolderPath(RuntimeEnvironment.getApplication(), "ExportedVideos"), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static SaveVideoActivity open() throws Exception {
        // The "videourl" extra carries a plain file path to a 2000-byte video. setup runs the
        // activity through create, start and resume.
        return Robolectric.buildActivity(SaveVideoActivity.class, new Intent().putExtra("videourl", video("v.mp4", 2000).getPath())).setup().get();
    }

    private static int icon(ImageView view) {
        // Compares icons by the drawable resource they were created from, since the ImageView
        // holds only the drawable.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view) {
        // Sends only an ACTION_DOWN at (0, 0), with no matching up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Gives the stars in the shown rate dialog and returns it. */
    private static AlertDialog rate(int stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rating bar is found by searching the dialog's view tree, so this helper does not
        // depend on the dialog's layout.
        ratingBar(dialog.getWindow().getDecorView()).setRating(stars);
        return dialog;
    }

    private static RatingBar ratingBar(View view) {
        // Depth-first search that returns the first RatingBar it meets, or null when none lies
        // under view. The loop condition also stops at leaves that are not ViewGroups.
        if (view instanceof RatingBar) return (RatingBar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = ratingBar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void myVideoListsBigMp4sInTwoColumnsWithAdSlotsAndOpensOne() throws Exception {
        // With the first slot at 2 and a spacing of 5, the three listed videos take one ad slot.
        // That slot is a null entry at index 2, so the list holds four entries.
        AppUtils.nativeInitialItem = 2;
        AppUtils.nativeAfterItem = 5;
        String a = video("a.mp4", 2000).getPath(), b = video("b.mp4", 1025).getPath(), c = video("c.mp4", 3000).getPath();
        // A 1024-byte file is left out while the 1025-byte b.mp4 is kept, so the size cut lies
        // between these two values.
        video("small.mp4", 1024);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.video_list);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertNull(activity.displayItems.get(2));
        // Compared as a set because this test does not fix the order of a, b and c in the list.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c, null)), new HashSet<>(activity.displayItems));
        assertEquals(4, activity.displayItems.size());

        // Rows exist only after layout, which needs the looper to run.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), next.getComponent().getClassName());
        // The first entry, whichever video it is, is passed on by its path.
        assertEquals(activity.displayItems.get(0), next.getStringExtra("videourl"));
    }

    @Test
    public void noCreationFoundWhenNoFileIsABigMp4() throws Exception {
        video("small.mp4", 1024);
        // Neither a non-mp4 file nor a directory named like an mp4 counts as a video. With no big
        // mp4, the toast shows and no adapter is set.
        new File(video("notes.txt", 2000).getParent(), "sub.mp4").mkdir();
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals("No Any Creation Found.", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter());
    }

    @Test
    public void playsInALoopAndATouchPausesAndResumes() throws Exception {
        SaveVideoActivity activity = open();
        VideoView vv = activity.findViewById(R.id.vv);
        ShadowVideoView video = shadowOf(vv);
        assertTrue(video.getVideoURIString().endsWith("/ExportedVideos/v.mp4"));
        assertTrue(vv.isPlaying());
        // Stopping playback and then firing the completion listener by hand checks that completion
        // restarts playback, which is what makes the video loop.
        vv.stopPlayback();
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(vv.isPlaying());

        View status = activity.findViewById(R.id.playing_status);
        ImageView playPause = activity.findViewById(R.id.play_pause);
        touch(vv);
        assertFalse(vv.isPlaying());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.ic_play_new, icon(playPause));
        touch(vv);
        assertTrue(vv.isPlaying());
        assertEquals(R.drawable.ic_pause_new, icon(playPause));
        // The status overlay hides itself after a delay that two seconds of looper time covers.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the words as drawn
    public void sharesToWhatsappFacebookInstagramAndAnyAppThroughTheProvider() throws Exception {
        SaveVideoActivity activity = open();
        int[] buttons = {R.id.whatsapp, R.id.facebook, R.id.insta, R.id.more};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < 4; i++) {
            View button = activity.findViewById(buttons[i]);
            ViewGroup pair = (ViewGroup) button.getParent();
            View word = pair.getChildAt(pair.indexOfChild(button) + 1);
            // Each button and the word after it in the same parent must be drawn whole. A clipped
            // view's visible rect would be smaller than the view's own size.
            for (View shown : new View[] {button, word}) {
                Rect onScreen = new Rect();
                assertTrue(shown.getGlobalVisibleRect(onScreen));
                assertEquals("wholly on the screen", new Rect(0, 0, shown.getWidth(), shown.getHeight()), new Rect(0, 0, onScreen.width(), onScreen.height()));
            }
            button.performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // Only the first button starts its intent directly. The others start a chooser that
            // wraps it, so the inner intent is unwrapped here.
            if (i > 0) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], sent.getPackage());
            // Every share sends the same content URI from the file provider, never a file path.
            assertEquals("content://com.valriria.videostatus.provider/files/ExportedVideos/v.mp4", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
    }

    @Test
    public void facebookOrInstagramMissingShowsTheInstallMessage() throws Exception {
        SaveVideoActivity activity = open();
        // With activity checking on, starting an activity that no package resolves fails, and the
        // app then shows its install toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.facebook).performClick();
        assertEquals(activity.getString(R.string.install_fb), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.insta).performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheInterstitialAndClosesAndHomeOpensMain() throws Exception {
        SaveVideoActivity activity = open();
        // The interstitial loads in the background, so the test waits until the field is set
        // before pressing back.
        waitFor(() -> ReflectionHelpers.getField(activity, "admobInterstitial") != null);
        activity.findViewById(R.id.back).performClick();
        assertNull("shown and dismissed", ReflectionHelpers.getField(activity, "admobInterstitial"));
        assertTrue(activity.isFinishing());
        // The home button still works on a finishing activity and starts MainActivity.
        activity.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateDialogShowsUntilRatedAtTheThreshold() throws Exception {
        SaveVideoActivity activity = open();
        // Three stars reaches the threshold, so the dialog closes and the store listing opens.
        AlertDialog dialog = rate(3);
        assertFalse(dialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.valriria.videostatus", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the screen again shows no new dialog, so the rating is remembered across
        // activities.
        open();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingBelowTheThresholdOnlyClosesTheDialog() throws Exception {
        SaveVideoActivity activity = open();
        AlertDialog dialog = rate(2);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Below the threshold nothing is remembered, and a second open shows a fresh dialog.
        open();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
