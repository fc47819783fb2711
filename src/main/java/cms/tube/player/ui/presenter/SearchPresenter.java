package cms.tube.player.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import cms.tube.player.ui.contract.SearchContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for search: the query's videos, found by a search request, then their details.
 */
public class SearchPresenter extends FeedPresenter implements SearchContract.Presenter {

    private String query;

    public SearchPresenter(Context context, SearchContract.View view, String query) {
        super(context, view);
        this.query = query;
    }

    /**
     * A blank query shows nothing and asks nothing.
     */
    @Override
    public void onStart() {
        if (TextUtils.isEmpty(query)) {
            if (view != null) {
                view.hideLoadingViews();
            }
        } else {
            onClickRetryView();
        }
    }

    @Override
    public void onSubmitSearchQuery(String query) {
        this.query = query;
        onStart();
    }

    @Override
    public void onClickRetryView() {
        Map<String, String> options = new HashMap<>();
        options.put("q", query);
        search(options);
    }
}
