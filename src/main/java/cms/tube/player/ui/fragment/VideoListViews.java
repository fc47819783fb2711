/*
 * Binds the list and the three status views of a layout once, in the constructor. The four show
 * methods then switch between them through showOnly, which leaves at most one of them visible. The
 * static showPlaylistChooserDialog needs no instance. It lists the given playlists in a
 * single-choice dialog and reports through PlaylistListener either the playlist picked or, by way
 * of a second dialog, the trimmed name of a new one. Callers implement PlaylistListener and pass
 * the answer on to their presenter.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * The list and status views of fragment_categorised_list as the genre feed and the playlists,
 * favourites and queue screens use them, and their playlist chooser.
 */
public class VideoListViews {

    /**
     * Gets the outcome of the chooser: an existing playlist, or the name for a new one, each with
     * the video being added.
     */
    public interface PlaylistListener {
        void onPlaylistChosen(FeedItem feedItem, PlaylistItem playlistItem);

        void onNewPlaylistNamed(FeedItem feedItem, String name);
    }

    /**
     * Plain View fields, since only their visibility is ever changed.
     */
    private final View progressBar1;
    private final View retryButton1;
    private final View noItemsFoundTextView1;

    /**
     * The root must contain progressBar1, retryButton1, noItemFoundTextView1 and list; the retry
     * listener is attached here once for the object's lifetime.
     */
    public VideoListViews(View root, RecyclerView.Adapter adapter, View.OnClickListener onRetry) {
        progressBar1 = root.findViewById(R.id.progressBar1);
        retryButton1 = root.findViewById(R.id.retryButton1);
        noItemsFoundTextView1 = root.findViewById(R.id.noItemFoundTextView1);
        retryButton1.setOnClickListener(onRetry);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list);
        // A vertical linear list, where the genre grid uses two columns.
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void showProgressView() {
        showOnly(progressBar1);
    }

    public void hideLoadingViews() {
        // Null matches none of the three views, so all of them become GONE.
        showOnly(null);
    }

    public void showNoItemsFoundView() {
        showOnly(noItemsFoundTextView1);
    }

    public void showRetryView() {
        showOnly(retryButton1);
    }

    private void showOnly(View shown) {
        for (View view : new View[]{progressBar1, retryButton1, noItemsFoundTextView1}) {
            // Compares by identity: showOnly(retryButton1) leaves progressBar1 GONE, retryButton1
            // VISIBLE and noItemsFoundTextView1 GONE.
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With no playlists yet the new-playlist dialog opens at once.
     */
    public static void showPlaylistChooserDialog(final Context context, final FeedItem feedItem,
                                                 final List<PlaylistItem> playlistItemList,
                                                 final PlaylistListener listener) {
        // With an empty list there is nothing to choose, so the user goes straight to naming a new
        // playlist.
        if (playlistItemList.size() == 0) {
            showDialogNewPlaylist(context, feedItem, listener);
            return;
        }
        // Names are copied in list order, so the index the dialog reports picks the same entry
        // from playlistItemList.
        CharSequence[] playlistNameArray = new CharSequence[playlistItemList.size()];
        for (int i = 0; i < playlistNameArray.length; i++) {
            playlistNameArray[i] = playlistItemList.get(i).getName();
        }
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_title_add_to_playlist)
                .items(playlistNameArray)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which indexes playlistNameArray, and therefore playlistItemList as well.
                        listener.onPlaylistChosen(feedItem, playlistItemList.get(which));
                        return true;
                    }
                })
                .positiveText(R.string.dialog_button_add)
                .negativeText(R.string.dialog_button_cancel)
                .neutralText(R.string.dialog_buton_create)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showDialogNewPlaylist(context, feedItem, listener);
                    }
                })
                .show();
    }

    private static void showDialogNewPlaylist(final Context context, final FeedItem feedItem,
                                              final PlaylistListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.dialog_title_new_playlist));
        // Inflated without a parent; setView attaches it to the dialog before show.
        View view = View.inflate(context, R.layout.dialog_single_input, null);
        final EditText nameEditText = (EditText) view.findViewById(R.id.nameEditText);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_button_create),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so "  Mix " becomes "Mix" and a name of only spaces becomes
                        // empty and gets the error toast instead of a listener call.
                        String name = nameEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(context, R.string.toast_error_empty_playlist_name, Toast.LENGTH_SHORT).show();
                        } else {
                            listener.onNewPlaylistNamed(feedItem, name);
                        }
                    }
                });
        // A null listener means Cancel only closes the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.dialog_button_cancel),
                (DialogInterface.OnClickListener) null);
        alertDialog.setView(view);
        alertDialog.show();
    }
}
