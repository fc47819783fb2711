/*
 * Tests the settings tab of the main activity: check boxes saved in preferences, per-theme status
 * bar settings from the theme engine, theme and colour changes that reach the toolbar, and the
 * popup size, feedback and about actions. The tests keep one ActivityController; start() builds a
 * new activity and opens the settings tab, and calling it again acts as a restart that must show
 * the saved values. settings() reopens the tab on whatever activity the controller now holds, so
 * it also works after the activity recreates itself.
 */
package cms.tube.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.ui.activity.MainActivity;
import cms.tube.player.util.AppPreference;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends StandInTest {

    /**
     * Holds the current activity; start() replaces it and settings() reads from it.
     */
    private ActivityController<MainActivity> controller;

    private View settings() {
        // Runs pending main-looper work, such as a recreation, before the tab is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(MainActivity.TAB_SETTINGS).select();
        // The settings tab fragment is found by the tag "tab_6".
        return activity.getSupportFragmentManager().findFragmentByTag("tab_6").getView();
    }

    private View start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return settings();
    }

    private boolean checked(View root, int id) {
        return ((CheckBox) root.findViewById(id)).isChecked();
    }

    @Test
    public void boxesAreSavedAndShownAfterRestart() {
        View root = start();
        root.findViewById(R.id.wifiOnlyCheckbox).performClick();
        // The click is saved to preferences at once, not only when the screen closes.
        assertTrue(new AppPreference(controller.get()).getGeneralSettings().isWifiOnlyPlay());
        // One click leaves auto play and coloured status bar unchecked, so both start checked.
        root.findViewById(R.id.autoPlayCheckBox).performClick();
        root.findViewById(R.id.coloredStatusbarCheckBox).performClick();
        assertFalse(checked(settings(), R.id.coloredStatusbarCheckBox));

        // A new activity must read the saved values back instead of the defaults.
        root = start();
        assertTrue(checked(root, R.id.wifiOnlyCheckbox));
        assertFalse(checked(root, R.id.autoPlayCheckBox));
        assertFalse(checked(root, R.id.darkThemeCheckBox));
        assertFalse(checked(root, R.id.coloredStatusbarCheckBox));
        // With coloured status bar off for the light theme, the status bar is black.
        assertFalse(Config.coloredStatusBar(controller.get(), "light_theme"));
        assertEquals(Color.BLACK, controller.get().getWindow().getStatusBarColor());
    }

    @Test
    public void eachThemeKeepsItsOwnStatusBarBox() {
        start().findViewById(R.id.coloredStatusbarCheckBox).performClick();
        settings().findViewById(R.id.darkThemeCheckBox).performClick();
        // The light theme's box was unchecked, yet after switching to dark it shows checked,
        // because the dark theme keeps its own setting.
        assertTrue(checked(settings(), R.id.coloredStatusbarCheckBox));
        assertTrue(Config.coloredStatusBar(controller.get(), "dark_theme"));
    }

    @Test
    public void darkThemeRecreatesTheActivityDark() {
        // Checking dark theme recreates the activity; settings() then reads the new one.
        start().findViewById(R.id.darkThemeCheckBox).performClick();
        View root = settings();
        MainActivity activity = controller.get();
        assertTrue(checked(root, R.id.darkThemeCheckBox));
        int dark = ContextCompat.getColor(activity, R.color.colorPrimaryDarkTheme);
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The recreated activity's theme attribute colorPrimary must resolve to the dark primary
        // colour.
        assertEquals(dark, primary.data);
        assertEquals(dark, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertTrue(checked(start(), R.id.darkThemeCheckBox));
    }

    @Test
    public void popupPlayerSizeChoiceIsSaved() {
        start().findViewById(R.id.settingsPopupPlayerSize).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Small", dialog.getItems().get(0).toString());
        // Picks index 0, the "Small" entry, then confirms with the positive button.
        dialog.setSelectedIndex(0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, new AppPreference(context).getGeneralSettings().getPopupPlayerSizeSelectedIndex());
    }

    private ColorChooserDialog pick(int rowId, String tag, int color) {
        settings().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the colour chooser be shown so it can be found by its tag.
        ColorChooserDialog dialog = ColorChooserDialog.findVisible(controller.get().getSupportFragmentManager(), tag);
        // Calls the activity's colour callback directly instead of tapping a swatch.
        controller.get().onColorSelection(dialog, color);
        dialog.dismiss();
        return dialog;
    }

    @Test
    public void pickedColoursReachTheThemeAndTheToolbar() {
        start();
        pick(R.id.settingsPrimaryColor, ColorChooserDialog.TAG_PRIMARY, 0xFF00897B);
        // Reopening the tab idles the looper so the new primary colour reaches the toolbar.
        settings();
        assertEquals(0xFF00897B, ((ColorDrawable) controller.get().findViewById(R.id.toolbar).getBackground()).getColor());
        pick(R.id.settingsAcentColor, ColorChooserDialog.TAG_ACCENT, 0xFFFFC107);
        // The accent colour is stored in the theme engine config for the light theme.
        assertEquals(0xFFFFC107, Config.accentColor(controller.get(), "light_theme"));
    }

    @Test
    public void feedbackOpensEmailChooserAndAboutShowsDialog() {
        View root = start();
        root.findViewById(R.id.settingsFeedback).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped in a chooser and read back from the chooser's extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        root.findViewById(R.id.settingsAboutUs).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(controller.get().getString(R.string.dialog_message_about_us), message.getText().toString());
    }
}
