package com.jalleto.filebrowser.adapters;

import com.jalleto.filebrowser.StoragePaths;

/**
 * Holds the folder that the browser shows; one for the whole app.
 */
public class Navigator {

    private static Navigator instance;

    public String currentDir = StoragePaths.externalStorageDir;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public void navigateTo(String path) {
        currentDir = path;
    }
}
