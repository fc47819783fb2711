/*
 * Loads the favourites from FeedDb into the view through load, which runs on start, on retry and
 * on onListChanged. Item actions come from VideoActionsPresenter. Its toast, player and chooser
 * requests are routed to the view, each after a null check, because onDestroy clears the view.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.data.FeedDb;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.ui.contract.FavListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourites; reloads after every change.
 */
public class FavListPresenter extends VideoActionsPresenter implements FavListContract.Presenter {

    /**
     * Not final because onDestroy clears it.
     */
    private FavListContract.View view;

    public FavListPresenter(Context context, FavListContract.View view) {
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
        // Reads the favourites again, so the view shows the list as it is after the change.
        load();
    }

    private void load() {
        // After onDestroy nothing is queried.
        if (view == null) {
            return;
        }
        feedDb.getFavList(new FeedDb.CallbackLoadData<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> data) {
                view.hideLoadingViews();
                view.loadData(data);
            }

            @Override
            public void onDataNotAvailable() {
                // An empty list is passed on together with the empty state, so the view receives a
                // list here too.
                view.loadData(new ArrayList<FeedItem>());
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

    @Override
    void showChooser(FeedItem feedItem, List<PlaylistItem> playlistItems) {
        if (view != null) {
            view.showPlaylistChooserDialog(feedItem, playlistItems);
        }
    }
}
