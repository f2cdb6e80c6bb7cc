package com.jalleto.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.jalleto.filebrowser.adapters.FileListAdapter;
import com.jalleto.filebrowser.adapters.Navigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Navigator.getInstance().navigateTo(folder.getRoot().getAbsolutePath());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        FileListAdapter rows = (FileListAdapter) list.getAdapter();
        assertEquals(Arrays.asList(new File(folder.getRoot(), "a.txt").getPath(), docs.getPath()), rows.getPaths());

        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(notes.getPath()), rows.getPaths());

        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(notes), view.getData());
        assertEquals("text/plain", view.getType());

        activity.onBackPressed();
        assertEquals(2, rows.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAtTheRootLeaves() {
        Navigator.getInstance().navigateTo(StoragePaths.rootPath);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
