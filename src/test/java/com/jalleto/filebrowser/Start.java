/*
 * Boots whichever activity the launcher intent names, pointed at the folder from the folder system
 * property or the working directory. It then prints each list row's text and renders the window to
 * a PNG. The launcher class is read from the package manager rather than named, so a change of
 * launcher needs no edit here.
 */
package com.jalleto.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalleto.filebrowser.adapters.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does, on the folder that -Dfolder names; prints the rows
 * that the browser lists and writes target/screenshot.png. Not part of the test run:
 * mvn -q test -Dtest=Start -Dfolder=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // This runs before the activity starts, since the browser lists the navigator's folder on
        // resume.
        Navigator.getInstance().navigateTo(new File(System.getProperty("folder", ".")).getAbsolutePath());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null makes getView inflate a fresh row, whose root FileListAdapter uses as a
            // TextView.
            System.out.println(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view after setup's layout; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
