/*
 * Lists blog entries using rows from home_screen_blog_grid. Each row shows a title and an image
 * loaded from a URI into a Fresco SimpleDraweeView with rounded corners. The list comes from the
 * constructor or from setDataBlog, which rebinds every row. Tapping a row's image opens
 * BlogViedeo, with the entry's HTML description and name passed as intent extras.
 */
package com.telnevik.app.adapter.NewHomePageADpters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telnevik.app.R;
import com.telnevik.app.model.HomeScreenModel.HomeScreenBlogModel;
import com.telnevik.app.ui.activities.BlogViedeo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NewHomePageBlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HomeScreenBlogModel.Message> data;
    Context mContext;

    DisplayImageOptions defaultOptions;

    public NewHomePageBlogAdapter(Context mContext, ArrayList<HomeScreenBlogModel.Message> data) {
        this.data = data;
        this.mContext = mContext;

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_screen_blog_grid, parent, false);
        return new MyViewHolder(view);

    }

    /**
     * Swaps in the caller's list and notifies a full change so all rows rebind. The list must be
     * non-null because getItemCount reads its size.
     */
    public void setDataBlog(ArrayList<HomeScreenBlogModel.Message> data) {
        this.data = data;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        MyViewHolder myViewHolder = (MyViewHolder) holder;
        HomeScreenBlogModel.Message item = data.get(position);

        myViewHolder.tour_pak_title.setText(item.getName());
        int color = mContext.getResources().getColor(R.color.white);
        Uri uri = Uri.parse(item.getImage());
        // With a border width of 0 the white colour draws no outline, so the image is only clipped
        // to corners of radius 5. setRoundAsCircle(false) keeps the shape a rounded rectangle
        // rather than a circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(color, 0.0f);
        roundingParams.setRoundAsCircle(false);
        myViewHolder.tour_pak_img.getHierarchy().setRoundingParams(roundingParams);
        myViewHolder.tour_pak_img.setImageURI(uri);

        // blogimage and tour_pak_img are both looked up from R.id.img_blogs, so the tap listener
        // sits on the same view that displays the image.
        myViewHolder.blogimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent theIntent = new Intent(mContext, BlogViedeo.class);
                // BlogViedeo receives the HTML description under the key "blogvideourl" and the
                // name under "title", so the receiving screen must read these exact keys. The
                // entry is looked up with the position captured when the row was bound.
                theIntent.putExtra("blogvideourl",data.get(position).getHtmlDescription());
                theIntent.putExtra("title",data.get(position).getName());
                mContext.startActivity(theIntent);
            }
        });

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row views found once per inflated row; binding uses tour_pak_title, tour_pak_img
     * and blogimage.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView blogimage;
        TextView tour_pak_title, txt_datetime, tour_pak_price;
        SimpleDraweeView tour_pak_img;
        ImageView crescentRatingImage;

        public MyViewHolder(View view) {

            super(view);
            blogimage= (SimpleDraweeView) view.findViewById(R.id.img_blogs);
            tour_pak_title = (TextView) view.findViewById(R.id.txtblog_title);
            txt_datetime = (TextView) view.findViewById(R.id.txt_datetime);


            tour_pak_price = (TextView) view.findViewById(R.id.tour_pak_price);
            tour_pak_img = (SimpleDraweeView) view.findViewById(R.id.img_blogs);
            crescentRatingImage = (ImageView) view.findViewById(R.id.imguserstamp);


        }
    }


}
