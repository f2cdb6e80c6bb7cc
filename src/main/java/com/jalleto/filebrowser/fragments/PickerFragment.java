package com.jalleto.filebrowser.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The browser for an app that asked for a file: a tapped file is handed back, not opened.
 */
public class PickerFragment extends BrowserFragment {

    @Override
    protected void onFileClick(File file) {
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.finish();
    }
}
