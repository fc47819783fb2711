// Stand-in for the App Theme Engine library's Config: a per-key theme configuration kept in
// SharedPreferences (file "ate_" + key), with an editor (ATE.config(..)...commit()) and static readers.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Config {
    private static final String ACTIVITY_THEME = "activity_theme";
    private static final String PRIMARY_COLOR = "primary_color";
    private static final String ACCENT_COLOR = "accent_color";
    private static final String COLORED_STATUS_BAR = "colored_status_bar";
    private static final String COLORED_NAV_BAR = "colored_navigation_bar";
    private static final String AUTO_PRIMARY_DARK = "auto_generate_primary_dark";
    private static final String VERSION = "config_version";
    private static final String CHANGED = "changed_at";

    private static final int DEFAULT_PRIMARY = 0xFF3F51B5;
    private static final int DEFAULT_ACCENT = 0xFFFF4081;

    /*
     * Config versions. The app asks isConfigured(version) on one editor and then writes the config
     * through a fresh editor from ATE.config, so the version asked is remembered per key here (not on
     * the editor), and commit() stores it. BaseActivity's first start therefore runs: isConfigured(1)
     * is false (nothing stored) and remembers 1, the full config is committed with version 1, and every
     * later start finds 1 stored and skips the write. A commit for a key whose version was never asked
     * in this process keeps the stored version (or stores none), so an early colour commit does not
     * mark a key configured before its full config is written.
     */
    private static final Map<String, Integer> ASKED_VERSIONS =
            Collections.synchronizedMap(new HashMap<String, Integer>());

    private final Context context;
    private final String key;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor edit;

    Config(Context context, String key) {
        this.context = context;
        this.key = key;
        this.prefs = prefs(context, key);
        this.edit = prefs.edit();
    }

    // ---- editor ----

    public Config activityTheme(int styleRes) {
        edit.putInt(ACTIVITY_THEME, styleRes);
        return this;
    }

    public Config primaryColor(int color) {
        edit.putInt(PRIMARY_COLOR, color);
        return this;
    }

    public Config primaryColorRes(int colorRes) {
        return primaryColor(ContextCompat.getColor(context, colorRes));
    }

    public Config accentColor(int color) {
        edit.putInt(ACCENT_COLOR, color);
        return this;
    }

    public Config accentColorRes(int colorRes) {
        return accentColor(ContextCompat.getColor(context, colorRes));
    }

    public Config coloredStatusBar(boolean colored) {
        edit.putBoolean(COLORED_STATUS_BAR, colored);
        return this;
    }

    public Config coloredNavigationBar(boolean colored) {
        edit.putBoolean(COLORED_NAV_BAR, colored);
        return this;
    }

    public Config autoGeneratePrimaryDark(boolean generate) {
        edit.putBoolean(AUTO_PRIMARY_DARK, generate);
        return this;
    }

    /** True when this key was committed with this version; remembers the version for commit(). */
    public boolean isConfigured(int version) {
        ASKED_VERSIONS.put(key, version);
        return prefs.contains(VERSION) && prefs.getInt(VERSION, 0) == version;
    }

    /** Writes the values set on this editor, the asked version, and a new "changed" stamp. */
    public void commit() {
        Integer version = ASKED_VERSIONS.get(key);
        if (version != null) {
            edit.putInt(VERSION, version);
        }
        edit.putLong(CHANGED, nextStamp(prefs));
        edit.commit();
    }

    // ---- readers ----

    /** The stored activity theme style, or 0 when none. */
    public static int activityTheme(Context context, String key) {
        return prefs(context, key).getInt(ACTIVITY_THEME, 0);
    }

    public static int primaryColor(Context context, String key) {
        return prefs(context, key).getInt(PRIMARY_COLOR, DEFAULT_PRIMARY);
    }

    /** The primary darkened (each RGB channel * 0.8) when auto-generated (the default), else the primary. */
    public static int primaryColorDark(Context context, String key) {
        int primary = primaryColor(context, key);
        if (!prefs(context, key).getBoolean(AUTO_PRIMARY_DARK, true)) {
            return primary;
        }
        return Color.argb(Color.alpha(primary), (int) (Color.red(primary) * 0.8f),
                (int) (Color.green(primary) * 0.8f), (int) (Color.blue(primary) * 0.8f));
    }

    public static int accentColor(Context context, String key) {
        return prefs(context, key).getInt(ACCENT_COLOR, DEFAULT_ACCENT);
    }

    public static boolean coloredStatusBar(Context context, String key) {
        return prefs(context, key).getBoolean(COLORED_STATUS_BAR, true);
    }

    public static boolean coloredNavigationBar(Context context, String key) {
        return prefs(context, key).getBoolean(COLORED_NAV_BAR, false);
    }

    /** Bumps the key's "changed" stamp, so ATEActivity screens on that key recreate when resumed. */
    public static void markChanged(Context context, String key) {
        SharedPreferences p = prefs(context, key);
        p.edit().putLong(CHANGED, nextStamp(p)).commit();
    }

    /** The key's "changed" stamp: strictly increases on every commit() or markChanged(); 0 if never. */
    public static long changedAt(Context context, String key) {
        return prefs(context, key).getLong(CHANGED, 0L);
    }

    private static long nextStamp(SharedPreferences p) {
        // Wall time, but always above the previous stamp, so two changes in one millisecond differ.
        return Math.max(System.currentTimeMillis(), p.getLong(CHANGED, 0L) + 1);
    }

    private static SharedPreferences prefs(Context context, String key) {
        return context.getSharedPreferences("ate_" + key, Context.MODE_PRIVATE);
    }
}
