/*
 * Robolectric tests for the playlists, favourites and playing-queue screens, plus static helpers
 * that MyAccountTest also imports. The helpers seed the database singleton of the test
 * application, open a screen, and read results back two ways: rows laid out in the RecyclerView,
 * and the stored queue or favourites read through load callbacks. Each test seeds data before
 * opening its screen, then drives row popup menus or row taps and checks both the screen and the
 * stored lists.
 */
package cms.tube.player.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import cms.tube.player.R;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.activity.FavListActivity;
import cms.tube.player.ui.activity.PlayingQueueActivity;
import cms.tube.player.ui.activity.PlaylistActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The very tall screen qualifier lets every row be laid out as a child, because rowTitles reads
 * only attached children and would miss rows left off-screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountScreensTest {

    /**
     * Each call looks up the FeedDbSource instance for the current test application, so all
     * helpers share one database.
     */
    static FeedDb db() {
        return FeedDbSource.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * A video whose id is also its title.
     */
    static FeedItem video(String id) {
        // The id is pasted into the JSON text unescaped, so it must not contain quotes or
        // backslashes; the thumbnail URL is empty and the duration is one minute.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"snippet\":{\"title\":\"" + id
                + "\",\"thumbnails\":{\"medium\":{\"url\":\"\"}}},\"contentDetails\":{\"duration\":\"PT1M\"}}", FeedItem.class);
    }

    /**
     * Drops both outcomes, so a duplicate add passes silently instead of failing the test.
     */
    static final FeedDb.CallbackAddToPlaylist IGNORE = new FeedDb.CallbackAddToPlaylist() {
        @Override
        public void onDuplicateSongError() {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Appends in argument order, so queue("a", "b") stores the queue as [a, b].
     */
    static void queue(String... ids) {
        for (String id : ids) {
            db().addToQueue(video(id), FeedDb.QUEUE_ADD_TO_END, IGNORE);
        }
    }

    /**
     * The first playlist of an empty database, so its id is 1.
     */
    static void playlist(String name, String... ids) {
        // ids must hold at least one entry, since the first id creates the playlist and an empty
        // array would throw here.
        db().addToNewPlaylist(video(ids[0]), name, new FeedDb.CallbackAddToNewPlaylist() {
            @Override
            public void onDuplicatePlaylistError() {
            }

            @Override
            public void onSuccess() {
            }
        });
        for (int i = 1; i < ids.length; i++) {
            // Later videos go to playlist id 1, which matches only when this is the first playlist
            // created.
            db().addToPlaylist(video(ids[i]), new PlaylistItem().setId(1), IGNORE);
        }
    }

    /**
     * Ids of the queue (or favourites) in order.
     */
    static List<String> ids(boolean queue) {
        // The list is returned right after the load call, so it holds only what the callback added
        // by then.
        final List<String> ids = new ArrayList<>();
        FeedDb.CallbackLoadData<List<FeedItem>> callback = new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                for (FeedItem feedItem : data) {
                    ids.add(feedItem.getId());
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        };
        if (queue) {
            db().getQueue(callback);
        } else {
            db().getFavList(callback);
        }
        return ids;
    }

    static List<String> rowTitles(RecyclerView list) {
        // Runs pending main-looper work first so adapter changes and layout settle before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
        }
        return titles;
    }

    static void clickRowMenu(RecyclerView list, int row, int menuItemId) {
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the row's popup, then calls its listener directly with the chosen item, so no
        // popup window has to be shown.
        list.getChildAt(row).findViewById(R.id.moreButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItemId));
    }

    static void assertPlayerStarted() {
        // Takes the next started service recorded by the shadow application, so each call checks
        // one more start.
        assertEquals(ChatHeadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    private static RecyclerView open(Class<? extends Activity> activityClass) {
        // setup() drives the activity through create, start and resume; the idle then runs work it
        // posted, such as the first load.
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    private static int emptyViewVisibility(RecyclerView list) {
        // Looks for the empty-state text in the list's parent, so it must be a sibling of the
        // list.
        return ((View) list.getParent()).findViewById(R.id.noItemFoundTextView1).getVisibility();
    }

    @Test
    public void playlistsScreenPlaysAllThenDeletes() {
        playlist("Mix", "a", "b");
        queue("z");
        RecyclerView list = open(PlaylistActivity.class);
        assertEquals(Arrays.asList("Mix"), rowTitles(list));
        assertEquals("2 videos", ((TextView) list.getChildAt(0).findViewById(R.id.userNameTextView)).getText().toString());

        clickRowMenu(list, 0, R.id.playAll);
        // The queue held "z" before, so Play all replaces the queue with the playlist's videos
        // rather than appending.
        assertEquals(Arrays.asList("a", "b"), ids(true));
        assertPlayerStarted();

        clickRowMenu(list, 0, R.id.delete);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyViewVisibility(list));
    }

    @Test
    public void favouritesScreenPlaysNowAndDeletes() {
        db().addToFavList(video("a"), IGNORE);
        db().addToFavList(video("b"), IGNORE);
        queue("x");
        RecyclerView list = open(FavListActivity.class);
        assertEquals(Arrays.asList("a", "b"), rowTitles(list));

        // Tapping row 1 ("b") plays it now: it goes to the queue head, ahead of the earlier "x".
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("b", "x"), ids(true));
        assertPlayerStarted();

        // Deleting row 0 ("a") must update both the shown rows and the stored favourites.
        clickRowMenu(list, 0, R.id.delete);
        assertEquals(Arrays.asList("b"), rowTitles(list));
        assertEquals(Arrays.asList("b"), ids(false));
    }

    @Test
    public void queueScreenMovesRowsAndClears() {
        queue("a", "b", "c");
        RecyclerView list = open(PlayingQueueActivity.class);

        // Play next on row 2 ("c") moves it right after the head: [a, b, c] becomes [a, c, b].
        clickRowMenu(list, 2, R.id.playNext);
        assertEquals(Arrays.asList("a", "c", "b"), rowTitles(list));
        assertEquals(Arrays.asList("a", "c", "b"), ids(true));
        assertPlayerStarted();

        // Play now on a queued video makes it the head.
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("b", "a", "c"), rowTitles(list));
        assertEquals(Arrays.asList("b", "a", "c"), ids(true));

        // Clear queue is an options menu item on the activity, not a row menu item.
        shadowOf((Activity) list.getContext()).clickMenuItem(R.id.clearQueue);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyViewVisibility(list));
        assertEquals(0, ids(true).size());
    }

    @Test
    public void emptyScreensShowNoItemsFound() {
        for (Class<? extends Activity> screen : Arrays.asList(PlaylistActivity.class, FavListActivity.class,
                PlayingQueueActivity.class)) {
            // The screen's class name is the failure message, so a failure names the screen whose
            // empty view is missing.
            assertEquals(screen.getSimpleName(), View.VISIBLE, emptyViewVisibility(open(screen)));
        }
    }
}
