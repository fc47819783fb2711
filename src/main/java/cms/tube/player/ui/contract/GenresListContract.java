/*
 * Pairs a presenter with only a retry action beyond the lifecycle and a view that lists
 * CategoryItem entries with loading states.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.youtube.category.CategoryItem;

import java.util.List;

public interface GenresListContract {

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
