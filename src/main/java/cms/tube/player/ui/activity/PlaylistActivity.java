/*
 * Lists every playlist through MyAccountAdapter by wrapping each PlaylistItem in a playlist-type
 * row, and hands the row-menu actions to PlaylistPresenter. The presenter is started in onStart
 * and destroyed in onDestroy. It reports back through the contract to load rows, switch the
 * loading, empty and retry views, show toasts and start the popup player.
 */
package cms.tube.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.MyAccountItem;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.adapter.MyAccountAdapter;
import cms.tube.player.ui.contract.PlaylistContract;
import cms.tube.player.ui.fragment.VideoListViews;
import cms.tube.player.ui.presenter.PlaylistPresenter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * All playlists, as MyAccountAdapter's playlist rows: play all, add all to queue, delete.
 */
public class PlaylistActivity extends BaseActivity implements PlaylistContract.View, MyAccountAdapter.Callback {

    private MyAccountAdapter adapter;
    private VideoListViews listViews;
    private PlaylistContract.Presenter presenter;

    public static Intent getNewActivityIntent(Context context) {
        return new Intent(context, PlaylistActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        setupToolbar();
        setupBackButton();
        getSupportActionBar().setTitle(R.string.title_playlists);
        // With attachToRoot true, inflate returns contentContainer, in which VideoListViews finds
        // the list and its state views.
        View content = getLayoutInflater().inflate(R.layout.fragment_categorised_list,
                (ViewGroup) findViewById(R.id.contentContainer), true);
        adapter = new MyAccountAdapter(this, new ArrayList<MyAccountItem>(), this, Glide.with(this));
        presenter = new PlaylistPresenter(this, this);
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
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void loadData(List<PlaylistItem> playlistItemsList) {
        // Each load builds a fresh row list. MyAccountAdapter.addItems clears before adding, so
        // the adapter shows only this batch, and an empty list leaves it empty.
        List<MyAccountItem> rows = new ArrayList<>();
        for (PlaylistItem playlistItem : playlistItemsList) {
            // The playlist type makes the adapter bind a video-style row and use the playlist row
            // menu.
            rows.add(new MyAccountItem().setType(MyAccountItem.TYPE_PLAYLIST).setPlaylistItem(playlistItem));
        }
        adapter.addItems(rows);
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
    public void onClickItem(MyAccountItem myAccountItem, int position) {
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, MyAccountItem myAccountItem, int position) {
        // Read before the switch because every handled action needs the playlist.
        PlaylistItem playlistItem = myAccountItem.getPlaylistItem();
        switch (menuItem.getItemId()) {
            case R.id.playAll:
                // Play all and add all to queue pass only the playlist id, while delete passes the
                // whole item.
                presenter.onClickPlayAllFromPlaylist(playlistItem.getId());
                return true;
            case R.id.addAllToQueue:
                presenter.onClickAddAllToQueue(playlistItem.getId());
                return true;
            case R.id.delete:
                presenter.onClickDeletePlaylist(playlistItem);
                return true;
            default:
                return false;
        }
    }
}
