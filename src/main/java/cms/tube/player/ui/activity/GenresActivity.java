/*
 * Shows the genre fragment for one category. The category id and title arrive as intent extras,
 * and the title is also used as the toolbar title.
 */
package cms.tube.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cms.tube.player.R;
import cms.tube.player.ui.fragment.GenresFragment;

public class GenresActivity extends BaseActivity implements GenresFragment.OnFragmentInteractionListener {

    /**
     * Extra keys written by getNewActivityIntent and read back in onCreate. Callers should build
     * the intent with that method so the keys match.
     */
    public static final String ARG_CATEGORY_ID = "arg_category_id";
    public static final String ARG_CATEGORY_TITLE = "arg_category_title";

    public static Intent getNewActivityIntent(Context context, String categoryId, String categoryTitle) {
        Intent intent = new Intent(context, GenresActivity.class);
        intent.putExtra(ARG_CATEGORY_ID, categoryId);
        intent.putExtra(ARG_CATEGORY_TITLE, categoryTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genres);
        setupToolbar();
        setupBackButton();

        String categoryId = getIntent().getStringExtra(ARG_CATEGORY_ID);
        String categoryTitle = getIntent().getStringExtra(ARG_CATEGORY_TITLE);

        // A null or empty title leaves the toolbar's default title in place; the action bar exists
        // only after setupToolbar.
        if (!TextUtils.isEmpty(categoryTitle) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryTitle);
        }

        // The fragment is created from the extras only when the container is empty. A recreated
        // activity keeps the restored fragment and its arguments.
        GenresFragment genresFragment = (GenresFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer);

        if (genresFragment == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contentContainer, GenresFragment.newInstance(categoryId, categoryTitle))
                    .commit();
        }
    }

}
