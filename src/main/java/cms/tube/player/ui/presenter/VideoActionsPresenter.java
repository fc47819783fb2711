/*
 * Implements the video and playlist actions that several screens share, on top of one FeedDb from
 * FeedDbSource. Each action calls FeedDb with a callback, which turns the outcome into a toast, a
 * reload through onListChanged, a playlist chooser or a player start. Subclasses supply showToast
 * and startPlayer, and may override showChooser and onListChanged, which do nothing here. Queue
 * actions pick a FeedDb queue mode, and a video that is already queued is moved instead of added
 * again. Playlist-wide actions read the playlist's videos and append them to the queue one by one.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.R;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The video and playlist actions the feeds and the account screens share. Subclasses pass the
 * results on to their view while it is attached.
 */
abstract class VideoActionsPresenter {

    /**
     * Callback for the bulk queue adds, where neither outcome needs a reaction. A single instance
     * is shared because it holds no state.
     */
    private static final FeedDb.CallbackAddToPlaylist IGNORE = new FeedDb.CallbackAddToPlaylist() {
        @Override
        public void onDuplicateSongError() {
        }

        @Override
        public void onSuccess() {
        }
    };

    final Context context;
    final FeedDb feedDb;

    VideoActionsPresenter(Context context) {
        this.context = context;
        this.feedDb = FeedDbSource.getInstance(context);
    }

    abstract void showToast(String message);

    abstract void startPlayer();

    /**
     * The default does nothing, so on a screen without a chooser, add to playlist has no visible
     * effect.
     */
    void showChooser(FeedItem feedItem, List<PlaylistItem> playlistItems) {
    }

    /**
     * Called after the database changed, so a screen showing the changed list can reload it.
     */
    void onListChanged() {
    }

    public void onClickPlayNow(FeedItem feedItem) {
        // Index 0 is where play now puts a new video, and where a duplicate is moved to.
        queueAndPlay(feedItem, FeedDb.QUEUE_PLAY_NOW, 0);
    }

    public void onClickPlayNext(FeedItem feedItem) {
        // Index 1 matches where play next inserts, right after the head.
        queueAndPlay(feedItem, FeedDb.QUEUE_PLAY_NEXT, 1);
    }

    /**
     * A video already queued moves to the place it would have been added at.
     */
    void onAlreadyQueued(FeedItem feedItem, int position) {
        // For example, play now on a video that is third in the queue moves it to index 0.
        feedDb.moveInQueue(feedItem, position);
    }

    private void queueAndPlay(final FeedItem feedItem, final int mode, final int position) {
        feedDb.addToQueue(feedItem, mode, new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                onAlreadyQueued(feedItem, position);
            }

            @Override
            public void onSuccess() {
                if (mode == FeedDb.QUEUE_PLAY_NEXT) {
                    showToast(context.getString(R.string.toast_playlist_video_add_success));
                }
            }
        });
        // These run after addToQueue returns rather than inside its callback, so the reload and
        // the player start happen for both a new and an already queued video.
        onListChanged();
        startPlayer();
    }

    public void onClickAddToQueue(FeedItem feedItem) {
        // Appends at the end; the queue's title names the target in the duplicate toast.
        feedDb.addToQueue(feedItem, FeedDb.QUEUE_ADD_TO_END, added(context.getString(R.string.title_playing_queue)));
    }

    public void onClickAddToFavorite(FeedItem feedItem) {
        feedDb.addToFavList(feedItem, added(context.getString(R.string.title_favorites)));
    }

    public void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem) {
        feedDb.addToPlaylist(feedItem, playlistItem, added(playlistItem.getName()));
    }

    /**
     * Toasts the outcome of adding to the list of this name.
     */
    private FeedDb.CallbackAddToPlaylist added(final String listName) {
        // Only success reloads the lists; a duplicate leaves them unchanged and only toasts.
        return new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                // The string resource is a format pattern, and the list name fills its
                // placeholder.
                showToast(String.format(context.getString(R.string.toast_playlist_error_duplicate_video), listName));
            }

            @Override
            public void onSuccess() {
                showToast(context.getString(R.string.toast_playlist_video_add_success));
                onListChanged();
            }
        };
    }

    public void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle) {
        // Here the error concerns the playlist title, not the video.
        feedDb.addToNewPlaylist(feedItem, playlistTitle, new FeedDb.CallbackAddToNewPlaylist() {
            @Override
            public void onDuplicatePlaylistError() {
                showToast(context.getString(R.string.toast_playlist_error_duplicate_name));
            }

            @Override
            public void onSuccess() {
                showToast(context.getString(R.string.toast_playlist_video_add_success));
                onListChanged();
            }
        });
    }

    public void onClickAddToPlayList(final FeedItem feedItem) {
        feedDb.getPlayLists(new FeedDb.CallbackLoadData<List<PlaylistItem>>() {
            @Override
            public void onSuccess(List<PlaylistItem> data) {
                showChooser(feedItem, data);
            }

            @Override
            public void onDataNotAvailable() {
                // With no playlists, the chooser still opens, with an empty list.
                showChooser(feedItem, new ArrayList<PlaylistItem>());
            }
        });
    }

    public void onClickDeleteFromFavorite(FeedItem feedItem) {
        feedDb.deleteFromFavList(feedItem);
        // The reload follows the delete, so the screen reads the list after the change.
        onListChanged();
    }

    public void onClickDeleteFromQueue(FeedItem feedItem) {
        feedDb.deleteFromQueue(feedItem);
        onListChanged();
    }

    public void onClickDeletePlaylist(PlaylistItem playlistItem) {
        feedDb.deletePlaylist(playlistItem.getId());
        onListChanged();
    }

    /**
     * The playlist becomes the queue and the player starts.
     */
    public void onClickPlayAllFromPlaylist(long playlistId) {
        queuePlaylist(playlistId, true);
    }

    public void onClickAddAllToQueue(long playlistId) {
        queuePlaylist(playlistId, false);
    }

    private void queuePlaylist(long playlistId, final boolean playAll) {
        feedDb.getPlaylistVideos(playlistId, new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                if (playAll) {
                    // Play all empties the queue first, so the queue then holds the playlist's
                    // videos in their order.
                    feedDb.clearQueue();
                }
                // Videos already queued are skipped.
                for (FeedItem feedItem : data) {
                    // Each video is appended at the end, and IGNORE drops the duplicate report.
                    feedDb.addToQueue(feedItem, FeedDb.QUEUE_ADD_TO_END, IGNORE);
                }
                // One reload after the whole batch, rather than one per video.
                onListChanged();
                if (playAll) {
                    startPlayer();
                } else {
                    showToast(context.getString(R.string.toast_playlist_video_add_success));
                }
            }

            // An empty playlist leads to nothing: no reload, no toast and no player start.
            @Override
            public void onDataNotAvailable() {
            }
        });
    }
}
