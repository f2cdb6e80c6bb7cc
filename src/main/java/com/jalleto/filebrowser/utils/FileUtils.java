package com.jalleto.filebrowser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FileUtils {

    /**
     * The absolute paths of every file and folder below dir, at any depth, whose name holds the
     * query, ignoring case.
     */
    public static ArrayList<String> searchFiles(String dir, String query) {
        ArrayList<String> found = new ArrayList<String>();
        search(new File(dir), query.toLowerCase(Locale.ROOT), found);
        return found;
    }

    private static void search(File dir, String query, ArrayList<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(file.getAbsolutePath());
            }
            if (file.isDirectory()) {
                search(file, query, found);
            }
        }
    }

    /**
     * Opens the file in the app that views its type, by the MIME type of its extension.
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }
}
