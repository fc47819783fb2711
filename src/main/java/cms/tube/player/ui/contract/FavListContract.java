/*
 * Pairs the presenter and view of a favorites list. The presenter's item actions include deleting
 * from favorites instead of adding; the view shows loading states, the items and a playlist
 * chooser.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface FavListContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickPlayNow(FeedItem feedItem);

        void onClickPlayNext(FeedItem feedItem);

        void onClickAddToQueue(FeedItem feedItem);

        void onClickAddToPlayList(FeedItem feedItem);

        void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem);

        void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle);

        void onClickRetryView();

        void onClickDeleteFromFavorite(FeedItem feedItem);
    }

    /**
     * Extends only BaseView, so although its methods match FeedView's, it cannot be passed where a
     * FeedView is expected.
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
