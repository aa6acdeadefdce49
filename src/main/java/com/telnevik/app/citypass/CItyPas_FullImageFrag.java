/*
 * Shows the QR codes of a Redeem passed in the arguments in two ways: a thumbnail strip above a
 * swipeable pager of full-size codes. The pager opens at the page given by "pos". The strip is a
 * GridView widened so all thumbnails sit in one horizontal row inside a HorizontalScrollView, and
 * tapping a thumbnail moves the pager to the same index. Both adapters read each code's used
 * status and QR image path from the same codeattraction list, so a strip index and a page index
 * refer to the same code. The right-hand title button closes the host activity.
 */
package com.telnevik.app.citypass;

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
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.Redeem.Redeem;
import com.telnevik.app.model.Redeem.codeattraction;
import com.telnevik.app.utils.ExtendedViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CItyPas_FullImageFrag extends Fragment {
    GridView horizontalListView;
    HorizontalScrollView horizontalListView2;
    int pos;
    Redeem reedem;
    ExtendedViewPager mViewPager;

    TextView title_text, title_side_right;
    ImageView imageView, imageView1;
    DisplayImageOptions defaultOptions;

    /**
     * Runs before onCreateView, so pos and reedem are set before the views are built. On Lollipop
     * and later it also draws the status bar in statusbarcolor; older versions keep their default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle args = getArguments();
        // Without arguments, pos stays 0 and reedem stays null.
        if (args != null) {
            pos = args.getInt("pos");
            reedem = (Redeem) args.getSerializable("mylist");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.city_pass_full_image, container, false);

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.default_)
                .build();
        title_text = (TextView) v.findViewById(R.id.title_text);
        title_text.setText("Select QR code to scan");
        title_side_right = (TextView) v.findViewById(R.id.title_side_right);
        title_side_right.setVisibility(View.VISIBLE);
        // Closes the host activity, not just this fragment.
        title_side_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        imageView = (ImageView) v.findViewById(R.id.imageView);
        imageView1 = (ImageView) v.findViewById(R.id.imageView1);

        imageView.setVisibility(View.GONE);
        imageView1.setVisibility(View.GONE);
        horizontalListView = (GridView) v.findViewById(R.id.horizontalListView);

        horizontalListView2 = (HorizontalScrollView) v.findViewById(R.id.horizontalListViewTop);
        if (reedem != null) {

            // With two or more codes the thumbnail strip is shown. With a single code the top
            // scroll view is hidden and only the pager remains.
            if (reedem.getCodeattraction_array().size() > 1) {
                // Width of all items laid out in one row
                int width = (int) ((float) (reedem.getCodeattraction_array().size()) * getResources().getDimension(R.dimen.width_filter_icon));

                // setting new width to gridview
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                horizontalListView.setLayoutParams(params);

                // One column per code keeps every thumbnail on one row. For example, 4 codes with
                // a 90 px icon dimension give a 360 px wide grid of 4 columns, which the
                // HorizontalScrollView scrolls.
                horizontalListView.setNumColumns(reedem.getCodeattraction_array().size());
                horizontalListView.setAdapter(new ImageAAdapter(getActivity(), reedem.getCodeattraction_array()));
            } else {
                horizontalListView2.setVisibility(View.GONE);


            }
        }
        mViewPager = (ExtendedViewPager) v.findViewById(R.id.view_pager);
        // The pager adapter reads reedem directly. setCurrentItem runs after setAdapter so that
        // the starting page exists.
        mViewPager.setAdapter(new TouchImageAdapter(getActivity()));
        mViewPager.setCurrentItem(pos);

        return v;
    }

    /**
     * Grid adapter for the thumbnail strip. It holds the codeattraction list by reference and
     * recycles row views through a ViewHolder stored in each view's tag.
     */
    public class ImageAAdapter extends BaseAdapter {

        Context mContext;
        List<codeattraction> data;

        public ImageAAdapter(Context context,
                             List<codeattraction> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;

            // A fresh row is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag is reused, which avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.city_pass_horizontal_image, null);
                holder.imgView = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                holder.usedtxt = (TextView) convertView
                        .findViewById(R.id.usedimg);
                holder.expiredtxt = (TextView) convertView
                        .findViewById(R.id.expiredtxt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is set again on every call, because the position changes when a
            // row view is reused.
            holder.imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mViewPager.setCurrentItem(position);

                }
            });
            String usedstatus = data.get(position).getUsedstatus();
            String ImagePath = data.get(position).getQrcode();
            // Both labels are hidden first, because a reused row may still show the label of the
            // code it held before.
            holder.usedtxt.setVisibility(View.GONE);
            holder.expiredtxt.setVisibility(View.GONE);
            // usedstatus must be an integer string, or parseInt throws. A status of 0 shows just
            // the image, 1 adds the used label and 2 adds the expired label; any other value shows
            // no label and loads no image.
            if (Integer.parseInt(usedstatus) == 0) {

                if (ImagePath != null && ImagePath.length() > 0) {
                    ImageLoader.getInstance().displayImage(ImagePath, holder.imgView, defaultOptions);
                }
            } else if (Integer.parseInt(usedstatus) == 1) {

                holder.usedtxt.setVisibility(View.VISIBLE);
                if (ImagePath != null && ImagePath.length() > 0) {
                    ImageLoader.getInstance().displayImage(ImagePath, holder.imgView, defaultOptions);
                }

            } else if (Integer.parseInt(usedstatus) == 2) {

                holder.expiredtxt.setVisibility(View.VISIBLE);

                if (ImagePath != null && ImagePath.length() > 0) {
                    ImageLoader.getInstance().displayImage(ImagePath, holder.imgView, defaultOptions);
                }
            }

            return convertView;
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
            TextView usedtxt;
            TextView expiredtxt;
        }
    }

    /**
     * Pager adapter for the full-size codes. Each page is a fresh pager_item view that is added to
     * the container and removed again in destroyItem.
     */
    class TouchImageAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;

        public TouchImageAdapter(Context mContext) {
            this.mContext = mContext;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The page count is the code count, which requires reedem to be non-null.
            return reedem.getCodeattraction_array().size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            TextView usedText = (TextView) itemView.findViewById(R.id.usedimg);
            String status = reedem.getCodeattraction_array().get(position).getUsedstatus();
            String imgePath = reedem.getCodeattraction_array().get(position).getQrcode();
            // Only statuses 0 and 1 are handled here: 0 shows the image, and 1 also shows the used
            // label. For any other status, such as 2, the page stays without an image.
            if (Integer.parseInt(status) == 0) {

                if (imgePath != null && imgePath.length() > 0) {
                    // No DisplayImageOptions are passed, so the loader's configured defaults apply
                    // here.
                    ImageLoader.getInstance().displayImage(imgePath, imageView);
                }
            } else if (Integer.parseInt(status) == 1) {

                usedText.setVisibility(View.VISIBLE);
                if (imgePath != null && imgePath.length() > 0) {
                    ImageLoader.getInstance().displayImage(imgePath, imageView);
                }
            }

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The page object returned by instantiateItem is the view itself, so an identity
         * comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
