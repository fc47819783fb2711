/*
 * Pairs a presenter whose only action beyond the lifecycle is retry with a view that shows loading
 * states and a list of CategoryItem.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.youtube.category.CategoryItem;

import java.util.List;

public interface CategoryContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickRetryView();
    }

    interface View extends BaseContract.BaseView {
        void showToast(String message);

        void showRetryView();

        void showProgressView();

        void hideLoadingViews();

        void showNoItemsFoundView();

        void loadData(List<CategoryItem> genresCategoryItems);
    }
}
