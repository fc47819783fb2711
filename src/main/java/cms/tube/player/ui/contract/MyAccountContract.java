/*
 * Pairs the presenter and view of an account screen that handles whole playlists and single feed
 * items. The presenter adds, deletes and plays both; the view loads MyAccountItem entries, can
 * refresh itself and shows a playlist chooser.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.MyAccountItem;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface MyAccountContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickRetryView();

        /**
         * Playlist-wide actions take the playlist's numeric id, while deleting a playlist takes
         * the whole PlaylistItem.
         */
        void onClickPlayAllFromPlaylist(long playlistId);

        void onClickAddAllToQueue(long playlistId);

        void onClickDeletePlaylist(PlaylistItem playlistItem);

        void onClickPlayNow(FeedItem feedItem);

        void onClickPlayNext(FeedItem feedItem);

        void onClickAddToQueue(FeedItem feedItem);

        void onClickAddToPlayList(FeedItem feedItem);

        void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem);

        void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle);

        void onClickAddToFavorite(FeedItem feedItem);

        void onClickDeleteFromFavorite(FeedItem feedItem);

        void onClickDeleteFromQueue(FeedItem feedItem);
    }

    interface View extends BaseContract.BaseView {
        void showToast(String message);

        void showRetryView();

        void showProgressView();

        void hideLoadingViews();

        void showNoItemsFoundView();

        /**
         * The only view here with a general refresh call besides loadData.
         */
        void refreshUI();

        void startPopupVideoPlayer();

        void loadData(List<MyAccountItem> accountItemList);

        void showPlaylistChooserDialog(FeedItem feedItem, List<PlaylistItem> playlistItems);
    }
}
