package com.myapp.Cross.WallpaperHd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the app's screens as the program does, and waits for their background loads. */
final class Screens {
    /** The manifest's MAIN/LAUNCHER activity, started as a launcher does, its thumbnails loaded. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest, so these tests follow whatever activity
        // it names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = activity.findViewById(R.id.recycler);
        // The grid makes views only for items on screen, so all of them must fit for the child
        // count to reach the item count.
        idleUntil(() -> grid.getChildCount() == grid.getCount() && loaded(grid));
        return activity;
    }

    private static boolean loaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Idles the main looper, a few milliseconds apart, until done holds or five seconds pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms, about five seconds. When time runs out it returns without failing,
        // and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
