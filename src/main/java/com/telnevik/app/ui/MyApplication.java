package com.telnevik.app.ui;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The app's Application: sets up the image loaders once for the whole process and keeps whether
 * a screen of the app is currently in front, as the screens report it from onResume/onPause.
 */
public class MyApplication extends Application {

    private static boolean activityVisible;
    /** Number of comments of the post whose comments were loaded last. */
    private static int no_of_comments;

    @Override
    public void onCreate() {
        super.onCreate();
        // Screens call displayImage(url, view[, options]) without their own configuration, so the
        // defaults set here cache in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);

        // The Drawee views (profile pictures, blog images) need Fresco set up before they inflate.
        // Its SoLoader opens the app's native library folder, which a host without native
        // libraries (the JVM one) leaves unnamed.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        }
        Fresco.initialize(this);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static void setNo_of_comments(int no_of_comments) {
        MyApplication.no_of_comments = no_of_comments;
    }
}
