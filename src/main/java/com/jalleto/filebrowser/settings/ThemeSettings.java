package com.jalleto.filebrowser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vegasfly.filebrowser.R;

/**
 * The theme setting: a style resource id, kept as a string under "preference_theme" in the
 * default shared preferences.
 */
public class ThemeSettings {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getTheme() {
        return Integer.parseInt(prefs.getString("preference_theme", Integer.toString(R.style.ThemeUltra)));
    }
}
