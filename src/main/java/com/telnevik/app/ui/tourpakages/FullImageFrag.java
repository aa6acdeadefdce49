/*
 * Shows a list of image URLs full screen in a swipeable pager of zoomable views, starting at a
 * given position. newInstance packs the list and position into arguments, and onCreate reads them
 * back and tints the status bar. onCreateView builds the pager and, when there are two or more
 * images, a one-row thumbnail grid; tapping a thumbnail moves the pager to that page. Both
 * adapters read the same list, and Universal Image Loader fetches the images.
 */
package com.telnevik.app.ui.tourpakages;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnevik.app.R;
import com.telnevik.app.utils.ExtendedViewPager;
import com.telnevik.app.utils.TouchImageViewComplex;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FullImageFrag extends Fragment {

    List<String> listImages;
    DisplayImageOptions defaultOptions;
    GridView horizontalListView;
    ExtendedViewPager mViewPager;
    HorizontalScrollView horizontalListView2;
    int pos;

    public FullImageFrag() {
    }

    /**
     * The keys "listImages" and "pos" must match those read in onCreate. A fragment created
     * without these arguments keeps listImages null, and onCreateView then throws on its size.
     */
    public static FullImageFrag newInstance(ArrayList<String> images, int pos) {
        FullImageFrag f = new FullImageFrag();

        Bundle args = new Bundle();
        args.putStringArrayList("listImages", images);
        args.putInt("pos", pos);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on; the flags let the window draw the bar
        // background in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        Bundle b = getArguments();

        if (b != null) {
            pos = b.getInt("pos");
            listImages = b.getStringArrayList("listImages");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.full_image_, container, false);

        // Thumbnail options: cached in memory and on disk, EXIF orientation honoured, and a
        // placeholder shown while loading. The pager images use the loader's defaults instead.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();

        horizontalListView = (GridView) view.findViewById(R.id.horizontalListView);
        horizontalListView2 = (HorizontalScrollView) view.findViewById(R.id.horizontalListViewTop);

        // Gives the grid one column per image in a single row, sized so the surrounding scroll
        // view scrolls it sideways; e.g. 5 images at a 120 px dimension give a 600 px grid. With
        // one image or none, the strip is hidden.
        if (listImages.size() > 1) {
            int size = listImages.size();
            int width =  (int) (size * getResources().getDimension(R.dimen.width_filter_icon));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizontalListView.setLayoutParams(params);
            horizontalListView.setNumColumns(size);
            ImageAAdapter imgAdapter = new ImageAAdapter(getActivity(), listImages);
            horizontalListView.setAdapter(imgAdapter);
        } else {
            horizontalListView2.setVisibility(View.GONE);
        }

        mViewPager = (ExtendedViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new TouchImageAdapter());

        // Set after the adapter so the pager has pages; ViewPager clamps a pos beyond the last
        // page.
        mViewPager.setCurrentItem(pos);

        return view;
    }

    class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new view added to the container and returned as its own key;
            // isViewFromObject compares that key by identity, and destroyItem removes it.
            TouchImageViewComplex img = new TouchImageViewComplex(container.getContext());
            ImageLoader.getInstance().displayImage(listImages.get(position), img);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return img;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public class ImageAAdapter extends BaseAdapter {

        Context mContext;
        List<String> data;

        public ImageAAdapter(Context c, List<String> d) {
            mContext = c;
            data = d;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View vi = view;
            if (view == null) {
                holder = new ViewHolder();
                vi = View.inflate(mContext, R.layout.image_, null);

                holder.imgView = (ImageView) vi.findViewById(R.id.imageView1);

                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // Set on every call because a recycled cell may now show another position; the
            // captured position is the page the pager jumps to.
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewPager.setCurrentItem(position);
                }
            });
            ImageLoader.getInstance().displayImage(data.get(position), holder.imgView, defaultOptions);

            return vi;

        }

        public class ViewHolder {
            public ImageView imgView;

        }
    }

}
