package com.jalleto.filebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalleto.filebrowser.settings.ThemeSettings;

/**
 * A generic actionbar activity for setting the themes.
 */
public abstract class ThemableActivity extends AppCompatActivity {

    // The theme loaded in onCreate(); onResume() compares it with the current
    // setting and reloads the activity if they are not the same.
    private int themeId;

    /**
     * finish() comes before startActivity(), and overridePendingTransition(0, 0) hides the swap.
     * The new intent carries none of the old intent's extras.
     */
    protected void restartActivity() {
        onSaveInstanceState(new Bundle());
        Intent intent = new Intent(this, getClass());
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() must run before getTheme() reads the setting.
        ThemeSettings.init(this);

        // Save the currently loaded theme.
        themeId = ThemeSettings.getTheme();
        // setTheme() must come before super.onCreate() so views are created with the chosen theme.
        setTheme(themeId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts when the theme setting changed while this activity was away.
        if (themeId != ThemeSettings.getTheme()) {
            restartActivity();
        }
    }
}
