package cms.tube.player.data;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

/**
 * The videos kept on the device: playlists, favourites and the playing queue. A video already in
 * the target list is a duplicate. Callbacks run before the call returns.
 */
public interface FeedDb {

    /**
     * addToQueue modes: at the head, right after the head, at the end.
     */
    int QUEUE_PLAY_NOW = 1;
    int QUEUE_PLAY_NEXT = 2;
    int QUEUE_ADD_TO_END = 3;

    interface CallbackLoadData<T> {
        void onSuccess(T data);

        /**
         * The list asked for has no rows.
         */
        void onDataNotAvailable();
    }

    interface CallbackAddToPlaylist {
        void onDuplicateSongError();

        void onSuccess();
    }

    interface CallbackAddToNewPlaylist {
        void onDuplicatePlaylistError();

        void onSuccess();
    }

    void getPlayLists(CallbackLoadData<List<PlaylistItem>> callback);

    void getPlaylistVideos(long playlistId, CallbackLoadData<List<FeedItem>> callback);

    void getFavList(CallbackLoadData<List<FeedItem>> callback);

    /**
     * The queue in play order, its head first.
     */
    void getQueue(CallbackLoadData<List<FeedItem>> callback);

    void addToPlaylist(FeedItem feedItem, PlaylistItem playlistItem, CallbackAddToPlaylist callback);

    void addToNewPlaylist(FeedItem feedItem, String playlistName, CallbackAddToNewPlaylist callback);

    void addToQueue(FeedItem feedItem, int mode, CallbackAddToPlaylist callback);

    void addToFavList(FeedItem feedItem, CallbackAddToPlaylist callback);

    void deletePlaylist(long playlistId);

    void deleteFromFavList(FeedItem feedItem);

    void deleteFromQueue(FeedItem feedItem);

    void clearQueue();

    /**
     * Moves a queued video to this position, 0 being the head.
     */
    void moveInQueue(FeedItem feedItem, int position);
}
