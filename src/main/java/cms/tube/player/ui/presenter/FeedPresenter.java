package cms.tube.player.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import cms.tube.player.AppController;
import cms.tube.player.R;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.categorised.CategorisedResp;
import cms.tube.player.model.youtube.categorised.Item;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.model.youtube.video.PopularFeedResp;
import cms.tube.player.ui.contract.BaseContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loading and actions the video feeds share, as in GenresPresenter: a search request yields video
 * ids and a videos request their details.
 */
abstract class FeedPresenter extends VideoActionsPresenter {

    /**
     * Cleared in onDestroy; answers that arrive later are dropped.
     */
    BaseContract.FeedView view;

    FeedPresenter(Context context, BaseContract.FeedView view) {
        super(context);
        this.view = view;
    }

    public void onDestroy() {
        view = null;
    }

    @Override
    void showToast(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    @Override
    void startPlayer() {
        if (view != null) {
            view.startPopupVideoPlayer();
        }
    }

    @Override
    void showChooser(FeedItem feedItem, List<PlaylistItem> playlistItems) {
        if (view != null) {
            view.showPlaylistChooserDialog(feedItem, playlistItems);
        }
    }

    /**
     * As in GenresPresenter, a video already queued stays where it is; the player still opens.
     */
    @Override
    void onAlreadyQueued(FeedItem feedItem, int position) {
    }

    private void showNetworkError() {
        view.showRetryView();
        view.showToast(context.getString(R.string.toast_msg_network_error));
    }

    /**
     * Searches with these options, then fetches the details of the videos found.
     */
    void search(Map<String, String> options) {
        if (view != null) {
            view.showProgressView();
            options.put("key", "YOUR_YOUTUBE_API_KEY");
            options.put("part", "snippet");
            options.put("type", "video");
            options.put("maxResults", "50");
            AppController.getApiService().getCategorisedList("https://www.googleapis.com/youtube/v3/search", options).enqueue(new Callback<CategorisedResp>() {
                @Override
                public void onResponse(Call<CategorisedResp> call, Response<CategorisedResp> response) {
                    if (view != null) {
                        handleResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<CategorisedResp> call, Throwable t) {
                    if (view != null) {
                        showNetworkError();
                    }
                }
            });
        }
    }

    /**
     * A missing body, as Retrofit gives for a non-2xx response, is shown like a network failure;
     * an empty item list shows the empty state.
     */
    private void handleResponse(CategorisedResp body) {
        if (body != null && body.getItems() != null) {
            if (body.getItems().size() > 0) {
                List<String> videoIdList = new ArrayList<>();
                for (Item item : body.getItems()) {
                    if (item.getId() != null && !TextUtils.isEmpty(item.getId().getVideoId()))
                        videoIdList.add(item.getId().getVideoId());
                }
                Map<String, String> options = new HashMap<>();
                options.put("id", TextUtils.join(",", videoIdList));
                fetchVideos(options);
            } else {
                view.showNoItemsFoundView();
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * A videos request with these options, for the details each row shows. The progress view stays
     * up until its answer.
     */
    void fetchVideos(Map<String, String> options) {
        if (view != null) {
            view.showProgressView();
            options.put("key", "YOUR_YOUTUBE_API_KEY");
            options.put("part", "snippet,contentDetails,statistics");
            AppController.getApiService().getPopularFeed("https://www.googleapis.com/youtube/v3/videos", options).enqueue(new Callback<PopularFeedResp>() {
                @Override
                public void onResponse(Call<PopularFeedResp> call, Response<PopularFeedResp> response) {
                    if (view != null) {
                        view.hideLoadingViews();
                        handleResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<PopularFeedResp> call, Throwable t) {
                    if (view != null) {
                        showNetworkError();
                    }
                }
            });
        }
    }

    private void handleResponse(PopularFeedResp body) {
        if (body != null && body.getFeedItems() != null) {
            if (body.getFeedItems().size() > 0) {
                view.loadData(body.getFeedItems());
            } else {
                view.showNoItemsFoundView();
            }
        } else {
            showNetworkError();
        }
    }
}
