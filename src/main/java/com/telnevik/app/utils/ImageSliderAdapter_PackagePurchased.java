package com.telnevik.app.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * The photo slider of a purchased tour package: the same slider and full-screen gallery as the
 * package detail's.
 */
public class ImageSliderAdapter_PackagePurchased extends ImageSlideAdapter {

    public ImageSliderAdapter_PackagePurchased(Activity activity, List<String> images, Fragment homeFragment,
                                               List<String> listImages, int dish_pos, int type) {
        super(activity, images, homeFragment, listImages, dish_pos, type);
    }
}
