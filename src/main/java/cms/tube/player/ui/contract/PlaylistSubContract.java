/*
 * Pairs the presenter and view for the videos inside one playlist. The presenter handles removal
 * from that playlist and other per-item actions; the view shows loading states, the items and a
 * playlist chooser.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface PlaylistSubContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickPlayNow(FeedItem feedItem);

        void onClickPlayNext(FeedItem feedItem);

        void onClickAddToQueue(FeedItem feedItem);

        void onClickAddToPlayList(FeedItem feedItem);

        void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem);

        void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle);

        void onClickDeleteFromPlaylist(FeedItem feedItem);

        void onClickAddToFavorite(FeedItem feedItem);

        void onClickRetryView();
    }

    /**
     * Extends BaseView only, so despite matching FeedView's methods it is not one.
     */
    interface View extends BaseContract.BaseView {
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
