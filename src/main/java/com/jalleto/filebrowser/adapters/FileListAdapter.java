/*
 * Feeds a list view one row per absolute path, showing only the path's last segment. The whole
 * list is swapped by setPaths, which tells the view to redraw.
 */
package com.jalleto.filebrowser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists files by their absolute paths, a row with the file's name each.
 */
public class FileListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before the first setPaths; setPaths keeps the caller's list
     * object itself, so later edits to it show only after another notifyDataSetChanged.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    public FileListAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow a path across setPaths calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The activated layout's root is a single TextView, which the cast below relies on; a
            // recycled view is reused as is.
            convertView = inflater.inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }
        ((TextView) convertView).setText(new File(getPath(position)).getName());
        return convertView;
    }
}
