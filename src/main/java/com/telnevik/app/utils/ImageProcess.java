package com.telnevik.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the files that photos taken in the app are written to.
 */
public class ImageProcess {

    private final Context context;

    public ImageProcess(Context context) {
        this.context = context;
    }

    /**
     * A new file in the app's pictures folder, named IMG_ + name + a time stamp + .jpg. The
     * folder is made if needed; the file itself is left for the camera to write.
     */
    public File getOutputMediaFile(String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        return new File(dir, "IMG_" + (name != null ? name : "") + timeStamp + ".jpg");
    }
}
