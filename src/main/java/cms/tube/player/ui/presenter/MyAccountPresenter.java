package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.ui.contract.MyAccountContract;

/**
 * SKELETON (being written).
 */
public class MyAccountPresenter implements MyAccountContract.Presenter {

    public MyAccountPresenter(Context context, MyAccountContract.View view) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onClickRetryView() {
    }

    @Override
    public void onClickPlayAllFromPlaylist(long playlistId) {
    }

    @Override
    public void onClickAddAllToQueue(long playlistId) {
    }

    @Override
    public void onClickDeletePlaylist(PlaylistItem playlistItem) {
    }

    @Override
    public void onClickPlayNow(FeedItem feedItem) {
    }

    @Override
    public void onClickPlayNext(FeedItem feedItem) {
    }

    @Override
    public void onClickAddToQueue(FeedItem feedItem) {
    }

    @Override
    public void onClickAddToPlayList(FeedItem feedItem) {
    }

    @Override
    public void onClickAddToSelectedPlaylist(FeedItem feedItem, PlaylistItem playlistItem) {
    }

    @Override
    public void onClickAddToNewPlaylist(FeedItem feedItem, String playlistTitle) {
    }

    @Override
    public void onClickAddToFavorite(FeedItem feedItem) {
    }

    @Override
    public void onClickDeleteFromFavorite(FeedItem feedItem) {
    }

    @Override
    public void onClickDeleteFromQueue(FeedItem feedItem) {
    }
}
