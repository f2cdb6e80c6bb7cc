/*
 * Hosts the browser fragment under a toolbar, lets it handle Back first, and opens the search,
 * settings and privacy policy screens from the options menu. onCreate sets the layout, then the
 * toolbar, then adds the fragment under the tag "BrowserFragment", which getFileBrowserHost later
 * looks up. Back falls through to the default only when that host is absent or declines.
 */
package com.jalleto.filebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.vegasfly.filebrowser.R;
import com.jalleto.filebrowser.fragments.BrowserFragment;
import com.jalleto.filebrowser.fragments.FileBrowserHost;
import com.jalleto.filebrowser.settings.SettingsActivity;

/**
 * The launcher: the main file browser under the toolbar.
 */
public class MainActivity extends ThemableActivity {

    /**
     * Must run after setContentView, since the toolbar is found in the layout that call inflates.
     */
    protected void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public FileBrowserHost getFileBrowserHost() {
        // Returns null until the fragment has been added; the tag must match the one used in
        // onCreate.
        return (FileBrowserHost) getSupportFragmentManager().findFragmentByTag("BrowserFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        // On a restore the fragment manager brings the fragment back by itself, so adding one here
        // would stack a second browser.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.browser_fragment_container, new BrowserFragment(), "BrowserFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        FileBrowserHost host = getFileBrowserHost();
        // The host returns false at the root path, which lets the activity finish as usual.
        if (host == null || !host.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
