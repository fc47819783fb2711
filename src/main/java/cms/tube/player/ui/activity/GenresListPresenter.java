/*
 * Presenter for the genres screen. It supplies a fixed, locally built list of genre entries
 * instead of fetching categories from the network. onStart and retry both build the list and hand
 * it to the view. onDestroy drops the view reference, after which loading does nothing.
 */
package cms.tube.player.ui.activity;

import android.content.Context;

import cms.tube.player.R;
import cms.tube.player.model.youtube.category.CategoryItem;
import cms.tube.player.model.youtube.category.Snippet;
import cms.tube.player.ui.contract.GenresListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Genres list Presenter
 */
public class GenresListPresenter implements GenresListContract.Presenter {

    /**
     * Not final because onDestroy clears it. Every use is guarded by a null check, so calls after
     * destroy are ignored.
     */
    private GenresListContract.View view;

    /**
     * Used only to resolve the genre title strings, so titles follow the device locale.
     */
    private final Context context;

    /**
     * Constructor
     *
     * @param context Context
     * @param view    View
     */
    public GenresListPresenter(Context context, GenresListContract.View view) {
        this.view = view;
        this.context = context;
    }

    /**
     * The list is rebuilt on every start, so the view receives a fresh list each time and should
     * replace its contents, not append.
     */
    @Override
    public void onStart() {
        loadGenres();
    }

    /**
     * Builds the fixed list of genres and hands it to the view
     */
    private void loadGenres() {

        // After onDestroy the view is null and the whole build is skipped.
        if (view != null) {
            List<CategoryItem> categoryItemList = new ArrayList<>();
            // Each entry holds only a localized title and a bundled drawable for its thumbnail; no
            // category id is set. The 22 genres are listed in a fixed display order.
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_pop)).setCustomThumbResId(R.drawable.genre_pop)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_rock)).setCustomThumbResId(R.drawable.genre_rock)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_hip_hop)).setCustomThumbResId(R.drawable.genre_hiphop)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_electro)).setCustomThumbResId(R.drawable.genre_electro)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_rap)).setCustomThumbResId(R.drawable.genre_rap)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_reggaeton)).setCustomThumbResId(R.drawable.genre_reggaeton)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_trance)).setCustomThumbResId(R.drawable.genre_trance_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_hardcore)).setCustomThumbResId(R.drawable.genre_hardcore)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_african_music)).setCustomThumbResId(R.drawable.genre_african_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_latin_pop)).setCustomThumbResId(R.drawable.genre_latin_pop)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_meditation)).setCustomThumbResId(R.drawable.genre_meditation_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_jazz)).setCustomThumbResId(R.drawable.genre_jazz)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_asian_music)).setCustomThumbResId(R.drawable.genre_asian_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_disco)).setCustomThumbResId(R.drawable.genre_disco)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_indie)).setCustomThumbResId(R.drawable.genre_indie_rock)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_christian)).setCustomThumbResId(R.drawable.genre_christian_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_alternative)).setCustomThumbResId(R.drawable.genre_alternative_rock)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_classical)).setCustomThumbResId(R.drawable.genre_classical_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_heavy_metal)).setCustomThumbResId(R.drawable.genre_heavy_metal)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_country)).setCustomThumbResId(R.drawable.genre_country)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_arabian_music)).setCustomThumbResId(R.drawable.genre_arabian_music)));
            categoryItemList.add(new CategoryItem().withSnippet(new Snippet().withTitle(context.getString(R.string.genres_blues)).setCustomThumbResId(R.drawable.genre_blues)));

            // The loading indicator is hidden before the data is passed in, because this source
            // never fails and needs no error state.
            view.hideLoadingViews();
            view.loadData(categoryItemList);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the view so the presenter keeps no reference to a destroyed screen.
        view = null;
    }

    @Override
    public void onClickRetryView() {
        // Retry rebuilds the same fixed list, because nothing in loadGenres can fail.
        loadGenres();
    }
}
