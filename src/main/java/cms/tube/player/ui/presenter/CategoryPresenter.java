/*
 * Fetches the video categories for the grid. onStart and retry both call fetchCategories, which
 * shows progress and enqueues one request. Its callbacks hide the loading views and pass the body
 * to handleResponse, or show retry with a network toast on failure. onDestroy clears the view, and
 * every callback checks it first, so answers that arrive later are dropped.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.AppController;
import cms.tube.player.R;
import cms.tube.player.model.youtube.category.CategoryResp;
import cms.tube.player.ui.contract.CategoryContract;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the category grid: one videoCategories request.
 */
public class CategoryPresenter implements CategoryContract.Presenter {

    private final Context context;
    /**
     * Not final because onDestroy clears it.
     */
    private CategoryContract.View view;

    public CategoryPresenter(Context context, CategoryContract.View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onStart() {
        fetchCategories();
    }

    private void fetchCategories() {
        // With no view, no request is sent at all.
        if (view != null) {
            view.showProgressView();
            Map<String, String> options = new HashMap<>();
            options.put("key", "YOUR_YOUTUBE_API_KEY");
            options.put("part", "snippet");
            // Asks for the category list of one region, the US.
            options.put("regionCode", "US");
            AppController.getApiService().getCategoryList("https://www.googleapis.com/youtube/v3/videoCategories", options).enqueue(new Callback<CategoryResp>() {
                @Override
                public void onResponse(Call<CategoryResp> call, Response<CategoryResp> response) {
                    // The answer can arrive after onDestroy; it is then ignored.
                    if (view != null) {
                        view.hideLoadingViews();
                        // Called only under this check, which is why handleResponse can use the
                        // view without one.
                        handleResponse(response.body());
                    }
                }

                @Override
                public void onFailure(Call<CategoryResp> call, Throwable t) {
                    if (view != null) {
                        view.showRetryView();
                        view.showToast(context.getString(R.string.toast_msg_network_error));
                    }
                }
            });
        }
    }

    /**
     * A missing body is shown like a network failure, an empty list as the empty state.
     */
    private void handleResponse(CategoryResp body) {
        if (body != null && body.getItems() != null) {
            if (body.getItems().size() > 0) {
                view.loadData(body.getItems());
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
    }

    @Override
    public void onClickRetryView() {
        // Each retry enqueues a new request with fresh options.
        fetchCategories();
    }
}
