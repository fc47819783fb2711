/*
 * Shows one category's feed items in a vertical list and passes each user action to a
 * CategorisedFeedPresenter, which calls back into this view to fill the list and to switch among
 * the progress, retry and empty states. The category id and title arrive through the arguments
 * Bundle from newInstance and are read in onCreate. The loaded items are saved in
 * onSaveInstanceState and handed to the next presenter in onActivityCreated, so a restored
 * fragment starts with them. The presenter field is null before onActivityCreated and after
 * onDetach, so the click and dialog callbacks check it before use. Adding to a playlist goes
 * through a chooser dialog or, when no playlists exist, a dialog that asks for a new name.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.service.ChatHeadService;
import cms.tube.player.ui.adapter.PopularFeedAdapter;
import cms.tube.player.ui.contract.CategorisedFeedContract;
import cms.tube.player.ui.presenter.CategorisedFeedPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class CategorisedFeedFragment extends Fragment implements PopularFeedAdapter.Callback, CategorisedFeedContract.View {

    /**
     * Preselected row in the playlist chooser and starting value of selectedPlaylistItemIndex; 0
     * selects the first playlist.
     */
    private static final int DEFAULT_PLAYLIST_INDEX = 0;
    private static final String ARG_CATEGORY_ID = "arg_category_id";
    private static final String ARG_CATEGORY_TITLE = "arg_category_title";
    /**
     * Bundle key under which the adapter's items are written in onSaveInstanceState and read back
     * in onActivityCreated.
     */
    private static final String ARG_DATA = "arg_data";

    private PopularFeedAdapter adapter;
    private CategorisedFeedContract.Presenter presenter;

    private ProgressBar progressBar1;
    private Button retryButton1;
    private TextView noItemsFoundTextView1;

    private String categoryId;
    private String categoryTitle;
    /**
     * Row last chosen in the playlist chooser; it is written and read only inside onSelection.
     */
    private int selectedPlaylistItemIndex = DEFAULT_PLAYLIST_INDEX;

    public CategorisedFeedFragment() {
    }

    /**
     * Packs the id and title into the arguments Bundle, which Android keeps when it re-creates the
     * fragment (constructor parameters are not kept); onCreate reads them back.
     */
    public static CategorisedFeedFragment newInstance(String categoryId, String categoryTitle) {
        CategorisedFeedFragment fragment = new CategorisedFeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putString(ARG_CATEGORY_TITLE, categoryTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, categoryId and categoryTitle stay null and are passed to the
        // presenter as null.
        if (getArguments() != null) {
            categoryId = getArguments().getString(ARG_CATEGORY_ID);
            categoryTitle = getArguments().getString(ARG_CATEGORY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_categorised_list, container, false);
        Context context = view.getContext();
        RequestManager glide = Glide.with(this);

        //----------------- Layout Init -------------//
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        retryButton1 = (Button) view.findViewById(R.id.retryButton1);
        noItemsFoundTextView1 = (TextView) view.findViewById(R.id.noItemFoundTextView1);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty and is filled by loadData when the presenter delivers items.
        adapter = new PopularFeedAdapter(getActivity(), new ArrayList<FeedItem>(), this, glide);
        recyclerView.setAdapter(adapter);

        //----------------- Layout Listeners -------------//
        retryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button exists from onCreateView, but the presenter exists only from
                // onActivityCreated, so a click in between is ignored.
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
        // Used when nothing was saved, so the presenter starts with no items.
        List<FeedItem> data = new ArrayList<>();
        if (savedInstanceState != null) {
            // Restores the items written under ARG_DATA by onSaveInstanceState, so the new
            // presenter starts from them instead of an empty list.
            data = savedInstanceState.getParcelableArrayList(ARG_DATA);
        }
        // A new presenter is built each time the activity or the view is created; the one it
        // replaces is released here, the last one in onDetach.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new CategorisedFeedPresenter(getActivity(), this, categoryId, data, categoryTitle);
        // Started only after onCreateView has set the view fields, because the presenter's
        // callbacks toggle those views.
        presenter.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter built in onActivityCreated; clearing the field makes later dialog
        // and adapter callbacks do nothing.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            // The cast needs getValues to return an ArrayList; any other List type throws
            // ClassCastException here.
            outState.putParcelableArrayList(ARG_DATA, (ArrayList) adapter.getValues());
        }
    }

    @Override
    public void loadData(List<FeedItem> data) {
        if (adapter != null) {
            // Before onCreateView has run, adapter is null and the delivered items are dropped.
            adapter.addItems(data);
        }
    }

    @Override
    public void showProgressView() {
        // Each of the four state methods sets all three views, so after any call at most one of
        // progress, retry and empty is visible.
        progressBar1.setVisibility(View.VISIBLE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingViews() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void showNoItemsFoundView() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryView() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.VISIBLE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPlaylistChooserDialog(final FeedItem feedItem,
                                          final List<PlaylistItem> playlistItemList) {
        // With no playlists the chooser would have no rows, so the user goes straight to naming a
        // new playlist.
        if (playlistItemList.size() == 0) {
            showDialogNewPlaylist(feedItem);
        } else {
            // Names are copied in list order, so a dialog index maps to the same index in
            // playlistItemList: picking the second row gives which = 1 and
            // playlistItemList.get(1).
            CharSequence[] playlistNameArray = new CharSequence[playlistItemList.size()];
            int i = 0;
            for (PlaylistItem playlistItem : playlistItemList) {
                playlistNameArray[i] = playlistItem.getName();
                i++;
            }
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_title_add_to_playlist)
                    .items(playlistNameArray)
                    .itemsCallbackSingleChoice(DEFAULT_PLAYLIST_INDEX, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            if (presenter == null) {
                                // Returning false tells the dialog the selection is not accepted,
                                // which happens once the fragment has been detached.
                                return false;
                            }
                            selectedPlaylistItemIndex = which;
                            presenter.onClickAddToSelectedPlaylist(feedItem, playlistItemList.get(selectedPlaylistItemIndex));
                            return true;
                        }
                    })
                    .positiveText(R.string.dialog_button_add)
                    .negativeText(R.string.dialog_button_cancel)
                    .neutralText(R.string.dialog_buton_create)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (presenter != null) {
                                // The neutral button offers a new playlist even when others exist;
                                // feedItem is the item captured from the outer call.
                                showDialogNewPlaylist(feedItem);
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void startPopupVideoPlayer() {
        // Starts the popup player service, with the activity as its Context.
        ChatHeadService.startService(getActivity());
    }

    //----------------------- Helper Methods ---------------------------------//

    private void showDialogNewPlaylist(final FeedItem feedItem) {
        // The dialog is built by hand from the single-input layout; the name field is read only
        // when the positive button is clicked.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.dialog_title_new_playlist));
        View inflatedView = View.inflate(getActivity(), R.layout.dialog_single_input, null);
        final EditText nameEditText = (EditText) inflatedView.findViewById(R.id.nameEditText);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_button_create), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    // Trimming makes a name of only spaces count as empty: "  " becomes "", which
                    // shows the error toast instead of creating a playlist.
                    String name = nameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showToast(getString(R.string.toast_error_empty_playlist_name));
                    } else {
                        presenter.onClickAddToNewPlaylist(feedItem, name);
                    }
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
            // AlertDialog dismisses itself after any button click, so cancel needs no code.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setView(inflatedView);
        alertDialog.show();
    }

    //------------- Adapter Listeners ---------------//

    @Override
    public void onClickItem(FeedItem feedItem, int adapterPosition) {
        // Tapping a row plays the item at once, the same as the playNow menu entry.
        if (presenter != null) {
            presenter.onClickPlayNow(feedItem);
        }
    }

    @Override
    public boolean onClickFeedMenu(MenuItem menuItem, final FeedItem feedItem, int adapterPosition) {
        // While no presenter exists, the menu click is reported as unhandled.
        if (presenter == null) {
            return false;
        }

        boolean isHandled = false;

        // Each known menu id maps to one presenter call and marks the click as handled; any other
        // id returns false.
        switch (menuItem.getItemId()) {
            case R.id.playNext:
                presenter.onClickPlayNext(feedItem);
                isHandled = true;
                break;
            case R.id.playNow:
                presenter.onClickPlayNow(feedItem);
                isHandled = true;
                break;
            case R.id.addToQueue:
                presenter.onClickAddToQueue(feedItem);
                isHandled = true;
                break;
            case R.id.addToPlayList:
                presenter.onClickAddToPlayList(feedItem);
                isHandled = true;
                break;
            case R.id.addToFavorite:
                presenter.onClickAddToFavorite(feedItem);
                isHandled = true;
                break;
            default:
                break;

        }
        return isHandled;
    }



    public interface OnFragmentInteractionListener {
    }
}
