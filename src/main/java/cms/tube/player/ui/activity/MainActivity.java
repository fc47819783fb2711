/*
 * Hosts seven tab fragments in one container and switches between them by hiding and showing them,
 * never by replacing them. onCreate adds all of them in one synchronous transaction on first
 * launch, then builds the tabs and selects the one whose fragment is visible. From then on, the
 * tab listener and showTab keep the tab strip and the visible fragment in step. A tapped category
 * pushes a feed fragment onto the back stack over the current tab, and showTab pops it before
 * switching. The search action hands its query to a tab fragment, while the colour pickers and the
 * status bar switch commit a theme change and recreate the activity.
 */
package cms.tube.player.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import cms.tube.player.R;
import cms.tube.player.model.youtube.category.CategoryItem;
import cms.tube.player.offline.OneFragment;
import cms.tube.player.ui.fragment.CategorisedFeedFragment;
import cms.tube.player.ui.fragment.CategoryFragment;
import cms.tube.player.ui.fragment.MyAccountFragment;
import cms.tube.player.ui.fragment.NewFragment;
import cms.tube.player.ui.fragment.PopularFragment;
import cms.tube.player.ui.fragment.SearchFragment;
import cms.tube.player.ui.fragment.SettingsFragment;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

/**
 * The launcher: a toolbar with the search action, the tabs, and one fragment per tab. Each tab's
 * fragment is added once; switching tabs hides and shows them.
 */
public class MainActivity extends BaseActivity implements CategoryFragment.OnListFragmentInteractionListener,
        SettingsFragment.OnFragmentInteractionListener, ColorChooserDialog.ColorCallback {

    /**
     * Tab positions. Each is both the index in TAB_TITLES and the suffix of its fragment's tag, so
     * the order here, in TAB_TITLES and in newTabFragment must match.
     */
    public static final int TAB_POPULAR = 0;
    public static final int TAB_NEW = 1;
    public static final int TAB_CATEGORIES = 2;
    public static final int TAB_SEARCH = 3;
    public static final int TAB_OFFLINE = 4;
    public static final int TAB_MY_ACCOUNT = 5;
    public static final int TAB_SETTINGS = 6;

    /**
     * A fragment's tag is this prefix plus its position, for example "tab_3" for the search tab,
     * which is how getTabFragment finds it again after recreation.
     */
    private static final String TAG_TAB = "tab_";
    private static final int[] TAB_TITLES = {R.string.title_popular, R.string.title_new, R.string.title_categories,
            R.string.title_search, R.string.title_offline, R.string.title_my_account, R.string.title_settings};

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();

        // After recreation the fragment manager restores the tab fragments with their hidden state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_TITLES.length; i++) {
                Fragment fragment = newTabFragment(i);
                transaction.add(R.id.contentContainer, fragment, TAG_TAB + i);
                if (i != TAB_POPULAR) {
                    transaction.hide(fragment);
                }
            }
            // commitNow rather than commit, so findFragmentByTag in the loop below already sees
            // these fragments; with a queued commit getTabFragment would return null there.
            transaction.commitNow();
        }

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for (int titleRes : TAB_TITLES) {
            // Tabs are added unselected, so none is selected before the visible fragment is known.
            tabLayout.addTab(tabLayout.newTab().setText(titleRes), false);
        }
        // Picks the tab whose fragment is not hidden; if every fragment is hidden, it stays on
        // popular.
        int selected = TAB_POPULAR;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            if (!getTabFragment(i).isHidden()) {
                selected = i;
            }
        }
        // The listener is attached only after this select, so restoring the selection does not run
        // showTab and does not pop the back stack.
        tabLayout.getTabAt(selected).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab still runs showTab, which closes a category feed
                // opened over it.
                showTab(tab.getPosition());
            }
        });
    }

    private Fragment newTabFragment(int position) {
        switch (position) {
            case TAB_POPULAR:
                return PopularFragment.newInstance();
            case TAB_NEW:
                return NewFragment.newInstance();
            case TAB_CATEGORIES:
                return CategoryFragment.newInstance();
            case TAB_SEARCH:
                return SearchFragment.newInstance("");
            case TAB_OFFLINE:
                return new OneFragment();
            case TAB_MY_ACCOUNT:
                return MyAccountFragment.newInstance();
            default:
                return SettingsFragment.newInstance();
        }
    }

    private Fragment getTabFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(TAG_TAB + position);
    }

    /**
     * Closes an open category feed, then shows this tab's fragment and hides the others.
     */
    private void showTab(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry, that is, any category feed together with its hiding of the
        // tab fragment. The pop is immediate, so the loop below works on tab fragments whose hide
        // has already been undone.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            if (i == position) {
                transaction.show(getTabFragment(i));
            } else {
                transaction.hide(getTabFragment(i));
            }
        }
        // Synchronous, so a following call, such as the search query handed to the search
        // fragment, sees the switch already applied.
        transaction.commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Selecting the search tab runs showTab through the tab listener, or through
                // onTabReselected if it is already selected, before the fragment gets the query.
                // Returning true marks the submit as handled.
                tabLayout.getTabAt(TAB_SEARCH).select();
                ((SearchFragment) getTabFragment(TAB_SEARCH)).onSubmitSearchQuery(query);
                searchItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
        return true;
    }

    /**
     * A tapped category opens its feed over the tabs; back returns to them.
     */
    @Override
    public void onListFragmentInteraction(CategoryItem item) {
        // A back-stack transaction, so back undoes both steps: the feed is removed and the tab
        // fragment is shown again. It uses commit because commitNow cannot be combined with
        // addToBackStack.
        getSupportFragmentManager().beginTransaction()
                .hide(getTabFragment(tabLayout.getSelectedTabPosition()))
                .add(R.id.contentContainer, CategorisedFeedFragment.newInstance(item.getId(), item.getSnippet().getTitle()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showPrimaryColorPicker() {
        new ColorChooserDialog.Builder(this, R.string.settings_primary_color)
                .preselect(Config.primaryColor(this, getATEKey()))
                .show(this);
    }

    @Override
    public void showAccentColorPicker() {
        new ColorChooserDialog.Builder(this, R.string.settings_accent_color)
                .accentMode(true)
                .preselect(Config.accentColor(this, getATEKey()))
                .show(this);
    }

    @Override
    public void restartActivity() {
        recreate();
    }

    @Override
    public void updateStatusBarColor(boolean enabled) {
        ATE.config(this, getATEKey()).coloredStatusBar(enabled).commit();
        // The new theme engine setting takes effect on the recreated activity.
        recreate();
    }

    /**
     * The picked colour is committed to the theme engine and shown at once.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, int selectedColor) {
        // Only the dialog from showAccentColorPicker is in accent mode, so its colour goes to the
        // accent setting and the other dialog's colour goes to the primary one.
        if (dialog.isAccentMode()) {
            ATE.config(this, getATEKey()).accentColor(selectedColor).commit();
        } else {
            ATE.config(this, getATEKey()).primaryColor(selectedColor).commit();
        }
        recreate();
    }

    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {
    }
}
