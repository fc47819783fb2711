/*
 * Shows the video feed of one genre. newInstance stores the genre id and title in the arguments,
 * and onCreate reads them back. onCreateView builds the adapter and a VideoListViews.
 * onActivityCreated hands the id and title to a GenresPresenter and starts it. The presenter
 * answers through the GenresContract.View methods, which forward to VideoListViews, the adapter, a
 * toast or the popup player service. Row taps, menu picks, retry and playlist dialog answers go
 * back to the presenter. onDetach destroys the presenter and clears the field, so each of these
 * entry points checks it for null first.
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
import cms.tube.player.ui.contract.GenresContract;
import cms.tube.player.ui.presenter.GenresPresenter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of one genre. The presenter drives the loading, empty and retry states through
 * GenresContract.View.
 */
public class GenresFragment extends Fragment implements VideoFeedAdapter.Callback, GenresContract.View,
        VideoListViews.PlaylistListener {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same pair or the presenter
     * gets null id and title.
     */
    private static final String ARG_CATEGORY_ID = "arg_category_id";
    private static final String ARG_CATEGORY_TITLE = "arg_category_title";

    /**
     * Adapter and listViews are built in onCreateView; presenter lives from onActivityCreated
     * until onDetach.
     */
    private VideoFeedAdapter adapter;
    private VideoListViews listViews;
    private GenresContract.Presenter presenter;

    private String categoryId;
    private String categoryTitle;

    public GenresFragment() {
    }

    /**
     * Id and title go into the arguments Bundle, so they survive the fragment being recreated.
     */
    public static GenresFragment newInstance(String categoryId, String categoryTitle) {
        GenresFragment fragment = new GenresFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putString(ARG_CATEGORY_TITLE, categoryTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument constructor is used without newInstance;
        // categoryId and categoryTitle then stay null and go to the presenter as such.
        if (getArguments() != null) {
            categoryId = getArguments().getString(ARG_CATEGORY_ID);
            categoryTitle = getArguments().getString(ARG_CATEGORY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorised_list, container, false);
        // Starts empty and fills through loadData. menu_popular_feed gives each row the popup menu
        // whose item ids onClickFeedMenu switches on.
        adapter = new VideoFeedAdapter(getActivity(), new ArrayList<FeedItem>(), this, Glide.with(this), R.menu.menu_popular_feed);
        // The retry button exists from here on, but the presenter only from onActivityCreated and
        // not after onDetach, hence the null check.
        listViews = new VideoListViews(view, adapter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Made after onCreateView has set adapter and listViews, so the view methods the presenter
        // calls from onStart have their views ready.
        presenter = new GenresPresenter(getActivity(), this, categoryId, categoryTitle);
        presenter.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets the presenter drop its view reference; nulling the field turns later taps and
        // dialog answers into no-ops.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void loadData(List<FeedItem> data) {
        // Null only before onCreateView has run.
        if (adapter != null) {
            adapter.addItems(data);
        }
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
    public void showPlaylistChooserDialog(FeedItem feedItem, List<PlaylistItem> playlistItemList) {
        // Static helper; the chosen or newly named playlist comes back to this fragment through
        // onPlaylistChosen or onNewPlaylistNamed.
        VideoListViews.showPlaylistChooserDialog(getActivity(), feedItem, playlistItemList, this);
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
    public void startPopupVideoPlayer() {
        ChatHeadService.startService(getActivity());
    }

    @Override
    public void onClickItem(FeedItem feedItem, int adapterPosition) {
        // A tap on the row acts like the playNow menu item.
        if (presenter != null) {
            presenter.onClickPlayNow(feedItem);
        }
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int adapterPosition) {
        // Returning false reports the menu click as not handled, which is also what ids outside
        // the switch get.
        if (presenter == null) {
            return false;
        }
        switch (menuItem.getItemId()) {
            case R.id.playNow:
                presenter.onClickPlayNow(feedItem);
                return true;
            case R.id.playNext:
                presenter.onClickPlayNext(feedItem);
                return true;
            case R.id.addToQueue:
                presenter.onClickAddToQueue(feedItem);
                return true;
            case R.id.addToPlayList:
                presenter.onClickAddToPlayList(feedItem);
                return true;
            case R.id.addToFavorite:
                presenter.onClickAddToFavorite(feedItem);
                return true;
            default:
                return false;
        }
    }

    public interface OnFragmentInteractionListener {
    }
}
