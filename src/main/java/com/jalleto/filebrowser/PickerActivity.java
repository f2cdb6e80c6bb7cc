/*
 * Runs the main browser as a single-file picker. It uses its own layout and toolbar, sets a
 * subtitle asking for one file, and shows a PickerFragment in the browser container under the tag
 * "PickerFragment". getFileBrowserHost() finds that fragment by the same tag, so the rest of
 * MainActivity works with the picker fragment as its host.
 */
package com.jalleto.filebrowser;

import android.os.Bundle;

import com.vegasfly.filebrowser.R;
import com.jalleto.filebrowser.fragments.FileBrowserHost;
import com.jalleto.filebrowser.fragments.PickerFragment;

public final class PickerActivity extends MainActivity {
    private void showPickerFragment() {
        PickerFragment pickerFragment = new PickerFragment();
        // The tag must match the one in getPickerFragment(). commit() runs later, so
        // findFragmentByTag returns null until the transaction has executed.
        getSupportFragmentManager().beginTransaction().replace(R.id.browser_fragment_container, pickerFragment, "PickerFragment").commit();
    }

    private void setSubtitle(CharSequence subtitle) {
        // Does nothing when the theme gives no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    public PickerFragment getPickerFragment() {
        return (PickerFragment) getSupportFragmentManager().findFragmentByTag("PickerFragment");
    }

    @Override
    public FileBrowserHost getFileBrowserHost() {
        return getPickerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        initToolbar();
        setSubtitle(getText(R.string.picker_choose_one_file));
        showPickerFragment();
    }
}
