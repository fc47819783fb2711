/*
 * Shows the favourite videos in a list with VideoListViews state views, and passes each tap,
 * row-menu choice and playlist-dialog answer to FavListPresenter. Views are built in onCreateView
 * and the presenter in onActivityCreated; the presenter is started in onStart, then destroyed and
 * dropped in onDetach. Between view creation and presenter creation, and again after detach, the
 * presenter is null. Each callback therefore checks it first and does nothing when it is null.
 */
package cms.tube.player.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.adapter.VideoFeedAdapter;
import cms.tube.player.ui.contract.FavListContract;
import cms.tube.player.ui.presenter.FavListPresenter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites list: a tap plays the video, the row menu plays, queues, adds to a playlist or
 * deletes from favourites.
 */
public class FavListFragment extends Fragment implements FavListContract.View, VideoFeedAdapter.Callback,
        VideoListViews.PlaylistListener {

    private VideoFeedAdapter adapter;
    private VideoListViews listViews;
    private FavListContract.Presenter presenter;

    public static FavListFragment newInstance() {
        return new FavListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorised_list, container, false);
        // Rows use the favourites row menu, whose items onClickFeedMenu handles.
        adapter = new VideoFeedAdapter(getActivity(), new ArrayList<FeedItem>(), this, Glide.with(this), R.menu.menu_fav_feed);
        listViews = new VideoListViews(view, adapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view exists before onActivityCreated creates the presenter and after
                // onDetach clears it.
                if (presenter != null) {
                    presenter.onClickRetryView();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView because it needs getActivity; onStart below
        // runs only after this.
        presenter = new FavListPresenter(getActivity(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Destroyed and set to null, so late callbacks from the list or the dialog are ignored.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void loadData(List<FeedItem> feedItemsList) {
        adapter.addItems(feedItemsList);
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
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startPopupVideoPlayer() {
        ChatHeadService.startService(getActivity());
    }

    @Override
    public void showPlaylistChooserDialog(FeedItem feedItem, List<PlaylistItem> playlistItems) {
        // The dialog's answers come back to this fragment through onPlaylistChosen or
        // onNewPlaylistNamed.
        VideoListViews.showPlaylistChooserDialog(getActivity(), feedItem, playlistItems, this);
    }

    @Override
    public void onPlaylistChosen(FeedItem feedItem, PlaylistItem playlistItem) {
        if (presenter != null) {
            presenter.onClickAddToSelectedPlaylist(feedItem, playlistItem);
        }
    }

    @Override
    public void onNewPlaylistNamed(FeedItem feedItem, String name) {
        if (presenter != null) {
            presenter.onClickAddToNewPlaylist(feedItem, name);
        }
    }

    @Override
    public void onClickItem(FeedItem feedItem, int adapterPosition) {
        if (presenter != null) {
            presenter.onClickPlayNow(feedItem);
        }
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int adapterPosition) {
        if (presenter == null) {
            // Without a presenter, the menu choice is reported as not handled.
            return false;
        }
        switch (menuItem.getItemId()) {
            case R.id.playNow:
                presenter.onClickPlayNow(feedItem);
                return true;
            case R.id.playNext:
                // Play next here takes only the video, unlike the queue screen, which also passes
                // the list and the position.
                presenter.onClickPlayNext(feedItem);
                return true;
            case R.id.addToQueue:
                presenter.onClickAddToQueue(feedItem);
                return true;
            case R.id.addToPlayList:
                presenter.onClickAddToPlayList(feedItem);
                return true;
            case R.id.delete:
                // Delete removes the video from favourites.
                presenter.onClickDeleteFromFavorite(feedItem);
                return true;
            default:
                return false;
        }
    }

    public interface OnListFragmentInteractionListener {
    }
}
