/*
 * Loads one category's feed. onStart shows the saved items directly when there are any. Otherwise
 * it runs the same request as retry: a FeedPresenter search filtered by videoCategoryId, whose
 * video ids then go through fetchVideos for their details.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.ui.contract.CategorisedFeedContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for one category's videos: saved items are shown as they are, otherwise a search by
 * category yields the videos.
 */
public class CategorisedFeedPresenter extends FeedPresenter implements CategorisedFeedContract.Presenter {

    private final String categoryId;
    private final List<FeedItem> savedData;

    public CategorisedFeedPresenter(Context context, CategorisedFeedContract.View view, String categoryId,
                                    List<FeedItem> savedData, String categoryTitle) {
        super(context, view);
        this.categoryId = categoryId;
        this.savedData = savedData;
    }

    @Override
    public void onStart() {
        // Twelve saved items are shown with no network call; a null or empty list falls through to
        // a request.
        if (view != null && savedData != null && !savedData.isEmpty()) {
            view.hideLoadingViews();
            view.loadData(savedData);
        } else {
            onClickRetryView();
        }
    }

    @Override
    public void onClickRetryView() {
        // A new map on each call, because search writes its own keys into the map it is given.
        Map<String, String> options = new HashMap<>();
        options.put("videoCategoryId", categoryId);
        search(options);
    }
}
