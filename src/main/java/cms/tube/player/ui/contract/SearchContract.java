/*
 * Pairs the presenter and view of video search. The presenter accepts a submitted query, a retry
 * and per-item play, queue, playlist and favorite actions; the view shows loading states, the
 * results and a playlist chooser.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface SearchContract {

    interface Presenter extends BaseContract.BasePresenter {

        void onClickPlayNow(FeedItem feedItem);

        void onClickPlayNext(FeedItem feedItem);

        void onClickAddToQueue(FeedItem feedItem);

        void onClickAddToPlayList(FeedItem feedItem);

        void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem);

        void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle);

        void onClickAddToFavorite(FeedItem feedItem);

        /**
         * The only presenter call that carries a user-typed query string rather than an item or
         * id.
         */
        void  onSubmitSearchQuery(String query) ;

        void  onClickRetryView() ;
    }


    /**
     * Extends FeedView with the same signatures, so a search view also counts as a FeedView.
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
