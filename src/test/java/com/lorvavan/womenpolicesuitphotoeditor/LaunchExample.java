/*
 * Finds the launcher activity through the package manager's launch intent, takes it through
 * create, start and resume with Robolectric, and runs the main looper's pending tasks so that
 * posted work is done. The window's decor view is then drawn into a bitmap of its own size and
 * written out as a PNG.
 */
package com.lorvavan.womenpolicesuitphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.FileOutputStream;

/**
 * Starts the launcher activity that the manifest names, as the host would, and writes a PNG of its
 * window to target/start-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        // Gives null when no activity carries MAIN and LAUNCHER, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View window = start.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + start.getClass().getName() + "; its window is in target/start-screen.png");
    }
}
