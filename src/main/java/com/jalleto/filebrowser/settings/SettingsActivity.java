/*
 * Builds a one-item preference screen in code: a list that stores the chosen theme under
 * "preference_theme" in the default preferences. Each entry's stored value is a style resource id
 * written as a decimal string, the form ThemeSettings.getTheme turns back into an int with
 * Integer.parseInt.
 */
package com.jalleto.filebrowser.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.vegasfly.filebrowser.R;

/**
 * The settings screen: the theme that every screen follows.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        ListPreference theme = new ListPreference(this);
        theme.setKey("preference_theme");
        theme.setTitle(R.string.theme);
        theme.setDialogTitle(R.string.theme);
        // "%s" makes the summary show the label of the current entry.
        theme.setSummary("%s");
        theme.setEntries(new CharSequence[] {getString(R.string.theme_light), getString(R.string.theme_ultra)});
        // The values are the style ids themselves, as strings.
        theme.setEntryValues(new CharSequence[] {Integer.toString(R.style.ThemeLight), Integer.toString(R.style.ThemeUltra)});
        // This matches the fallback in ThemeSettings.getTheme, so an unset preference reads the
        // same in both places.
        theme.setDefaultValue(Integer.toString(R.style.ThemeUltra));
        screen.addPreference(theme);
        setPreferenceScreen(screen);
    }
}
