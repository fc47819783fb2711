/*
 * Loads the most popular chart, up to fifty videos in one request, through
 * FeedPresenter.fetchVideos. Starting and retrying build the same options, so a retry repeats the
 * first request exactly.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.ui.contract.PopularFeedContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the popular feed: the most popular chart in one videos request.
 */
public class PopularFeedPresenter extends FeedPresenter implements PopularFeedContract.Presenter {

    public PopularFeedPresenter(Context context, PopularFeedContract.View view) {
        super(context, view);
    }

    @Override
    public void onStart() {
        fetchFeed();
    }

    @Override
    public void onClickRetryView() {
        fetchFeed();
    }

    private void fetchFeed() {
        Map<String, String> options = new HashMap<>();
        options.put("chart", "mostPopular");
        options.put("maxResults", "50");
        fetchVideos(options);
    }
}
