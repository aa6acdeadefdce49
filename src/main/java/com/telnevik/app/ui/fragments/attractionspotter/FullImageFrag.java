/*
 * Shows one attraction's images full screen in a swipeable, zoomable pager, with a row of
 * thumbnails above it when there is more than one image. onCreateView reads the JSON kept by
 * DBHelper.getDishData, parses its message object into an AttractionSpotterModel, and copies that
 * model's large image URLs into listImages. The same list feeds ImageAAdapter for the thumbnail
 * grid and TouchImageAdapter for the pager, and tapping a thumbnail moves the pager to the same
 * index. The first page shown comes from the pos argument read in onCreate.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.attraction.AttractionSpotterModel;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.parser.AttractionSpotsParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.ExtendedViewPager;
import com.telnevik.app.utils.TouchImageViewComplex;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FullImageFrag extends Fragment {
    private DBHelper dbhelp;
    JSONObject joa;
    private AttractionSpotterModel attractionSpotterModel;
    DishModel dish = new DishModel();
    /**
     * This is rebuilt on every onCreateView. Each TouchImageAdapter keeps the list it was given,
     * so a later rebuild does not change an earlier pager.
     */
    static List<String> listImages;
    View view;
    /**
     * Page to open first; it stays 0 when no arguments were given or reading them failed.
     */
    int pos;
    private int dish_pos;

    GridView horizontalListView;
    HorizontalScrollView horizontalListView2;
    /**
     * Built in onCreateView and used by ImageAAdapter, so thumbnails are cached in memory and on
     * disk and show the default_ drawable while they load.
     */
    DisplayImageOptions defaultOptions;
    /**
     * Kept as a field so thumbnail clicks in ImageAAdapter can move it.
     */
    ExtendedViewPager mViewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here is swallowed, which leaves pos and dish_pos at 0.
        try {
            Utilities.changeStatusbarColor(getContext());
            // Init Fragment level's variable(s) here
            Bundle bundle = getArguments();
            if (bundle != null) {
                pos = bundle.getInt("pos");
                dish_pos = bundle.getInt("dish_pos");
            }
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         // A view from an earlier onCreateView is detached from its parent before a fresh one is
         // inflated in its place.
         if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.full_image_, container, false);
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).showImageOnLoading(R.drawable.default_)

                    .build();
            dbhelp = DBHelper.getInstance(getActivity());
            try {
                // If reading or parsing fails, the activity is asked to finish, but the code below
                // still runs on whatever model is set; any exception there is absorbed by the
                // outer catch, and the inflated view is returned without adapters.
                joa = new JSONObject(dbhelp.getDishData());
                attractionSpotterModel = new AttractionSpotterModel();
                attractionSpotterModel = new AttractionSpotsParser().parseOneAttractionSpotter(joa.getJSONObject("message"));
            }catch (Exception e){
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }
           listImages = new ArrayList<String>();


            // The URLs are copied into a new list rather than keeping the model's own list.
            for (int g = 0; g < attractionSpotterModel.getUserAttractionImage().getLargeImages().size(); g++) {
                listImages.add(attractionSpotterModel.getUserAttractionImage().getLargeImages().get(g));
            }


            horizontalListView = (GridView) view.findViewById(R.id.horizontalListView);
            horizontalListView2 = (HorizontalScrollView) view.findViewById(R.id.horizontalListViewTop);
            // Thumbnails are shown only for two or more images; with one or none, the top strip is
            // hidden and only the pager remains.
            if (listImages.size()>1) {
                int num=listImages.size();
                float f = getResources().getDimension(R.dimen.width_filter_icon);
                // The grid is sized to hold every thumbnail in one row inside the horizontal
                // scroll view: its width is the count times the icon dimension, and it has one
                // column per image. For example, 4 images with a dimension of 60 px give a 240 px
                // grid with 4 columns.
                int w=(int)(num * f);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                horizontalListView.setLayoutParams(params);
                horizontalListView.setNumColumns(num);
                horizontalListView.setAdapter(new ImageAAdapter(getActivity(), listImages));
            } else {
                horizontalListView2.setVisibility(View.GONE);
            }

            mViewPager = (ExtendedViewPager) view.findViewById(R.id.view_pager);
            mViewPager.setAdapter(new TouchImageAdapter(listImages));
            // ViewPager clamps an index past the last page to the last page.
            mViewPager.setCurrentItem(pos);
        }catch (Exception e){

        }


        return view;
    }

    /**
     * Thumbnail adapter for the one-row grid; each cell shows one URL from data and, when tapped,
     * moves the outer pager to that index.
     */
    public class ImageAAdapter extends BaseAdapter {

        Context mContext;
        List<String> data;

        public ImageAAdapter(Context context, List<String> data) {
            mContext=context;
            this.data=data;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View rowView = null;
            try {
                if (convertView != null) {
                    rowView = convertView;
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();

                    rowView = View.inflate(mContext, R.layout.image_, null);
                    holder.imgView = (ImageView) rowView.findViewById(R.id.imageView1);
                    rowView.setTag(holder);
                }

                // The listener is set on every call, not only on inflate, because a recycled cell
                // would otherwise keep the index of the row it was built for.
                holder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);

                    }
                });

                // Loads asynchronously with defaultOptions; a failure is caught, so the cell is
                // still returned.
                ImageLoader.getInstance().displayImage(data.get(position), holder.imgView, defaultOptions);
            }catch (Exception e){

            }



            return rowView;
        }

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }


        public class ViewHolder {
            public ImageView imgView;
        }
    }
    /**
     * Pager adapter with one zoomable view per image. It holds the list it was created with, so
     * its count does not follow lists built later by other instances.
     */
    static class TouchImageAdapter extends PagerAdapter {
        private final List<String> images;

        TouchImageAdapter(List<String> images) {
            this.images = images;
        }



        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new zoomable view is made for each page the pager asks for; destroyItem removes
            // the pages it drops.
            TouchImageViewComplex img = new TouchImageViewComplex(container.getContext());
            // No options are passed here, so pager images follow the loader's global configuration
            // rather than defaultOptions.
            ImageLoader.getInstance().displayImage(images.get(position), img);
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
            // The page view itself is the key returned by instantiateItem, so an identity check is
            // the match.
            return view == object;
        }

    }
}
