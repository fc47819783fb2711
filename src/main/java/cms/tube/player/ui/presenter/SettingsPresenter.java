/*
 * Binds the settings screen to one AppGeneralSettings object, read from AppPreference when the
 * presenter is built. Each checkbox handler changes that object and writes it back at once. The
 * popup size is only set on the object, and reaches storage with the next saveSettings call. View
 * calls check the view first, because onDestroy clears it.
 */
package cms.tube.player.ui.presenter;

import android.content.Context;

import cms.tube.player.model.AppGeneralSettings;
import cms.tube.player.ui.contract.SettingsContract;
import cms.tube.player.util.AppPreference;

/**
 * Presenter for the settings screen. Each box is saved as soon as it is ticked.
 */
public class SettingsPresenter implements SettingsContract.Presenter {

    private final AppPreference appPreference;
    /**
     * Loaded once in the constructor and then changed in place; saveSettings writes this same
     * object.
     */
    private final AppGeneralSettings appGeneralSettings;
    private SettingsContract.View view;

    public SettingsPresenter(Context context, SettingsContract.View view) {
        this.view = view;
        this.appPreference = new AppPreference(context);
        this.appGeneralSettings = appPreference.getGeneralSettings();
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.loadData(appGeneralSettings);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onClickFeedbackButton() {
        if (view != null) {
            view.showEmailApp();
        }
    }

    @Override
    public void onClickAboutUs() {
        if (view != null) {
            view.showAboutUsDialog();
        }
    }

    /**
     * The theme is applied when the activity is created, so a change recreates it.
     */
    @Override
    public void onClickDarkThemeCheckBox(boolean isChecked) {
        appGeneralSettings.setDarkTheme(isChecked);
        // The save runs before recreateUI, so the recreated activity reads the new theme value.
        saveSettings();
        if (view != null) {
            view.recreateUI();
        }
    }

    @Override
    public void onClickAutoPlayCheckBox(boolean isChecked) {
        appGeneralSettings.setAutoPlay(isChecked);
        saveSettings();
    }

    @Override
    public void onClickWifiOnlyCheckBox(boolean isChecked) {
        appGeneralSettings.setWifiOnlyPlay(isChecked);
        saveSettings();
    }

    @Override
    public void onClickPopupPlayerSize() {
        if (view != null) {
            view.showPlayerSizeList(appGeneralSettings);
        }
    }

    @Override
    public void setPopupPlayerSize(int popupPlayerSize) {
        // Not saved here; the choice is stored only by a later saveSettings call.
        appGeneralSettings.setPopupPlayerSizeSelectedIndex(popupPlayerSize);
    }

    @Override
    public void onClickPrimaryColor() {
        if (view != null) {
            view.showPrimaryColorPicker();
        }
    }

    @Override
    public void onClickAccentColor() {
        if (view != null) {
            view.showAccentColorPicker();
        }
    }

    @Override
    public void saveSettings() {
        // Writes the whole object, so any pending change, such as the popup size, is stored with
        // it.
        appPreference.saveGeneralSettings(appGeneralSettings);
    }
}
