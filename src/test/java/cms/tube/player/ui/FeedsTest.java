/*
 * Tests the main activity's feed tabs against the feed served by the inherited test server, whose
 * address is read from the youtube.api.url system property. Tab fragments are found by the tag
 * "tab_" plus the tab index. Tests launch the activity, wait for rows or for a view to become
 * visible, then check titles, durations, view counts, empty and retry states, category navigation,
 * and the database writes made by row taps and row menus. Tests that point the property elsewhere
 * set it back to the server's address.
 */
package cms.tube.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class FeedsTest extends StandInTest {

    /**
     * Set by launch(), which must run before tabView or selectTab use it.
     */
    private MainActivity activity;

    private MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private View tabView(int tab) {
        // Returns the view of the fragment tagged for that tab; a tab whose fragment was never
        // added makes this throw a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("tab_" + tab).getView();
    }

    private void selectTab(int tab) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(View view) {
        return (RecyclerView) view.findViewById(R.id.list);
    }

    private static void waitForVisible(final View view) {
        // Uses the inherited idleUntil with a condition that becomes true once the view is
        // VISIBLE.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void popularTabListsTheChartWithViewsAndDuration() {
        launch();
        RecyclerView list = list(tabView(MainActivity.TAB_POPULAR));
        List<String> titles = rowTexts(list, R.id.titleTextView);
        assertEquals(Arrays.asList("Bailando en la Luna", "Summer Lights (Official Video)"), titles.subList(0, 2));
        View row = list.getChildAt(0);
        assertEquals("Nico Serrano", ((TextView) row.findViewById(R.id.userNameTextView)).getText().toString());
        // The view count is shown as the raw number followed by " views", with no digit grouping.
        assertEquals("51377902 views", ((TextView) row.findViewById(R.id.viewCountTextView)).getText().toString());
        assertEquals("3:41", ((TextView) row.findViewById(R.id.durationTextView)).getText().toString());
        waitForImage((ImageView) row.findViewById(R.id.thumbImageView));
        // Durations read m:ss with padded seconds.
        list.scrollToPosition(6);
        List<String> shown = rowTexts(list, R.id.titleTextView);
        assertEquals("3:05", rowTexts(list, R.id.durationTextView).get(shown.indexOf("Concrete Garden")));
    }

    @Test
    public void toolbarSearchShowsMatchesInTheSearchTabOnly() {
        launch();
        // Reading the popular rows first waits for that feed to load, so the later check that it
        // kept its rows has something to compare.
        rowTexts(list(tabView(MainActivity.TAB_POPULAR)), R.id.titleTextView);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which should switch to the search tab and hide the
        // popular tab.
        searchView.setQuery("live jazz", true);

        assertEquals(MainActivity.TAB_SEARCH, ((TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_POPULAR).isHidden());
        assertEquals(Arrays.asList("Cat Reacts to a Live Jazz Band", "Blue Room Standards, Live", "Rainy Evening Jazz Piano"),
                rowTexts(list(tabView(MainActivity.TAB_SEARCH)), R.id.titleTextView));
        // Durations of an hour or more take the h:mm:ss form, with minutes and seconds padded.
        assertEquals(Arrays.asList("2:14", "12:34", "1:02:03"),
                rowTexts(list(tabView(MainActivity.TAB_SEARCH)), R.id.durationTextView));
        // Each feed keeps its own rows.
        assertEquals("Bailando en la Luna", rowTexts(list(tabView(MainActivity.TAB_POPULAR)), R.id.titleTextView).get(0));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() {
        launch();
        selectTab(MainActivity.TAB_SEARCH);
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_SEARCH);
        ((cms.tube.player.ui.fragment.SearchFragment) search).onSubmitSearchQuery("zzzqqq");
        waitForVisible(search.getView().findViewById(R.id.noItemFoundTextView1));
        assertEquals(0, list(search.getView()).getAdapter().getItemCount());
    }

    @Test
    public void tappedCategoryOpensItsFeedAndBackReturns() {
        launch();
        selectTab(MainActivity.TAB_CATEGORIES);
        RecyclerView categories = list(tabView(MainActivity.TAB_CATEGORIES));
        List<String> titles = rowTexts(categories, R.id.titleTextView);
        // The row is found by title, so the test does not depend on where the category sits in the
        // list.
        categories.getChildAt(titles.indexOf("Sports")).performClick();
        // Runs the fragment transaction that replaces the content with the category feed.
        idle();

        // The category feed sits in contentContainer while the categories tab is hidden behind it.
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        assertEquals(Arrays.asList("Top 10 Goals of the Season", "Marathon Finish Line Drama"),
                rowTexts(list(feed.getView()), R.id.titleTextView));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_CATEGORIES).isHidden());

        // Back should remove the category feed and show the categories tab again.
        activity.onBackPressed();
        idle();
        assertTrue(!activity.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_CATEGORIES).isHidden());
    }

    @Test
    public void categoryWithoutVideosShowsTheEmptyView() {
        launch();
        selectTab(MainActivity.TAB_CATEGORIES);
        RecyclerView categories = list(tabView(MainActivity.TAB_CATEGORIES));
        categories.getChildAt(rowTexts(categories, R.id.titleTextView).indexOf("Autos & Vehicles")).performClick();
        idle();
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        waitForVisible(feed.getView().findViewById(R.id.noItemFoundTextView1));
    }

    @Test
    public void unreachableServerShowsRetryAndRetryLoads() throws Exception {
        // Binding to port 0 gets a free port; closing the socket leaves nothing listening there,
        // so requests to it fail to connect.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + closedPort + "/");
        launch();
        View popular = tabView(MainActivity.TAB_POPULAR);
        waitForVisible(popular.findViewById(R.id.retryButton1));
        // A failed load shows the retry button and a network error toast.
        assertEquals(activity.getString(R.string.toast_msg_network_error), ShadowToast.getTextOfLatestToast());

        // The API address is pointed back at the server before retry, so the retry click loads the
        // real rows.
        System.setProperty("youtube.api.url", server.getUrl());
        popular.findViewById(R.id.retryButton1).performClick();
        assertEquals("Bailando en la Luna", rowTexts(list(popular), R.id.titleTextView).get(0));
    }

    @Test
    public void errorAnswerShowsRetry() {
        // Points the API at a "missing/" path under the server, and the test expects that load to
        // fail.
        System.setProperty("youtube.api.url", server.getUrl() + "missing/");
        try {
            launch();
            waitForVisible(tabView(MainActivity.TAB_POPULAR).findViewById(R.id.retryButton1));
            assertEquals(activity.getString(R.string.toast_msg_network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so later tests use the server's address even if an assertion
            // fails.
            System.setProperty("youtube.api.url", server.getUrl());
        }
    }

    private void chooseFromRowMenu(RecyclerView list, int row, int itemId) {
        // Unlike AccountScreensTest.clickRowMenu, no looper idle runs first; callers wait for the
        // rows before calling this.
        list.getChildAt(row).findViewById(R.id.moreButton).performClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().findItem(itemId));
    }

    @Test
    public void rowTapAndMenuActionsStoreInTheDatabase() {
        launch();
        RecyclerView list = list(tabView(MainActivity.TAB_POPULAR));
        // Waits for the popular rows before any row is tapped.
        rowTexts(list, R.id.titleTextView);
        FeedDbSource db = FeedDbSource.getInstance(RuntimeEnvironment.getApplication());

        // Tapping row 1 puts that video at the queue head and starts the player service.
        list.getChildAt(1).performClick();
        assertEquals("aPq3Lm9XzK1", queue(db).get(0).getId());
        assertEquals(ChatHeadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        chooseFromRowMenu(list, 0, R.id.addToQueue);
        // With row 1 at the head and row 0 appended, Play next on row 2 inserts it after the head,
        // so the queue is [row 1, row 2, row 0].
        chooseFromRowMenu(list, 2, R.id.playNext);
        assertEquals(Arrays.asList("aPq3Lm9XzK1", "CEn3Wr8JfA1", "fRg9Bn2HcL5"), ids(queue(db)));

        chooseFromRowMenu(list, 0, R.id.addToFavorite);
        assertEquals(activity.getString(R.string.toast_playlist_video_add_success), ShadowToast.getTextOfLatestToast());
        // A second add of the same video gives the duplicate toast instead of the success toast.
        chooseFromRowMenu(list, 0, R.id.addToFavorite);
        assertEquals("This video is already in Favourites", ShadowToast.getTextOfLatestToast());
        // Row 0 was already queued above, so this add is a duplicate too.
        chooseFromRowMenu(list, 0, R.id.addToQueue);
        assertEquals("This video is already in Playing queue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToPlaylistWithNoneAsksForANewName() {
        launch();
        RecyclerView list = list(tabView(MainActivity.TAB_POPULAR));
        rowTexts(list, R.id.titleTextView);

        chooseFromRowMenu(list, 0, R.id.addToPlayList);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with no name typed gives the empty-name error toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.toast_error_empty_playlist_name), ShadowToast.getTextOfLatestToast());

        chooseFromRowMenu(list, 0, R.id.addToPlayList);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText(" Mix ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        final PlaylistItem[] playlist = new PlaylistItem[1];
        // Reads the first stored playlist through the callback; the array lets the anonymous class
        // write a result the test can read.
        FeedDbSource.getInstance(activity).getPlayLists(new FeedDb.CallbackLoadData<List<PlaylistItem>>() {
            @Override
            public void onSuccess(List<PlaylistItem> data) {
                playlist[0] = data.get(0);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        assertEquals("Mix", playlist[0].getName());
        assertEquals(1, playlist[0].getCount());
    }

    /**
     * Returns the stored queue, holding only what the callback added before getQueue returned.
     */
    static List<FeedItem> queue(FeedDb db) {
        final List<FeedItem> result = new java.util.ArrayList<>();
        db.getQueue(new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                result.addAll(data);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        return result;
    }

    static List<String> ids(List<FeedItem> items) {
        List<String> ids = new java.util.ArrayList<>();
        for (FeedItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
