/*
 * Checks that launching MainActivity shows a single status tab whose fragment lists the stub
 * server's statuses.
 */
package com.valriria.videostatus.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    @Test
    public void launchShowsTheStatusTabWithTheServersStatuses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fragment_video_status), tabs.getTabAt(0).getText().toString());

        // The first fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Waits for four rows, then checks only that the first texts are the two statuses' names
        // and likes, in the server's order.
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(texts(list), texts(list).startsWith("status1.mp4\n10 likes\nstatus2.mp4\n4 likes\n"));
    }
}
