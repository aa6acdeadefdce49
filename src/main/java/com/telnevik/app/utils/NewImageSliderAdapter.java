/*
 * One page per element of data: instantiateItem reads the element's url, creates a centre-cropped
 * ImageView that the Universal Image Loader singleton fills with the shared options, adds it to
 * the container and returns it as the page key, which isViewFromObject compares by identity and
 * destroyItem removes. Pictures are cached in memory and on disk, with a default drawable while
 * loading and on failure. The tap listener keeps that url and opens the full-screen dialog through
 * the activity's support fragment manager.
 */
package com.telnevik.app.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevik.app.R;
import com.telnevik.app.ui.fragments.foodspotter.FullImageDialog;
import com.telnevik.app.ui.tourpakages.new_tour_pak_model;

import java.util.List;

/**
 * The photo carousel of a tour package's detail screen: one page per picture (its url). Tapping
 * a picture shows it full screen in a dialog.
 */
public class NewImageSliderAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<new_tour_pak_model> data;
    private final DisplayImageOptions options;

    public NewImageSliderAdapter(Activity activity, List<new_tour_pak_model> data,
                                 List<new_tour_pak_model> listImages, int position, int type) {
        this.activity = activity;
        this.data = data;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .showImageOnFail(R.drawable.default_)
                .build();
    }

    @Override
    public int getCount() {
        // data must not be null; its size is the page count.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The url is read once, when the page is created, and the tap uses this value.
        final String url = data.get(position).getUrl();
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null url, or an activity that is not a FragmentActivity, makes the tap do
                // nothing, since the dialog needs a support fragment manager.
                if (url != null && activity instanceof FragmentActivity) {
                    // The dialog gets only this one url, not the rest of the list.
                    FullImageDialog.newInstance(url)
                            .show(((FragmentActivity) activity).getSupportFragmentManager(), "fullimage");
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
