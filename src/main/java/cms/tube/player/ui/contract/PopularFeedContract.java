/*
 * Pairs the presenter and view of the popular video feed. The presenter takes play, queue,
 * playlist and favorite actions on a FeedItem plus a retry; the view shows loading states, items
 * and a playlist chooser.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface PopularFeedContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickPlayNow(FeedItem feedItem);

        void onClickPlayNext(FeedItem feedItem);

        void onClickAddToQueue(FeedItem feedItem);

        void onClickAddToPlayList(FeedItem feedItem);

        void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem);

        void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle);

        void onClickAddToFavorite(FeedItem feedItem);

        void onClickRetryView();
    }

    /**
     * Restates FeedView's methods unchanged; an implementation of this view also counts as a
     * FeedView.
     */
    interface View extends BaseContract.FeedView {
        void showToast(String message);

        void showRetryView();

        void showProgressView();

        void hideLoadingViews();

        void showNoItemsFoundView();

        void startPopupVideoPlayer();

        void loadData(List<FeedItem> feedItemsList);

        void showPlaylistChooserDialog(FeedItem feedItem, List<PlaylistItem> playlistItems);
    }
}
