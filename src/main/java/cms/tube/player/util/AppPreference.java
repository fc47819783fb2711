/*
 * Stores the general settings as one JSON string under a single key in a private SharedPreferences
 * file, with Gson converting in both directions. Each read returns a new object, so changes
 * persist only when passed back to saveGeneralSettings.
 */
package cms.tube.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import cms.tube.player.model.AppGeneralSettings;

import com.google.gson.Gson;

/**
 * The general settings, kept as Gson JSON in SharedPreferences.
 */
public class AppPreference {

    private static final String PREFERENCE_NAME = "app_preference";
    private static final String KEY_GENERAL_SETTINGS = "general_settings";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored settings, or the defaults of AppGeneralSettings when none are stored.
     */
    public AppGeneralSettings getGeneralSettings() {
        String json = preferences.getString(KEY_GENERAL_SETTINGS, null);
        if (json == null) {
            return new AppGeneralSettings();
        }
        return gson.fromJson(json, AppGeneralSettings.class);
    }

    public void saveGeneralSettings(AppGeneralSettings appGeneralSettings) {
        // The whole object replaces the stored string. apply commits in the background and reports
        // no result.
        preferences.edit().putString(KEY_GENERAL_SETTINGS, gson.toJson(appGeneralSettings)).apply();
    }
}
