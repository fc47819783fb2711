/*
 * Pairs a presenter for whole-playlist actions with a view that lists PlaylistItem entries and
 * shows loading states. Play-all and add-all take a playlist id; deletion takes the item.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;

import java.util.List;

public interface PlaylistContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickRetryView();

        /**
         * Identified by numeric id rather than by the PlaylistItem object.
         */
        void onClickPlayAllFromPlaylist(long playlistId);

        void onClickAddAllToQueue(long playlistId);

        void onClickDeletePlaylist(PlaylistItem playlistItem);
    }

    interface View extends BaseContract.BaseView {
        void showToast(String message);

        void showRetryView();

        void showProgressView();

        void hideLoadingViews();

        void showNoItemsFoundView();

        void startPopupVideoPlayer();

        void loadData(List<PlaylistItem> playlistItemsList);
    }
}
