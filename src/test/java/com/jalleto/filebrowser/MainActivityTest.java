/*
 * Drives MainActivity under Robolectric: browsing into a temporary folder and back up, Back at the
 * root, the privacy policy menu item, and a theme change made in settings. Navigator is a
 * process-wide singleton, so each test sets its folder before the activity starts, and the browser
 * reads that folder on resume.
 */
package com.jalleto.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalleto.filebrowser.adapters.FileListAdapter;
import com.jalleto.filebrowser.adapters.Navigator;
import com.jalleto.filebrowser.settings.SettingsActivity;
import com.vegasfly.filebrowser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void browsesIntoAFolderBackUpAndOpensAFile() throws Exception {
        File docs = folder.newFolder("docs");
        File notes = new File(docs, "notes.txt");
        notes.createNewFile();
        folder.newFile("a.txt");
        // This must come before setup, because the fragment lists the navigator's folder in
        // onResume.
        Navigator.getInstance().navigateTo(folder.getRoot().getAbsolutePath());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        FileListAdapter rows = (FileListAdapter) list.getAdapter();
        // The list is sorted by path, so a.txt comes first and the docs folder is row 1.
        assertEquals(Arrays.asList(new File(folder.getRoot(), "a.txt").getPath(), docs.getPath()), rows.getPaths());

        // Row 1 is docs, so the list becomes its single file.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(notes.getPath()), rows.getPaths());

        // Row 0 is notes.txt, a file; its txt extension maps to text/plain in the view intent.
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(notes), view.getData());
        assertEquals("text/plain", view.getType());

        // Back climbs from docs to the temporary root, which has two rows again, and the activity
        // stays open.
        activity.onBackPressed();
        assertEquals(2, rows.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAtTheRootLeaves() {
        // At the root the fragment returns false for Back, so the activity finishes.
        Navigator.getInstance().navigateTo(StoragePaths.rootPath);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyItemShowsTheBundledPage() throws Exception {
        ShadowActivity main = shadowOf(Robolectric.setupActivity(MainActivity.class));
        main.clickMenuItem(R.id.action_privacy_policy);
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, main.getNextStartedActivity()).setup().get();
        WebView page = (WebView) policy.findViewById(R.id.webView);
        // The next line also opens the asset, which throws if the page is not bundled.
        assertEquals("file:///android_asset/x/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        policy.getAssets().open("x/privacypolicy.html").close();
    }

    @Test
    public void choosingLightInSettingsRecreatesTheBrowserAndTheMusicPlayerLight() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((ListPreference) settings.findPreference("preference_theme")).setValueIndex(0);
        // The test expects this resume to finish the activity and start a new one, which is caught
        // as the next started activity.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        TypedValue light = new TypedValue();
        Robolectric.buildActivity(MainActivity.class, restart).setup().get().getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        // Nonzero data means isLightTheme resolved to true in the restarted activity's theme.
        assertTrue(light.data != 0);
        // The stored preference also reaches the player started next, whose song name is expected
        // in black.
        MusicPlayerActivityTest.play(1000);
        assertEquals(Color.BLACK, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.songName)).getCurrentTextColor());
    }
}
