/*
 * Exercises the FeedDbSource database directly through the FeedDb interface. The tests cover queue
 * modes and moves, duplicate detection for the queue and favorites, and playlist creation, counts,
 * thumbnails and deletion. Callbacks record what they receive into events, so each test can
 * compare the order of outcomes and of loaded ids. Assertions follow the calls directly, so the
 * tests rely on FeedDb calling back before it returns. Each test expects to start from an empty
 * database.
 */
package cms.tube.player.data;

import static org.junit.Assert.assertEquals;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedDbSourceTest {

    private final FeedDb db = FeedDbSource.getInstance(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a FeedItem from JSON through Gson. Its title equals the id and its medium thumbnail
     * is "thumb-" plus the id, which the playlist test checks.
     */
    private static FeedItem video(String id) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"snippet\":{\"title\":\"" + id
                + "\",\"thumbnails\":{\"medium\":{\"url\":\"thumb-" + id + "\"}}}}", FeedItem.class);
    }

    /**
     * Appends "added" or "duplicate" to events, so a test sees the outcome of each add in call
     * order.
     */
    private final FeedDb.CallbackAddToPlaylist record = new FeedDb.CallbackAddToPlaylist() {
        @Override
        public void onDuplicateSongError() {
            events.add("duplicate");
        }

        @Override
        public void onSuccess() {
            events.add("added");
        }
    };

    /**
     * Appends the ids of the loaded list to events, or "none" when no data is available. Passing
     * true reads the queue; false reads the favorites.
     */
    private void load(boolean queue) {
        FeedDb.CallbackLoadData<List<FeedItem>> callback = new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                for (FeedItem item : data) {
                    events.add(item.getId());
                }
            }

            @Override
            public void onDataNotAvailable() {
                events.add("none");
            }
        };
        if (queue) {
            db.getQueue(callback);
        } else {
            db.getFavList(callback);
        }
    }

    private List<String> queueIds() {
        // Clears events first, so the result holds only this read's ids, with "none" meaning the
        // queue is empty.
        events.clear();
        load(true);
        return new ArrayList<>(events);
    }

    @Test
    public void queueModesPlaceAtHeadAfterHeadAndEnd() {
        // Trace: a is appended, giving [a]; b as play next goes after the head, [a,b]; c as play
        // now goes to the head, [c,a,b]; d as play next gives [c,d,a,b]; e is appended,
        // [c,d,a,b,e].
        db.addToQueue(video("a"), FeedDb.QUEUE_ADD_TO_END, record);
        db.addToQueue(video("b"), FeedDb.QUEUE_PLAY_NEXT, record);
        db.addToQueue(video("c"), FeedDb.QUEUE_PLAY_NOW, record);
        db.addToQueue(video("d"), FeedDb.QUEUE_PLAY_NEXT, record);
        db.addToQueue(video("e"), FeedDb.QUEUE_ADD_TO_END, record);
        assertEquals(Arrays.asList("c", "d", "a", "b", "e"), queueIds());

        // Moving e to index 1 gives [c,e,d,a,b], and deleting a then gives [c,e,d,b].
        db.moveInQueue(video("e"), 1);
        db.deleteFromQueue(video("a"));
        assertEquals(Arrays.asList("c", "e", "d", "b"), queueIds());
        db.clearQueue();
        assertEquals(Arrays.asList("none"), queueIds());
    }

    @Test
    public void videoAlreadyInTheListIsADuplicate() {
        db.addToQueue(video("a"), FeedDb.QUEUE_ADD_TO_END, record);
        // Adding a again counts as a duplicate even with a different mode, and the queue keeps a
        // single a.
        db.addToQueue(video("a"), FeedDb.QUEUE_PLAY_NOW, record);
        db.addToFavList(video("a"), record);
        db.addToFavList(video("a"), record);
        assertEquals(Arrays.asList("added", "duplicate", "added", "duplicate"), events);
        assertEquals(Arrays.asList("a"), queueIds());

        db.deleteFromFavList(video("a"));
        events.clear();
        load(false);
        assertEquals(Arrays.asList("none"), events);
    }

    @Test
    public void playlistsCountTheirVideosAndShowTheFirstThumbnail() {
        final List<PlaylistItem> playlists = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        FeedDb.CallbackAddToNewPlaylist created = new FeedDb.CallbackAddToNewPlaylist() {
            @Override
            public void onDuplicatePlaylistError() {
                names.add("duplicate name");
            }

            @Override
            public void onSuccess() {
                names.add("created");
            }
        };
        db.addToNewPlaylist(video("a"), "Mix", created);
        // The second "Mix" fails even though its video differs, so the check is on the name.
        db.addToNewPlaylist(video("b"), "Mix", created);
        db.addToNewPlaylist(video("c"), "Other", created);
        assertEquals(Arrays.asList("created", "duplicate name", "created"), names);

        FeedDb.CallbackLoadData<List<PlaylistItem>> read = new FeedDb.CallbackLoadData<List<PlaylistItem>>() {
            @Override
            public void onSuccess(List<PlaylistItem> data) {
                playlists.clear();
                playlists.addAll(data);
            }

            @Override
            public void onDataNotAvailable() {
                playlists.clear();
            }
        };
        db.getPlayLists(read);
        // Relies on getPlayLists returning Mix first, since it was created first.
        PlaylistItem mix = playlists.get(0);
        // b is new to Mix; a is already there from creation, so the second add is a duplicate.
        db.addToPlaylist(video("b"), mix, record);
        db.addToPlaylist(video("a"), mix, record);
        assertEquals(Arrays.asList("added", "duplicate"), events);

        db.getPlayLists(read);
        assertEquals("Mix", playlists.get(0).getName());
        // Mix now holds a and b, so its count is 2. Its thumbnail is still a's, the first video
        // added.
        assertEquals(2, playlists.get(0).getCount());
        assertEquals("thumb-a", playlists.get(0).getThumbMedium());
        assertEquals(1, playlists.get(1).getCount());

        // Deleting by id removes only Mix, leaving Other as the sole playlist.
        db.deletePlaylist(mix.getId());
        db.getPlayLists(read);
        assertEquals(1, playlists.size());
        assertEquals("Other", playlists.get(0).getName());
    }
}
