/*
 * Boots one launcher screen on Robolectric and dumps what it shows. Storage, MediaStoreProvider
 * and both storage permissions are set up before any activity is built. It then finds the launcher
 * entry whose class name ends in the chosen name, builds it, waits through
 * VideoBrowserTest.scanned for the storage scan, runs two seconds of main-looper time, prints
 * every visible text and draws the window into a PNG.
 */
package com.lanleria.hdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as the phone: external storage is the folder
 * -Dstorage names (stubs/storage by default), the user allows storage, and the launcher entry that
 * -Dlauncher names (MyFolderActivity by default, or MyVideoActivity) starts. Prints the texts the
 * screen shows and writes a PNG of it to target/.
 * Run: mvn -B test -Dtest=Start [-Dstorage=DIR] [-Dlauncher=MyVideoActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // A relative folder is resolved against the JVM's working directory, so the default means
        // stubs/storage under the directory Maven runs from.
        File storage = new File(System.getProperty("storage", "stubs/storage")).getAbsoluteFile();
        String launcher = System.getProperty("launcher", "MyFolderActivity");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            // The leading dot makes the match exact on the simple name: a launcher of
            // VideoActivity does not match com.lanleria.hdvideoplayer.MyVideoActivity.
            if (name.endsWith("." + launcher)) {
                Intent intent = new Intent(main).setClassName(app, name);
                Activity activity = VideoBrowserTest.scanned(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get());
                // Two seconds of looper clock let delayed main-thread work, such as the one-second
                // ad failures, run before the screen is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

                View screen = activity.getWindow().getDecorView();
                System.out.println("== " + name + ", storage " + storage);
                printTexts(screen);
                // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the
                // class makes draw paint real pixels into it.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                File png = new File("target", launcher + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screenshot: " + png.getAbsolutePath());
                return;
            }
        }
        throw new IllegalArgumentException("No launcher entry " + launcher);
    }

    /**
     * Walks depth-first in child order and skips the whole subtree under a view that is not
     * VISIBLE, so texts hidden by a parent are not printed; empty texts are skipped too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
