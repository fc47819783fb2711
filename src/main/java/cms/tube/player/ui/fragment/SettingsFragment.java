/*
 * Settings screen that binds checkboxes and rows to a SettingsContract.Presenter, which loads
 * AppGeneralSettings and hands them back through loadData. Colour pickers, the status bar toggle
 * and activity restarts go to the host activity through OnFragmentInteractionListener, which
 * onAttach requires the host to implement. The presenter is created in onActivityCreated with the
 * application context and released in onDestroy; the view callbacks check it first, so actions
 * after onDestroy do nothing.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.AppGeneralSettings;
import cms.tube.player.ui.contract.SettingsContract;
import cms.tube.player.ui.presenter.SettingsPresenter;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.MaterialDialog;

public class SettingsFragment extends Fragment implements SettingsContract.View {

    /**
     * Class name available as a tag, for example for finding this fragment by tag.
     */
    public static final String TAG = SettingsFragment.class.getName();
    private static final String FEEDBACK_EMAIL = "feedback@mail.example";
    private static final String FEEDBACK_EMAIL_SUBJECT = "Playback Video Player Feedback";
    /**
     * Email MIME type, so the feedback chooser offers mail apps.
     */
    private final static String EMAIL_INTENT_TYPE = "message/rfc822";

    private SettingsContract.Presenter mPresenter;
    private CheckBox mWifiOnlyCheckbox;
    private CheckBox coloredStatusbar, darkThemeCheckBox, autoPlayCheckBox;
    private OnFragmentInteractionListener mListener;

    private int DELAY_THEME_APPLY = 350;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
        mWifiOnlyCheckbox = (CheckBox) mRootView.findViewById(R.id.wifiOnlyCheckbox);
        autoPlayCheckBox = (CheckBox) mRootView.findViewById(R.id.autoPlayCheckBox);
        darkThemeCheckBox = (CheckBox) mRootView.findViewById(R.id.darkThemeCheckBox);
        coloredStatusbar = (CheckBox) mRootView.findViewById(R.id.coloredStatusbarCheckBox);
        // Each row only forwards its click to the presenter; the presenter decides which show
        // method to call back.
        mRootView.findViewById(R.id.settingsPopupPlayerSize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onClickPopupPlayerSize();
                }
            }
        });
        mRootView.findViewById(R.id.settingsFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onClickFeedbackButton();
                }
            }
        });
        mRootView.findViewById(R.id.settingsAboutUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onClickAboutUs();
                }
            }
        });
        mRootView.findViewById(R.id.settingsPrimaryColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onClickPrimaryColor();
                }
            }
        });
        mRootView.findViewById(R.id.settingsAcentColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onClickAccentColor();
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnFragmentInteractionListener.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context is passed, so the presenter holds no reference to the activity.
        mPresenter = new SettingsPresenter(getActivity().getApplicationContext(), this);
        mPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared together with the presenter, which is why the colour-picker
        // methods can check only mPresenter before using mListener.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
            mListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadData(AppGeneralSettings appGeneralSettings) {
        // These two listeners are removed before setChecked, so filling in the stored values does
        // not send a status bar update or a theme change back.
        coloredStatusbar.setOnCheckedChangeListener(null);
        darkThemeCheckBox.setOnCheckedChangeListener(null);
        mWifiOnlyCheckbox.setChecked(appGeneralSettings.isWifiOnlyPlay());
        darkThemeCheckBox.setChecked(appGeneralSettings.isDarkTheme());
        // The status bar checkbox reads the theme library's Config under the current theme key
        // instead of AppGeneralSettings.
        coloredStatusbar.setChecked(Config.coloredStatusBar(getActivity(), getATEKey(appGeneralSettings)));
        autoPlayCheckBox.setChecked(appGeneralSettings.isAutoPlay());
        // Listeners are attached after the values are set, so only later user changes reach the
        // listener and presenter.
        coloredStatusbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.updateStatusBarColor(isChecked);
                }
            }
        });
        mWifiOnlyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter != null) {
                    mPresenter.onClickWifiOnlyCheckBox(isChecked);
                }
            }
        });
        autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter != null) {
                    mPresenter.onClickAutoPlayCheckBox(isChecked);
                }
            }
        });
        darkThemeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPresenter != null) {
                    mPresenter.onClickDarkThemeCheckBox(isChecked);
                }
            }
        });
    }

    /**
     * Selects the theme-library config key: the dark theme string when dark theme is on, otherwise
     * the light one.
     */
    private String getATEKey(AppGeneralSettings appGeneralSettings) {
        return appGeneralSettings.isDarkTheme() ? getString(R.string.theme_dark) : getString(R.string.theme_light);
    }

    @Override
    public void showPlayerSizeList(AppGeneralSettings appGeneralSettings) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_title_popup_player_list)
                .items(R.array.popup_player_size_list)
                .itemsCallbackSingleChoice(appGeneralSettings.getPopupPlayerSizeSelectedIndex(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                        if (mPresenter != null) {
                            mPresenter.setPopupPlayerSize(which);
                            mPresenter.saveSettings();
                            Toast.makeText(getActivity(), R.string.toast_settings_warning_msg, Toast.LENGTH_SHORT).show();
                        }
                        // Returns true whether or not a presenter was there to save the choice.
                        return true;
                    }
                })
                .positiveText(R.string.dialog_button_ok)
                .negativeText(R.string.dialog_button_cancel)
                .show();
    }

    @Override
    public void showAboutUsDialog() {
        if (mPresenter != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title_about_us)
                    .setMessage(R.string.dialog_message_about_us)
                    .setPositiveButton(R.string.dialog_button_ok, null)
                    .create()
                    .show();
        }
    }

    @Override
    public void showEmailApp() {
        if (mPresenter != null) {
            // ShareCompat builds a send intent with the email type, feedback recipient and
            // subject, then opens a chooser with the given title.
            ShareCompat.IntentBuilder.from(getActivity())
                    .setType(EMAIL_INTENT_TYPE)
                    .addEmailTo(FEEDBACK_EMAIL)
                    .setSubject(FEEDBACK_EMAIL_SUBJECT)
                    .setChooserTitle(R.string.dialog_title_email_intent)
                    .startChooser();
        }
    }

    @Override
    public void showPrimaryColorPicker() {
        if (mPresenter != null) {
            // Opening the picker is left to the host activity.
            mListener.showPrimaryColorPicker();
        }
    }

    @Override
    public void showAccentColorPicker() {
        if (mPresenter != null) {
            mListener.showAccentColorPicker();
        }
    }

    @Override
    public void recreateUI() {
        if (mPresenter != null) {
            // Both the light and the dark theme keys are marked changed in Config before the host
            // is asked to restart the activity.
            Config.markChanged(getActivity(), getString(R.string.theme_light));
            Config.markChanged(getActivity(), getString(R.string.theme_dark));
            if (mListener != null) {
                mListener.restartActivity();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void showPrimaryColorPicker();

        void showAccentColorPicker();

        void restartActivity();

        void updateStatusBarColor(boolean enabled);
    }
}
