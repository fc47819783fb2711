/*
 * Loads trending videos for one genre through two chained YouTube Data API requests, and passes
 * playlist, queue and favorites actions to a shared feed database. fetchFeed runs a search built
 * from the genre title and the SIM country; handleResponse(CategorisedResp) forwards non-empty
 * results to fetchVideoInfo, which asks the videos endpoint for full details, and
 * handleResponse(PopularFeedResp) hands those items to the view. Every callback checks the view
 * field, which onDestroy nulls, so network or database replies that arrive after teardown are
 * dropped. The click handlers use the FeedDb instance fetched in the constructor, which onDestroy
 * also clears.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cms.tube.player.AppController;
import cms.tube.player.R;
import cms.tube.player.data.FeedDb;
import cms.tube.player.data.FeedDbSource;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.categorised.CategorisedResp;
import cms.tube.player.model.youtube.categorised.Item;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.model.youtube.video.PopularFeedResp;
import cms.tube.player.ui.contract.GenresContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenresPresenter implements GenresContract.Presenter {

    private final Context context;
    /**
     * Held for the presenter's lifetime but not used in the requests shown; the search is driven
     * by categoryTitle.
     */
    private final String categoryId;
    private GenresContract.View view;
    private FeedDb feedDb;
    /**
     * Becomes the search text, so the results depend on the title's wording and language.
     */
    private String categoryTitle;


    public GenresPresenter(Context context, GenresContract.View view, String categoryId, String categoryTitle) {
        this.view = view;
        this.context = context;
        this.categoryId = categoryId;
        this.feedDb = FeedDbSource.getInstance(context);
        this.categoryTitle = categoryTitle;
    }

    @Override
    public void onStart() {
        fetchFeed();
    }

    private void fetchFeed() {
        if (view != null) {
            view.showProgressView();
            // getSimCountryIso gives the SIM provider's two-letter ISO country code, such as "us",
            // which is sent as regionCode.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso();
            Map<String, String> options = new HashMap<>();
            // For example, a title of "Jazz" produces the query "Jazz trending songs vevo".
            options.put("q", categoryTitle + " trending songs vevo");
            options.put("key", "YOUR_YOUTUBE_API_KEY");
            options.put("part", "snippet");
            options.put("type", "video");
            // Only one page of up to 50 results is requested; no page token is sent, so later
            // pages are never fetched.
            options.put("maxResults", "50");
            options.put("videoDuration", "medium");
            options.put("order", "relevance");
            options.put("regionCode", countryCode);
            // Retrofit's enqueue runs the call off the main thread and delivers the callback on
            // Android's main thread, which lets the view be touched directly inside it.
            AppController.getApiService().getCategorisedList("https://www.googleapis.com/youtube/v3/search", options).enqueue(new Callback<CategorisedResp>() {
                @Override
                public void onResponse(Call<CategorisedResp> call, Response<CategorisedResp> response) {
                    if (view != null) {
                        // Retrofit returns a null body for non-2xx responses, so an HTTP error
                        // reaches the retry branch of handleResponse instead of onFailure.
                        handleResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<CategorisedResp> call, Throwable t) {
                    if (view != null) {
                        view.showRetryView();
                        view.showToast(context.getString(R.string.toast_msg_network_error));
                    }
                }
            });
        }
    }

    private void handleResponse(CategorisedResp body) {
        // A missing body or missing item list is reported as a network error; an empty list counts
        // as a valid "no items found" answer.
        if (body != null && body.getItems()!=null){
            if (body.getItems().size()>0){
                // The progress view stays visible here; loading views are hidden only when the
                // second request answers.
                fetchVideoInfo(body.getItems());
            } else {
                view.showNoItemsFoundView();
            }
        } else {
            view.showRetryView();
            view.showToast(context.getString(R.string.toast_msg_network_error));
        }
    }

    private void fetchVideoInfo(List<Item> items) {
        if (view != null) {
            Map<String, String> options = new HashMap<>();
            List<String> videoIdList = new ArrayList<>();
            for (Item item : items) {
                // Search results without an id object or with an empty video id are skipped, so
                // the follow-up request only asks for usable ids.
                if (item.getId()!=null && !TextUtils.isEmpty(item.getId().getVideoId()))
                videoIdList.add(item.getId().getVideoId());
            }
            // The ids are sent as one comma-separated value; for example, ids "a" and "b" become
            // "a,b".
            options.put("id", TextUtils.join(",", videoIdList));
            options.put("key", "YOUR_YOUTUBE_API_KEY");
            // Asks for three parts per video so the resulting FeedItems carry title, duration and
            // view statistics in a single call.
            options.put("part", "snippet,contentDetails,statistics");
            AppController.getApiService().getPopularFeed("https://www.googleapis.com/youtube/v3/videos", options).enqueue(new Callback<PopularFeedResp>() {
                @Override
                public void onResponse(Call<PopularFeedResp> call, Response<PopularFeedResp> response) {
                    if (view != null) {
                        // Loading views are hidden before the body is checked, so they are already
                        // gone when the list, no-items or retry view appears.
                        view.hideLoadingViews();
                        // The body's static type, PopularFeedResp, selects the second
                        // handleResponse overload, not the search-result one.
                        handleResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<PopularFeedResp> call, Throwable t) {
                    if (view != null) {
                        view.showRetryView();
                        view.showToast(context.getString(R.string.toast_msg_network_error));
                    }
                }
            });
        }
    }

    /**
     * Applies the same null and empty rules as the search step, but to the detailed feed items
     * that finally reach the view.
     */
    private void handleResponse(PopularFeedResp body) {
        if (body != null && body.getFeedItems()!=null){
            if (body.getFeedItems().size()>0){
                view.loadData(body.getFeedItems());
            } else {
                view.showNoItemsFoundView();
            }
        } else {
            view.showRetryView();
            view.showToast(context.getString(R.string.toast_msg_network_error));
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        // Any click handler called after this would use a null feedDb, so the view must stop
        // forwarding clicks once onDestroy has run.
        feedDb = null;
    }

    @Override
    public void onClickRetryView() {
        fetchFeed();
    }

    @Override
    public void onClickAddToPlayList(final FeedItem feedItem) {
        // When no playlists exist, the chooser still opens with an empty list, so the user can
        // still create a new playlist.
        feedDb.getPlayLists(new FeedDb.CallbackLoadData<List<PlaylistItem>>() {
            @Override
            public void onSuccess(List<PlaylistItem> data) {
                if (view!=null){
                    view.showPlaylistChooserDialog(feedItem, data);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (view!=null){
                    view.showPlaylistChooserDialog(feedItem, new ArrayList<PlaylistItem>());
                }
            }
        });
    }

    @Override
    public void onClickAddToSelectedPlaylist(final FeedItem feedItem, final PlaylistItem playlistItem) {
        feedDb.addToPlaylist(feedItem, playlistItem, new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                if (view!=null){
                    // The duplicate-video message is formatted with the name of the target
                    // playlist.
                    view.showToast(String.format(context.getString(R.string.toast_playlist_error_duplicate_video), playlistItem.getName()));
                }
            }

            @Override
            public void onSuccess() {
                if (view!=null){
                    view.showToast(context.getString(R.string.toast_playlist_video_add_success));
                }
            }
        });
    }

    @Override
    public void onClickAddToNewPlaylist(FeedItem feedItem, String playListName) {
        feedDb.addToNewPlaylist(feedItem, playListName, new FeedDb.CallbackAddToNewPlaylist() {
            @Override
            public void onDuplicatePlaylistError() {
                if (view!=null){
                    view.showToast(context.getString(R.string.toast_playlist_error_duplicate_name));
                }
            }

            @Override
            public void onSuccess() {
                if (view!=null){
                    view.showToast(context.getString(R.string.toast_playlist_video_add_success));
                }
            }
        });
    }

    @Override
    public void onClickAddToQueue(FeedItem feedItem) {
        // Appends to the end of the playing queue; the duplicate message is formatted with the
        // queue's title in place of a playlist name.
        feedDb.addToQueue(feedItem, FeedDb.QUEUE_ADD_TO_END, new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                if (view!=null){
                    view.showToast(String.format(context.getString(R.string.toast_playlist_error_duplicate_video), context.getString(R.string.title_playing_queue)));
                }
            }

            @Override
            public void onSuccess() {
                if (view!=null){
                    view.showToast(context.getString(R.string.toast_playlist_video_add_success));
                }
            }
        });
    }

    @Override
    public void onClickPlayNext(FeedItem feedItem) {
        // If the video is already queued, the player still starts but no toast is shown; a
        // successful insert shows a toast and then starts the player.
        feedDb.addToQueue(feedItem, FeedDb.QUEUE_PLAY_NEXT, new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                if (view!=null){
                    view.startPopupVideoPlayer();
                }
            }

            @Override
            public void onSuccess() {
                if (view!=null){
                    view.showToast(context.getString(R.string.toast_playlist_video_add_success));
                    view.startPopupVideoPlayer();
                }
            }
        });
    }

    @Override
    public void onClickPlayNow(FeedItem feedItem) {
        // The player starts in both outcomes and no toast is shown, so a duplicate is handled
        // silently.
        feedDb.addToQueue(feedItem, FeedDb.QUEUE_PLAY_NOW, new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                if (view!=null){
                    view.startPopupVideoPlayer();
                }
            }

            @Override
            public void onSuccess() {
                if (view!=null){
                    view.startPopupVideoPlayer();
                }
            }
        });
    }

    @Override
    public void onClickAddToFavorite(FeedItem feedItem) {
        // Duplicates are reported with the favorites title in place of a playlist name.
        feedDb.addToFavList(feedItem, new FeedDb.CallbackAddToPlaylist() {
            @Override
            public void onDuplicateSongError() {
                if (view!=null){
                    view.showToast(String.format(context.getString(R.string.toast_playlist_error_duplicate_video), context.getString(R.string.title_favorites)));
                }
            }

            @Override
            public void onSuccess() {
                if (view!=null){
                    view.showToast(context.getString(R.string.toast_playlist_video_add_success));
                }
            }
        });
    }

}
