/*
 * Robolectric tests of WhatsappActivity's two tabs, which list media from WhatsApp/Media/.Statuses
 * and from the app's SavedStatus folder. open fills the status folder before it builds the
 * activity. page selects a tab in the ViewPager, idles the main looper and returns that tab
 * fragment's view. shown turns the view's texts into one sorted, comma-joined string, so the
 * assertions don't depend on listing order.
 */
package com.valriria.videostatus.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;
import com.valriria.videostatus.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WhatsappTest extends AppTestBase {
    /**
     * The folder the Status tab is expected to list; only open creates it here.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    private WhatsappActivity open(String... files) throws Exception {
        statuses.mkdirs();
        // Each file's bytes are its own name, so a copy can later be checked against those bytes,
        // as the save test does with a.jpg.
        for (String name : files) Files.write(new File(statuses, name).toPath(), name.getBytes());
        return Robolectric.buildActivity(WhatsappActivity.class).setup().get();
    }

    private static View page(WhatsappActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        // Idling runs the pager's pending work before the tab's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((WhatsappActivity.SectionsPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** Shows the tab and returns its shown texts, sorted. */
    private static String shown(WhatsappActivity activity, int tab) {
        String[] lines = texts(page(activity, tab)).split("\n");
        // String order puts upper case before lower case, so C.PNG, three Save labels, a.jpg and
        // b.mp4 come out as C.PNG,Save,Save,Save,a.jpg,b.mp4.
        Arrays.sort(lines);
        return String.join(",", lines);
    }

    @Test
    public void saveWpOpensStatusAndSavedTabsAndBackCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.save_wp).performClick();
        // The click is expected to start WhatsappActivity, and the recorded intent is then used to
        // build it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatsappActivity.class.getName(), next.getComponent().getClassName());

        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class, next).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Status", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved", tabs.getTabAt(1).getText().toString());
        // Icons are matched by the drawable resource they were created from.
        assertEquals(R.drawable.ic_sd_status, shadowOf(tabs.getTabAt(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_sd_saved, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
        activity.findViewById(R.id.imBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusTabListsOnlyImagesAndVideos() throws Exception {
        WhatsappActivity activity = open("a.jpg", "b.mp4", "C.PNG", ".nomedia", "notes.txt");
        // Only the three media files are listed, each with a Save label. .nomedia and notes.txt
        // are left out, and the upper-case .PNG extension still counts.
        assertEquals("C.PNG,Save,Save,Save,a.jpg,b.mp4", shown(activity, 0));
    }

    @Test
    public void saveCopiesTheStatusAndTheSavedTabShowsIt() throws Exception {
        WhatsappActivity activity = open("a.jpg");
        // The Saved tab is empty before anything is saved.
        assertEquals("", shown(activity, 1));
        ((RecyclerView) page(activity, 0)).getChildAt(0).findViewById(R.id.save).performClick();
        // Clicking Save on the first row is expected to toast Saved and copy a.jpg into
        // SavedStatus with its bytes unchanged.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(AppUtils.getFolderPath(activity, "SavedStatus"), "a.jpg").toPath()));
        // When shown again, the Saved tab lists the copy.
        assertEquals("a.jpg", shown(activity, 1));
    }

    @Test
    public void missingOrEmptyFoldersListNothing() {
        // Built without open, so no status file is written here.
        WhatsappActivity activity = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        assertEquals("", shown(activity, 0));
        assertEquals("", shown(activity, 1));
    }
}
