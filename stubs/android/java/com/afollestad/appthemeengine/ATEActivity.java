// Stand-in for the App Theme Engine library's ATEActivity: applies the activity theme and colours
// stored in Config under getATEKey(), and recreates itself when that config has changed.
package com.afollestad.appthemeengine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ATEActivity extends AppCompatActivity {
    /** The key's "changed" stamp when this activity applied its config. */
    private long appliedStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String key = getATEKey();
        int theme = Config.activityTheme(this, key);
        if (theme != 0) {
            setTheme(theme);
        }
        appliedStamp = Config.changedAt(this, key);
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("deprecation") // bar colours: deprecated only on API 35+
    protected void onResume() {
        super.onResume();
        String key = getATEKey();
        if (Config.changedAt(this, key) > appliedStamp) {
            recreate();
            return;
        }
        int primary = Config.primaryColor(this, key);
        applyColors(getWindow().getDecorView(), primary, Config.accentColor(this, key));
        if (Build.VERSION.SDK_INT >= 21) {
            int dark = Config.primaryColorDark(this, key);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Config.coloredStatusBar(this, key) ? dark : Color.BLACK);
            window.setNavigationBarColor(Config.coloredNavigationBar(this, key) ? dark : Color.BLACK);
        }
    }

    /** The config key for this screen; null (the default) uses the "ate_null" config. */
    public String getATEKey() {
        return null;
    }

    private static void applyColors(View view, int primary, int accent) {
        if (view instanceof Toolbar) {
            view.setBackgroundColor(primary);
        } else if (view instanceof TabLayout) {
            view.setBackgroundColor(primary);
            ((TabLayout) view).setSelectedTabIndicatorColor(accent);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyColors(group.getChildAt(i), primary, accent);
            }
        }
    }
}
