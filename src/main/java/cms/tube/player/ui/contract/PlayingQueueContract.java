/*
 * Pairs the presenter and view of the playing queue. The presenter handles queue removal, clearing
 * and per-item playlist or favorite actions; the view shows loading states, the queue items and a
 * playlist chooser, and can move a row.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface PlayingQueueContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickPlayNow(FeedItem feedItem);

        /**
         * Unlike the other contracts' play-next calls, this one also receives the whole list and
         * the item's position in it.
         */
        void onClickPlayNext(List<FeedItem> videoList, FeedItem feedItem, int position);

        void onClickAddToQueue(FeedItem feedItem);

        void onClickAddToPlayList(FeedItem feedItem);

        void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem);

        void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle);

        void onClickRetryView();

        void onClickDeleteFromQueue(FeedItem feedItem);

        void onClickClearQueue();

        void onClickAddToFavorite(FeedItem feedItem);
    }

    interface View extends BaseContract.BaseView {
        void showToast(String message);

        void showRetryView();

        void showProgressView();

        /**
         * Takes a source and a target row index, so the view can move one row without reloading
         * the list.
         */
        void moveViewItem(int fromPosition, int toPosition);

        void hideLoadingViews();

        void showNoItemsFoundView();

        void startPopupVideoPlayer();

        void loadData(List<FeedItem> feedItemsList);

        void showPlaylistChooserDialog(FeedItem feedItem, List<PlaylistItem> playlistItemList);
    }
}
