/*
 * Fills the account screen with sections for playlists, favourites and queue, in that order. load
 * creates one list and gives each FeedDb query a Section that appends that section's rows to it.
 * It then hides the loading views and hands the list to the view, holding whatever rows the three
 * callbacks have added by then. Start, retry and onListChanged all call load. Toast, player and
 * chooser requests go to the view after a null check.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.data.FeedDb;
import cms.tube.player.model.MyAccountItem;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.ui.contract.MyAccountContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the account sections (playlists, favourites, queue) from the database: each a title row,
 * then its first rows, or its empty row. Every change reloads them.
 */
public class MyAccountPresenter extends VideoActionsPresenter implements MyAccountContract.Presenter {

    /**
     * Rows shown per section; "show more" opens the whole list.
     */
    private static final int SECTION_ROWS = 3;

    /**
     * Not final because onDestroy clears it.
     */
    private MyAccountContract.View view;

    public MyAccountPresenter(Context context, MyAccountContract.View view) {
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
        if (view == null) {
            return;
        }
        // Shared by the three Sections; the order of the calls below is the order the sections
        // take in it.
        List<MyAccountItem> items = new ArrayList<>();
        feedDb.getPlayLists(new Section<PlaylistItem>(items, MyAccountItem.TYPE_TITLE_PLAYLIST,
                MyAccountItem.TYPE_PLAYLIST, MyAccountItem.TYPE_EMPTY_PLAYLIST));
        feedDb.getFavList(new Section<FeedItem>(items, MyAccountItem.TYPE_TITLE_FAVORITE,
                MyAccountItem.TYPE_FAVORITE, MyAccountItem.TYPE_EMPTY_FAV_LIST));
        feedDb.getQueue(new Section<FeedItem>(items, MyAccountItem.TYPE_TITLE_QUEUE,
                MyAccountItem.TYPE_PLAY_QUEUE, MyAccountItem.TYPE_EMPTY_QUEUE));
        // Runs right after the three queries, with the rows their callbacks have appended.
        view.hideLoadingViews();
        view.loadData(items);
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

    /**
     * Appends one section's rows to the list.
     */
    private static class Section<T> implements FeedDb.CallbackLoadData<List<T>> {
        /**
         * The list shared with the other sections; this Section only appends to it.
         */
        private final List<MyAccountItem> items;
        private final int titleType;
        private final int rowType;
        private final int emptyType;

        Section(List<MyAccountItem> items, int titleType, int rowType, int emptyType) {
            this.items = items;
            this.titleType = titleType;
            this.rowType = rowType;
            this.emptyType = emptyType;
        }

        @Override
        public void onSuccess(List<T> data) {
            // The title row carries showMore, so the full list stays reachable beyond the rows
            // shown.
            items.add(new MyAccountItem().setType(titleType).setShowMore(true));
            // Five favourites give min(3, 5) = 3 rows, and two give 2. An empty list passed to
            // onSuccess gives the title row alone.
            for (T row : data.subList(0, Math.min(SECTION_ROWS, data.size()))) {
                MyAccountItem item = new MyAccountItem().setType(rowType);
                // The same class serves playlists and videos; the row's own type decides which
                // setter gets it.
                if (row instanceof PlaylistItem) {
                    item.setPlaylistItem((PlaylistItem) row);
                } else {
                    // Every row that is not a PlaylistItem is treated as a FeedItem, as the
                    // favourites and queue sections supply.
                    item.setFeedItem((FeedItem) row);
                }
                items.add(item);
            }
        }

        @Override
        public void onDataNotAvailable() {
            // No showMore here; the title is followed by the section's empty row.
            items.add(new MyAccountItem().setType(titleType));
            items.add(new MyAccountItem().setType(emptyType));
        }
    }
}
