/*
 * Tracks the list's multi-choice action mode. The listener stores the mode when it starts, clears
 * it when it ends, and retitles it with the checked-row count on every change. isActionModeActive
 * and finishActionMode read that shared field.
 */
package com.jalleto.filebrowser.controller;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.vegasfly.filebrowser.R;

/**
 * Runs the list's selection action mode, which a long press on a row starts; its title shows how
 * many rows are chosen.
 */
public class MultiSelectController {

    private final Activity activity;
    private ActionMode actionMode;

    public MultiSelectController(Activity activity) {
        this.activity = activity;
    }

    public void setListView(final AbsListView listView) {
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode = mode;
                return true;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Example: three checked rows give the count 3 followed directly by the _files
                // string, with no space added here.
                mode.setTitle(listView.getCheckedItemCount() + activity.getString(R.string._files));
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // No action items are handled, so every click reports unhandled.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
            }
        });
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    public void finishActionMode() {
        // Call only while isActionModeActive is true, since the field is null at other times.
        actionMode.finish();
    }
}
