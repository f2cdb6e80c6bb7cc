/*
 * Shows the folder held by the shared Navigator as a sorted list of absolute paths. showCurrentDir
 * rebuilds that list on each resume, each folder tap and each Back. A folder tap moves the
 * navigator and redraws; a file tap goes to onFileClick, which subclasses override. The adapter is
 * made in onViewCreated, so showCurrentDir needs the view to exist first.
 */
package com.jalleto.filebrowser.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.jalleto.filebrowser.StoragePaths;
import com.jalleto.filebrowser.adapters.FileListAdapter;
import com.jalleto.filebrowser.adapters.Navigator;
import com.jalleto.filebrowser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main file browser: lists the navigator's current folder, goes into the folders tapped and
 * opens the files tapped.
 */
public class BrowserFragment extends ListFragment implements FileBrowserHost {

    private FileListAdapter fileAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made each time the view is made; it stays empty until onResume fills
        // it.
        fileAdapter = new FileListAdapter(getActivity(), getLayoutInflater());
        setListAdapter(fileAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search may have moved the navigator while this was away.
        showCurrentDir();
    }

    private void showCurrentDir() {
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles gives null for a path that is not a readable folder, which leaves the list
        // empty instead of failing.
        File[] files = new File(Navigator.getInstance().currentDir).listFiles();
        if (files != null) {
            // File compares by path, so in a folder holding a.txt and docs, a.txt is row 0 and
            // docs is row 1.
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        fileAdapter.setPaths(paths);
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        File file = new File(fileAdapter.getPath(position));
        if (file.isDirectory()) {
            Navigator.getInstance().navigateTo(file.getAbsolutePath());
            showCurrentDir();
        } else {
            onFileClick(file);
        }
    }

    protected void onFileClick(File file) {
        FileUtils.openFile(getActivity(), file);
    }

    @Override
    public boolean onBackPressed() {
        String currentDir = Navigator.getInstance().currentDir;
        // The root has no parent to climb to, so false hands Back to the activity.
        if (currentDir.equals(StoragePaths.rootPath)) {
            return false;
        }
        // Example: "/sdcard/Music" moves to "/sdcard".
        Navigator.getInstance().navigateTo(new File(currentDir).getParent());
        showCurrentDir();
        return true;
    }
}
