/*
 * Shows the playing queue for a PlayingQueueContract view and carries out the shared video actions
 * on it. Each load reads the queue from the FeedDb inherited from VideoActionsPresenter and hands
 * it to the view. When no data is available, the view gets an empty list plus the no-items view.
 * Actions that change the database call onListChanged, which here reloads the queue. Play next
 * instead moves the row in both the database and the view. onDestroy drops the view, and later
 * view calls check for it first.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.data.FeedDb;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.ui.contract.PlayingQueueContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the queue, head first; reloads after every change except play next, which moves the row.
 */
public class PlayingQueuePresenter extends VideoActionsPresenter implements PlayingQueueContract.Presenter {

    /**
     * Cleared by onDestroy; the methods below check it before calling the view.
     */
    private PlayingQueueContract.View view;

    public PlayingQueuePresenter(Context context, PlayingQueueContract.View view) {
        super(context);
        this.view = view;
    }

    @Override
    public void onStart() {
        load();
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onClickRetryView() {
        load();
    }

    @Override
    void onListChanged() {
        load();
    }

    private void load() {
        // Returns at once when the screen is gone, so no queue read starts for a destroyed view.
        if (view == null) {
            return;
        }
        feedDb.getQueue(new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                view.hideLoadingViews();
                view.loadData(data);
            }

            @Override
            public void onDataNotAvailable() {
                // The empty list replaces rows still on screen, for example after the queue was
                // cleared, before the empty state is shown.
                view.loadData(new ArrayList<FeedItem>());
                view.showNoItemsFoundView();
            }
        });
    }

    /**
     * The row moves right after the head (to the head of a one-row queue).
     */
    @Override
    public void onClickPlayNext(List<FeedItem> videoList, FeedItem feedItem, int position) {
        // Index 1 puts the row right after the head. For a one-row list, size minus one gives 0,
        // so the row stays at the head. For example, size 5 gives 1 and size 1 gives 0.
        int target = Math.min(1, videoList.size() - 1);
        // The database and the view are moved to the same index, so they stay in step without a
        // reload.
        feedDb.moveInQueue(feedItem, target);
        if (view != null) {
            view.moveViewItem(position, target);
        }
        startPlayer();
    }

    @Override
    public void onClickClearQueue() {
        feedDb.clearQueue();
        // The clear runs before the reload, so the reload sees an empty queue and shows the
        // no-items view.
        load();
    }

    @Override
    void showToast(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    @Override
    void startPlayer() {
        if (view != null) {
            view.startPopupVideoPlayer();
        }
    }

    @Override
    void showChooser(FeedItem feedItem, List<PlaylistItem> playlistItems) {
        if (view != null) {
            view.showPlaylistChooserDialog(feedItem, playlistItems);
        }
    }
}
