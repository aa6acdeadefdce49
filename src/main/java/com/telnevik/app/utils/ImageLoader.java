/*
 * Wraps the Universal Image Loader singleton: the constructor makes sure it is initialised, and
 * DisplayImagebluured asks it for a bitmap near the requested size, then blurs the result on
 * arrival and puts it into the view. blur copies the pixels into an int array, runs boxBlur across
 * the rows into a second array and then down the columns back into the first, and builds a new
 * ARGB_8888 bitmap from that, leaving the source bitmap unchanged. Repeated loads of a url can
 * come from the memory and disk caches.
 */
package com.telnevik.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads an image through Universal Image Loader and shows it blurred, e.g. a user's photo as the
 * backdrop of the timeline header.
 */
public class ImageLoader {

    private static final int BLUR_RADIUS = 8;

    public ImageLoader(Context context) {
        // MyApplication sets up the loader; this covers a context created without it.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Shows the placeholder and the progress bar, loads url at about width x height pixels, then
     * shows it blurred and hides the progress bar. On failure the placeholder stays.
     */
    public void DisplayImagebluured(final Activity activity, String url, final ImageView imageView,
                                    final ProgressBar progressBar, int width, int height, int placeholder) {
        if (imageView == null) {
            return;
        }
        // The placeholder is set at once, so a view reused for another url does not keep showing
        // the previous image while loading.
        imageView.setImageResource(placeholder);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnFail(placeholder)
                .build();
        // loadImage, unlike displayImage, does not put the bitmap into a view itself; the listener
        // does, which lets it blur the bitmap first.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url,
                new ImageSize(width, height), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A finishing activity gets no update and its progress bar is left as it
                        // is; a null activity does not skip the update.
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        if (loadedImage != null) {
                            imageView.setImageBitmap(blur(loadedImage, BLUR_RADIUS));
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * A box blur, run once across and once down, over a copy of the bitmap.
     */
    private static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The second pass reads the first pass's output, so with radius 8 each pixel ends up
        // averaged over a square of up to 17 x 17 pixels.
        boxBlur(pixels, temp, w, h, radius, true);
        boxBlur(temp, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is the pixel and up to radius neighbours on each side, clipped to the
                // line: with radius 8 an inner pixel averages 17 values, the first pixel of a line
                // only 9 (indices 0 to 8).
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps the alpha byte positive; a signed shift would make
                    // an opaque pixel add a negative number.
                    a += (p >>> 24);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each average stays within 0 to 255, so the four channels do not overlap when
                // packed back; integer division rounds down.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
