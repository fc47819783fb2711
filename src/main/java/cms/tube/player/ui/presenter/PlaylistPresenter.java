/*
 * Shows the saved playlists for a PlaylistContract view, reading them from the shared FeedDb. It
 * reloads whenever a shared action reports a change, such as deleting a playlist. When no
 * playlists are available, the view gets an empty list and the no-items view. Playing a whole
 * playlist or adding it to the queue uses the base class's queue logic, which calls back into
 * startPlayer or showToast here.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.data.FeedDb;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.ui.contract.PlaylistContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the playlists; play all, add all to queue and delete act on one by its id.
 */
public class PlaylistPresenter extends VideoActionsPresenter implements PlaylistContract.Presenter {

    private PlaylistContract.View view;

    public PlaylistPresenter(Context context, PlaylistContract.View view) {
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
        // Skips the read once onDestroy has cleared the view.
        if (view == null) {
            return;
        }
        feedDb.getPlayLists(new FeedDb.CallbackLoadData<List<PlaylistItem>>() {
            @Override
            public void onSuccess(List<PlaylistItem> data) {
                view.hideLoadingViews();
                view.loadData(data);
            }

            @Override
            public void onDataNotAvailable() {
                // Clears rows left on screen, such as a playlist that was just deleted.
                view.loadData(new ArrayList<PlaylistItem>());
                view.showNoItemsFoundView();
            }
        });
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
}
