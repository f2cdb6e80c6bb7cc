package com.jalleto.filebrowser.fragments;

/**
 * What the activity hands to the browser it shows.
 */
public interface FileBrowserHost {

    /**
     * Goes up one folder; false at the root, where Back leaves as usual.
     */
    boolean onBackPressed();
}
