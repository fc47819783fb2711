/*
 * Shows the playing queue in a list whose loading, empty and retry states come from
 * VideoListViews, and forwards every tap and row-menu action to PlayingQueuePresenter. The
 * presenter drives the screen back through the contract methods: it loads rows, moves them,
 * switches the state views and starts the popup player. The presenter is started in onStart and
 * destroyed in onDestroy.
 */
package cms.tube.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.adapter.VideoFeedAdapter;
import cms.tube.player.ui.contract.PlayingQueueContract;
import cms.tube.player.ui.fragment.VideoListViews;
import cms.tube.player.ui.presenter.PlayingQueuePresenter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The playing queue, head first, with a toolbar action that clears it.
 */
public class PlayingQueueActivity extends BaseActivity implements PlayingQueueContract.View,
        VideoFeedAdapter.Callback, VideoListViews.PlaylistListener {

    private VideoFeedAdapter adapter;
    private VideoListViews listViews;
    private PlayingQueueContract.Presenter presenter;

    public static Intent getNewActivityIntent(Context context) {
        return new Intent(context, PlayingQueueActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_queue);
        setupToolbar();
        setupBackButton();
        getSupportActionBar().setTitle(R.string.title_playing_queue);
        // With attachToRoot true, inflate returns the container itself, so VideoListViews looks up
        // its views inside contentContainer.
        View content = getLayoutInflater().inflate(R.layout.fragment_categorised_list,
                (ViewGroup) findViewById(R.id.contentContainer), true);
        adapter = new VideoFeedAdapter(this, new ArrayList<FeedItem>(), this, Glide.with(this), R.menu.menu_queue_feed);
        // Created before listViews; the retry listener reads the presenter field only when tapped.
        presenter = new PlayingQueuePresenter(this, this);
        listViews = new VideoListViews(content, adapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRetryView();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before super.onDestroy, while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playing_queue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clearQueue) {
            presenter.onClickClearQueue();
            return true;
        }
        // Any other item, such as the toolbar back action, is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData(List<FeedItem> feedItemsList) {
        adapter.addItems(feedItemsList);
    }

    @Override
    public void moveViewItem(int fromPosition, int toPosition) {
        // Removes the row and then inserts it in the adapter's own list: for [A, B, C, D], moving
        // 0 to 2 gives [B, C, A, D]. notifyItemMoved then animates the one row instead of
        // rebinding everything.
        adapter.getValues().add(toPosition, adapter.getValues().remove(fromPosition));
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void showProgressView() {
        listViews.showProgressView();
    }

    @Override
    public void hideLoadingViews() {
        listViews.hideLoadingViews();
    }

    @Override
    public void showNoItemsFoundView() {
        listViews.showNoItemsFoundView();
    }

    @Override
    public void showRetryView() {
        listViews.showRetryView();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startPopupVideoPlayer() {
        ChatHeadService.startService(this);
    }

    @Override
    public void showPlaylistChooserDialog(FeedItem feedItem, List<PlaylistItem> playlistItemList) {
        VideoListViews.showPlaylistChooserDialog(this, feedItem, playlistItemList, this);
    }

    @Override
    public void onPlaylistChosen(FeedItem feedItem, PlaylistItem playlistItem) {
        presenter.onClickAddToSelectedPlaylist(feedItem, playlistItem);
    }

    @Override
    public void onNewPlaylistNamed(FeedItem feedItem, String name) {
        presenter.onClickAddToNewPlaylist(feedItem, name);
    }

    @Override
    public void onClickItem(FeedItem feedItem, int adapterPosition) {
        // A tap on a row plays it now, the same as the row menu's play now item.
        presenter.onClickPlayNow(feedItem);
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int adapterPosition) {
        switch (menuItem.getItemId()) {
            case R.id.playNow:
                presenter.onClickPlayNow(feedItem);
                return true;
            case R.id.playNext:
                // Unlike the other actions, play next gets the adapter's live list and the row
                // position, so the presenter can reorder the queue shown here.
                presenter.onClickPlayNext(adapter.getValues(), feedItem, adapterPosition);
                return true;
            case R.id.addToPlayList:
                presenter.onClickAddToPlayList(feedItem);
                return true;
            case R.id.addToFavorite:
                presenter.onClickAddToFavorite(feedItem);
                return true;
            case R.id.delete:
                // Delete removes the video from the queue through the presenter.
                presenter.onClickDeleteFromQueue(feedItem);
                return true;
            default:
                // Returns false for ids not handled here, so the popup does not treat them as
                // consumed.
                return false;
        }
    }
}
