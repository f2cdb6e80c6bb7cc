/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, using the help screen's layout.
 * The app bar gets an up arrow and the policy title. The WebView is destroyed with the activity.
 */
package com.jalleto.filebrowser;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;

import com.vegasfly.filebrowser.R;

public class PrivacyPolicyActivity extends ThemableActivity {

    private ActionBar actionBar;
    private WebView policyWebView;

    /**
     * Sets up the app bar.
     */
    public void setupActionBar() {
        actionBar = getSupportActionBar();
        // The bar is null when the theme has none, and then there is nothing to set up.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.privacy_policy));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Setup view and load the policy page.
        policyWebView = (WebView) findViewById(R.id.webView);
        policyWebView.loadUrl("file:///android_asset/x/privacypolicy.html");

        // Setup actionbar.
        setupActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity goes away.
        policyWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
