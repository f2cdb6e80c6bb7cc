/*
 * Checks that a get-content request for any openable type resolves to PickerActivity. The activity
 * shows one browser fragment with a subtitle and hands back the tapped file. The test goes into
 * Pictures, back out, in again, then taps the photo, which sets RESULT_OK with the file's URI and
 * finishes.
 */
package com.jalleto.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.jalleto.filebrowser.adapters.FileListAdapter;
import com.jalleto.filebrowser.adapters.Navigator;
import com.vegasfly.filebrowser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void handsBackTheFileTapped() throws Exception {
        File photo = new File(folder.newFolder("Pictures"), "photo.jpg");
        photo.createNewFile();
        // This is set before the activity starts, since the browser lists this folder on resume.
        Navigator.getInstance().navigateTo(folder.getRoot().getAbsolutePath());
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        assertEquals(PickerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(getContent, 0).activityInfo.name);
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class, getContent).setup().get();
        assertEquals(activity.getText(R.string.picker_choose_one_file), activity.getSupportActionBar().getSubtitle());
        // A single fragment is expected, meaning no second browser is stacked.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        FileListAdapter rows = (FileListAdapter) list.getAdapter();

        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(photo.getPath()), rows.getPaths());
        activity.onBackPressed();
        // Back climbs from Pictures to the temporary root, whose only entry is Pictures itself.
        assertEquals(Arrays.asList(photo.getParent()), rows.getPaths());
        assertFalse(activity.isFinishing());

        list.performItemClick(null, 0, 0);
        // The first tap enters Pictures again and the second picks the photo, which ends the
        // activity.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(photo), shadowOf(activity).getResultIntent().getData());
    }
}
