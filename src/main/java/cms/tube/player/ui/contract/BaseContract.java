/*
 * Declares the base types the screen contracts build on: a presenter with onStart and onDestroy
 * lifecycle calls, an empty view marker, and a feed view grouping the list, loading-state and
 * playlist-chooser methods.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import java.util.List;

public interface BaseContract {

    interface BasePresenter {
        void onStart();

        void onDestroy();
    }

    /**
     * Declares no methods; the contracts' views extend it as a common type.
     */
    interface BaseView {
    }

    /**
     * The view of a video feed, which the feed contracts' views share.
     */
    interface FeedView extends BaseView {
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
