/*
 * Hosts the favourites list fragment under a toolbar with a back button, and fades out when it
 * closes.
 */
package cms.tube.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cms.tube.player.R;
import cms.tube.player.ui.fragment.FavListFragment;

public class FavListActivity extends BaseActivity implements FavListFragment.OnListFragmentInteractionListener {

    public static Intent getNewActivityIntent(Context context) {
        return new Intent(context, FavListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list);
        setupToolbar();
        setupBackButton();

        // After a configuration change the fragment manager restores the fragment, so adding one
        // only when none exists keeps it from being stacked twice.
        FavListFragment favListFragment = (FavListFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer);

        if (favListFragment == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contentContainer, FavListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
