/*
 * Covers the search screen: listing a term's videos with ad slots, paging in more as the list
 * scrolls, pull-to-refresh, failures, offline mode and back navigation. open starts SearchActivity
 * as a notification would, with fixed ad spacing. loaded waits until the first page has an
 * adapter. entries reads each position's view type, so that slot placement can be checked as a
 * string.
 */
package com.valriria.videostatus.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valriria.videostatus.AppTestBase;
import com.valriria.videostatus.R;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.server.StubServer;
import com.valriria.videostatus.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

public class SearchActivityTest extends AppTestBase {
    /** Started as a notification starts it; the server's ads config puts a slot before item 2 of 5. */
    static SearchActivity open(String term) {
        // These values are static, so they are set here to give every test that opens a search the
        // same spacing.
        AppUtils.nativeInitialItem = 2;
        AppUtils.nativeAfterItem = 5;
        Intent intent = new Intent(getApplication(), SearchActivity.class).putExtra("tag_search", term).putExtra("notify", true);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static RecyclerView loaded(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.all_videos);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Each entry: 1 for an ad slot, 0 for a video. */
    private static String entries(RecyclerView list) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.append(list.getAdapter().getItemViewType(i));
        return types.toString();
    }

    @Test
    public void aNotificationsSearchListsTheTermsVideosAndBackOpensMain() {
        SearchActivity activity = open("Latest");
        RecyclerView list = loaded(activity);
        assertEquals("Latest", ((TextView) activity.findViewById(R.id.searched_term)).getText().toString());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Seven entries with one slot at index 2: six videos and one ad.
        assertEquals("0010000", entries(list));
        assertTrue(texts(list), texts(list).startsWith("Missing You\nSweet Love\nHoli Colors\n"));

        activity.findViewById(R.id.back).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // When opened from a notification, back replaces the task with MainActivity rather than
        // only finishing.
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());
    }

    /** What a drag on the list tells its scroll listener, then the load it may post. */
    private static void drag(RecyclerView list) {
        // Calls RecyclerView's non-public dispatchOnScrolled with a one-pixel downward scroll,
        // which runs the scroll listeners without moving the list.
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrolled", from(int.class, 0), from(int.class, 1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void refresh(SearchActivity activity) throws Exception {
        // The refresh listener is held in a private field, so it is called directly instead of
        // simulating a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refreshLayout))).onRefresh();
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndRefreshStartsAgainFromTheFirst() throws Exception {
        SearchActivity activity = open("Latest");
        RecyclerView list = loaded(activity);
        // Scrolling near the end lets the listener ask for page 2. The resulting nine entries mean
        // two more videos were appended with no new slot.
        list.scrollToPosition(6);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("001000000", entries(list));
        list.scrollToPosition(8);
        shadowOf(getMainLooper()).idle();
        // Scrolling to the last entry lays it out, so its title can be read.
        assertTrue(texts(list), texts(list).endsWith("Broken Heart\nRainy Love\n"));

        // Refresh drops the appended page and loads page 1 again, which brings the list back to
        // seven entries.
        refresh(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("0010000", entries(list));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAfterAnErrorAnswerARefreshPagesAgain() throws Exception {
        SearchActivity activity = open("Latest");
        RecyclerView list = loaded(activity); // all seven entries show, so page 2 is asked for
        // Stopping the server makes the page-2 request fail, which shows the Error toast.
        server.stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        // The new server may take a different port, so BASE_URL is set again before the retry.
        server = StubServer.start();
        ApiClient.BASE_URL = server.baseUrl();
        drag(list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        // A path the server does not serve gives an error answer, which ends paging and shows the
        // no-more toast. Only the refresh below lets a later drag load page 2 again.
        ApiClient.BASE_URL = server.baseUrl() + "gone/";
        drag(list);
        waitFor(() -> "No More videos Found".equals(ShadowToast.getTextOfLatestToast()));
        ApiClient.BASE_URL = server.baseUrl();
        refresh(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        drag(list);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void offlineShowsOnlyTheAnimation() {
        ConnectivityManager connectivity = getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the screen shows the animation and skips the request, so the
        // list has no adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity activity = open("Love");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animationView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progreee).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.all_videos)).getAdapter());
    }

    @Test
    public void aTermWithNoVideosGivesAnEmptyList() {
        // A term the server has no videos for still gets an adapter, with zero items.
        assertEquals(0, loaded(open("Nothing")).getAdapter().getItemCount());
    }
}
