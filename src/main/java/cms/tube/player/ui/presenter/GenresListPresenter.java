/*
 * Supplies the genre screen with a hard-coded set of genre entries, each built locally from a
 * string-resource title and a drawable thumbnail, with no network or database access. onStart and
 * onClickRetryView both run the same build-and-deliver routine, so a retry rebuilds and re-sends
 * an identical list. onDestroy drops the view reference, after which both entry points do nothing.
 * The context is kept for the presenter's whole life and is used only to resolve the titles.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.R;
import cms.tube.player.model.youtube.category.CategoryItem;
import cms.tube.player.model.youtube.category.Snippet;
import cms.tube.player.ui.contract.GenresListContract;

import java.util.ArrayList;
import java.util.List;

public class GenresListPresenter implements GenresListContract.Presenter {

    /**
     * Resolves the localized genre titles each time the list is built; unlike the view, it is not
     * cleared in onDestroy.
     */
    private final Context context;
    /**
     * Set by the constructor and nulled by onDestroy; loadGenres checks it before building
     * anything.
     */
    private GenresListContract.View view;

    public GenresListPresenter(Context context, GenresListContract.View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onStart() {
        // Delivery finishes inside this call, because no asynchronous work is started.
        loadGenres();
    }

    /**
     * Builds a fixed list and hands it to the view synchronously. It does nothing once onDestroy
     * has cleared the view.
     */
    private void loadGenres() {
        if (view != null) {
            // A new list is created on every call, so a retry never mutates a list the view
            // already received.
            List<CategoryItem> categoryItemList = new ArrayList<>();
            // The order of these add calls fixes the display order: 21 entries, pop first and
            // blues last. Each entry carries only a snippet with a title and a custom thumbnail
            // resource id, set through chained builder calls.
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_pop)).setCustomThumbResId(R.drawable.genre_pop)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_rock)).setCustomThumbResId(R.drawable.genre_rock)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_hip_hop)).setCustomThumbResId(R.drawable.genre_hiphop)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_electro)).setCustomThumbResId(R.drawable.genre_electro)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_rap)).setCustomThumbResId(R.drawable.genre_rap)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_reggaeton)).setCustomThumbResId(R.drawable.genre_reggaeton)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_trance)).setCustomThumbResId(R.drawable.genre_trance_music)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_hardcore)).setCustomThumbResId(R.drawable.genre_hardcore)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_african_music)).setCustomThumbResId(R.drawable.genre_african_music)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_latin_pop)).setCustomThumbResId(R.drawable.genre_latin_pop)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_meditation)).setCustomThumbResId(R.drawable.genre_meditation_music)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_jazz)).setCustomThumbResId(R.drawable.genre_jazz)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_asian_music)).setCustomThumbResId(R.drawable.genre_asian_music)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_disco)).setCustomThumbResId(R.drawable.genre_disco)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_indie)).setCustomThumbResId(R.drawable.genre_indie_rock)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_christian)).setCustomThumbResId(R.drawable.genre_christian_music)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_alternative)).setCustomThumbResId(R.drawable.genre_alternative_rock)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_classical)).setCustomThumbResId(R.drawable.genre_classical_music)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_heavy_metal)).setCustomThumbResId(R.drawable.genre_heavy_metal)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_country)).setCustomThumbResId(R.drawable.genre_country)));
            categoryItemList.add(new CategoryItem().withSnippet(
                    new Snippet().withTitle(context.getString(R.string.genres_blues)).setCustomThumbResId(R.drawable.genre_blues)));
            // Loading indicators are hidden before the data is handed over; the list always has 21
            // entries, so there is no empty-state branch.
            view.hideLoadingViews();
            view.loadData(categoryItemList);
        }
    }

    @Override
    public void onDestroy() {
        // After this, loadGenres skips all work, so a late onStart or retry click cannot reach a
        // destroyed view.
        view = null;
    }

    @Override
    public void onClickRetryView() {
        // Re-runs the same synchronous build and yields the same 21 entries as onStart.
        loadGenres();
    }
}
