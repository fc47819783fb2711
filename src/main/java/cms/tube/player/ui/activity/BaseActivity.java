/*
 * Base activity that applies a light or dark App Theme Engine theme and offers toolbar helpers.
 * onCreate registers both named theme configs once, reads the dark-theme setting, and only then
 * calls the parent. The parent applies the theme chosen by getATEKey. Subclasses call setupToolbar
 * before setupBackButton, because the back button is attached to the stored toolbar.
 */
package cms.tube.player.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cms.tube.player.R;
import cms.tube.player.util.AppPreference;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.ATEActivity;

public abstract class BaseActivity extends ATEActivity {

    /**
     * Passed to isConfigured. A stored config that matches this version is left alone, so raising
     * the number makes both configs be written again.
     */
    private static final int ATE_CONFIG_VERSION = 1;
    private boolean isDarkTheme;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Each config is built and committed under its theme-name key only when it is not yet
        // stored for this version, so a normal launch skips both builders.
        if (!ATE.config(this, getString(R.string.theme_light)).isConfigured(ATE_CONFIG_VERSION)) {
            ATE.config(this, getString(R.string.theme_light))
                    .activityTheme(R.style.AppThemeLight)
                    .primaryColorRes(R.color.colorPrimary)
                    .accentColorRes(R.color.colorAccent)
                    .coloredNavigationBar(false)
                    .coloredStatusBar(true)
                    .autoGeneratePrimaryDark(true)
                    .commit();
        }

        if (!ATE.config(this, getString(R.string.theme_dark)).isConfigured(ATE_CONFIG_VERSION)) {
            ATE.config(this, getString(R.string.theme_dark))
                    .activityTheme(R.style.AppThemeDark)
                    .primaryColorRes(R.color.colorPrimaryDarkTheme)
                    .accentColorRes(R.color.colorAccentDarkTheme)
                    .coloredNavigationBar(false)
                    .autoGeneratePrimaryDark(true)
                    .coloredStatusBar(true)
                    .commit();
        }

        AppPreference appPreference = new AppPreference(getApplicationContext());
        // The flag must be set before super.onCreate, because getATEKey reads it when the parent
        // applies the theme.
        isDarkTheme = appPreference.getGeneralSettings().isDarkTheme();

        super.onCreate(savedInstanceState);
    }


    /**
     * To setup Toolbar
     */
    void setupToolbar() {
        // Subclass layouts need a Toolbar with id toolbar; this field is null until this runs.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * To show the Back button
     */
    void setupBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Throws if setupToolbar has not run first, since toolbar would still be null.
        toolbar.setNavigationOnClickListener(new BackNavigationListener());
    }

    /**
     * Sets the default back arrow first, then swaps its icon for the given drawable resource.
     */
    void setupBackButton(int res) {
        setupBackButton();
        toolbar.setNavigationIcon(res);
    }

    @Override
    public final String getATEKey() {
        // Final, so every subclass follows the stored setting. The same strings name the configs
        // registered in onCreate.
        return isDarkTheme ? getString(R.string.theme_dark) : getString(R.string.theme_light);
    }

    /**
     * Back Listener
     */
    class BackNavigationListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
