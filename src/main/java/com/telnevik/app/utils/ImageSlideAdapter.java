/*
 * Each page is a new centre-cropped ImageView, filled by the Universal Image Loader singleton with
 * one shared set of options, added to the container and removed again in destroyItem;
 * isViewFromObject works because the view itself is returned as the page key. The click listener
 * keeps the page's position, and openFullImage turns it into a gallery fragment that replaces the
 * contents of the product container through homeFragment's fragment manager. The transaction goes
 * on the back stack, so Back returns to the slider.
 */
package com.telnevik.app.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevik.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo slider at the top of a detail screen: one page per image URL. Tapping a photo opens
 * the full-screen gallery at that photo, in the detail screen's container: for an attraction
 * (type 1) the attraction gallery, which reads the attraction that the detail screen stored;
 * otherwise the gallery of listImages.
 */
public class ImageSlideAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> images;
    private final Fragment homeFragment;
    private final List<String> listImages;
    private final int dish_pos;
    private final int type;
    private final DisplayImageOptions options;

    public ImageSlideAdapter(Activity activity, List<String> images, Fragment homeFragment,
                             List<String> listImages, int dish_pos, int type) {
        this.activity = activity;
        this.images = images;
        this.homeFragment = homeFragment;
        this.listImages = listImages;
        this.dish_pos = dish_pos;
        this.type = type;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .showImageOnFail(R.drawable.default_)
                .build();
    }

    @Override
    public int getCount() {
        // images must not be null; its size is the page count.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Pages show the URLs of images, while the non-attraction gallery shows listImages; the
        // two are separate lists.
        ImageLoader.getInstance().displayImage(images.get(position), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullImage(position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openFullImage(int position) {
        // With no fragment, or one that has no fragment manager, a tap does nothing.
        if (homeFragment == null || homeFragment.getFragmentManager() == null) {
            return;
        }
        Fragment fragment;
        if (type == 1) {
            fragment = new com.telnevik.app.ui.fragments.attractionspotter.FullImageFrag();
            Bundle bundle = new Bundle();
            // The attraction gallery gets only the tapped index and dish_pos as arguments, not any
            // URLs.
            bundle.putInt("pos", position);
            bundle.putInt("dish_pos", dish_pos);
            fragment.setArguments(bundle);
        } else {
            // The other gallery gets a new ArrayList built from listImages, which must be non-null
            // here, together with the tapped index.
            fragment = com.telnevik.app.ui.tourpakages.FullImageFrag.newInstance(
                    new ArrayList<String>(listImages), position);
        }
        FragmentManager fragmentManager = homeFragment.getFragmentManager();
        // replace removes whatever the container held, and addToBackStack(null) lets Back undo
        // this transaction.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container_product, fragment)
                .addToBackStack(null)
                .commit();
    }
}
