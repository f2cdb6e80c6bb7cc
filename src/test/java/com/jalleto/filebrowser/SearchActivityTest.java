/*
 * Exercises SearchActivity. A query from the toolbar's search view runs as a background task and
 * fills a list of paths found below the navigator's folder, with a file count in the subtitle. The
 * main test holds the task back across a recreate and checks that results survive another
 * recreate. It also checks that Back clears a selection, that found files open, and that a found
 * folder sends the browser there. The second test calls FileUtils.searchFiles directly.
 */
package com.jalleto.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jalleto.filebrowser.adapters.FileListAdapter;
import com.jalleto.filebrowser.adapters.Navigator;
import com.jalleto.filebrowser.utils.FileUtils;
import com.vegasfly.filebrowser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static FileListAdapter search(SearchActivity activity, String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        shadowOf(Looper.getMainLooper()).idle();
        return results(activity);
    }

    private static FileListAdapter results(SearchActivity activity) {
        return (FileListAdapter) ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
    }

    @Test
    public void searchesBelowTheCurrentFolderAndOpensWhatItFound() throws Exception {
        List<Runnable> running = new ArrayList<Runnable>();
        // Async tasks are queued here instead of run, so the search is still pending when the
        // activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        File music = folder.newFolder("Music");
        File song = new File(folder.newFolder("Music", "Old"), "music box.mp3");
        song.createNewFile();
        Navigator.getInstance().navigateTo(folder.getRoot().getAbsolutePath());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_search);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, opened).setup();

        search(controller.get(), "MUSIC");
        controller.recreate();
        // The queued search runs only now, after the recreate; later tasks then run at once.
        running.forEach(Runnable::run);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        FileListAdapter found = results(controller.get());
        // A set is compared because listing order is not fixed; Music matches MUSIC ignoring case,
        // music box.mp3 matches by name, and Old does not match.
        assertEquals(new HashSet<String>(Arrays.asList(music.getPath(), song.getPath())), new HashSet<String>(found.getPaths()));
        assertEquals("2 files", controller.get().getSupportActionBar().getSubtitle());

        SearchActivity activity = controller.recreate().get();
        assertEquals(found.getPaths(), results(activity).getPaths());
        assertEquals("2 files", activity.getSupportActionBar().getSubtitle());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.setItemChecked(0, true);
        // With a row checked, Back is expected only to close the selection.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, list.getCheckedItemCount());
        list.performItemClick(null, found.getPaths().indexOf(song.getPath()), 0);
        assertEquals(Uri.fromFile(song), shadowOf(activity).getNextStartedActivity().getData());

        // A query with no match shows the not-found toast and clears the subtitle.
        search(activity, "nothing");
        assertEquals(activity.getString(R.string.itcouldntbefound), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportActionBar().getSubtitle());

        // Tapping a found folder finishes the search; back in the browser, that folder is shown,
        // and its only entry is Old.
        list.performItemClick(null, found.getPaths().indexOf(music.getPath()), 0);
        assertTrue(activity.isFinishing());
        main.restart().start().resume();
        ListView browser = (ListView) main.get().findViewById(android.R.id.list);
        assertEquals(Arrays.asList(song.getParent()), ((FileListAdapter) browser.getAdapter()).getPaths());
    }

    @Test
    public void searchFindsNamesAtAnyDepthIgnoringCase() throws Exception {
        File deep = new File(folder.newFolder("a", "b", "c"), "Report.PDF");
        deep.createNewFile();
        folder.newFile("other.txt");
        // Only the file matches, since none of the folders' names holds the query.
        assertEquals(Arrays.asList(deep.getPath()), FileUtils.searchFiles(folder.getRoot().getPath(), "report.pdf"));
        // Only folder b matches B; a, c, Report.PDF and other.txt do not contain it.
        assertEquals(Arrays.asList(new File(folder.getRoot(), "a/b").getPath()), FileUtils.searchFiles(folder.getRoot().getPath(), "B"));
    }
}
