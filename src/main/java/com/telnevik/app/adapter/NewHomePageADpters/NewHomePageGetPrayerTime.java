/*
 * Adapts a list of HomeScreenMessage items for a RecyclerView. Each row inflates
 * home_screen_blog_grid, and binding writes only the item's name into the title view. The list
 * passed to the constructor is held by reference, so its current size decides the row count.
 */
package com.telnevik.app.adapter.NewHomePageADpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.HomeScreenModel.HomeScreenMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NewHomePageGetPrayerTime extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAKE_ORDER = "takeOrder";
    DisplayImageOptions defaultOptions;
    ArrayList<HomeScreenMessage> data;
    Context mContext;
    int rating;


    /**
     * Image options are built once here: memory and disk caching, EXIF orientation, and the
     * default_ drawable while an image loads.
     */
    public NewHomePageGetPrayerTime(Context mContext, ArrayList<HomeScreenMessage> data) {
        this.data = data;
        this.mContext = mContext;
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.default_)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        // Inflating with the parent but attachToRoot false takes layout params from the
        // RecyclerView and leaves attaching the row to it.
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_screen_blog_grid, viewGroup, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder only returns MyViewHolder.
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final HomeScreenMessage message = data.get(position);


        holder.tour_pak_title.setText(message.getName());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tour_pak_title, txt_datetime, tour_pak_price;
        ImageView crescentRatingImage;
        ImageView tour_pak_img;

        /**
         * Looks up the row views once per holder, so binding does not search the layout again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);


            tour_pak_title = (TextView) itemView.findViewById(R.id.txtblog_title);
            txt_datetime = (TextView) itemView.findViewById(R.id.txt_datetime);
            tour_pak_price = (TextView) itemView.findViewById(R.id.tour_pak_price);

            tour_pak_img = (ImageView) itemView.findViewById(R.id.img_blogs);
            crescentRatingImage = (ImageView) itemView.findViewById(R.id.imguserstamp);

        }
    }
}
