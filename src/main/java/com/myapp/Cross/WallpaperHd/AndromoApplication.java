package com.myapp.Cross.WallpaperHd;

import android.app.Application;

/**
 * The app's Application, named in the manifest. Code without a context of its own reaches the
 * app's resources through getInstance().
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only in onCreate, so getInstance() returns null until the Application has been
        // created.
        instance = this;
    }
}
