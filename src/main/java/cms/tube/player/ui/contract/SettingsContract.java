/*
 * Declares the two sides of the settings screen. The presenter receives clicks on feedback, about,
 * theme, autoplay, Wi-Fi-only, popup size and color options, and saves settings. The view opens
 * dialogs, color pickers and the email app, rebuilds its UI and shows an AppGeneralSettings value.
 */
package cms.tube.player.ui.contract;

import cms.tube.player.model.AppGeneralSettings;

public interface SettingsContract {

    interface Presenter extends BaseContract.BasePresenter {
        void onClickFeedbackButton();

        void onClickAboutUs();

        void onClickDarkThemeCheckBox(boolean isChecked);

        void onClickAutoPlayCheckBox(boolean isChecked);

        void onClickWifiOnlyCheckBox(boolean isChecked);

        void onClickPopupPlayerSize();

        void setPopupPlayerSize(int popupPlayerSize);

        void onClickPrimaryColor();

        void onClickAccentColor();

        void saveSettings();
    }

    interface View extends BaseContract.BaseView {
        void showAboutUsDialog();

        void showEmailApp();

        void showPrimaryColorPicker();

        void showAccentColorPicker();

        void showPlayerSizeList(AppGeneralSettings appGeneralSettings);

        void recreateUI();

        void loadData(AppGeneralSettings appGeneralSettings) ;
    }
}
