/*
 * Shows tour packages as RecyclerView cards. Each card gets the package name, the amount with its
 * currency, a rating badge and a photo loaded through Universal Image Loader. Tapping a card opens
 * New_TourPak_Details with the package id, image, title and on-request flag as extras. The list
 * can be swapped through setData, which redraws every row; getItemCount and binding both read
 * whichever list is current.
 */
package com.telnevik.app.adapter.NewHomePageADpters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.HomeScreenModel.HomeScreenTourPakageModel;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NewHomePageTravelPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAKE_ORDER = "takeOrder";
    DisplayImageOptions defaultOptions;
    ArrayList<HomeScreenTourPakageModel.Message> data;
    Context mContext;
    int rating;


    /**
     * Keeps the given list by reference. The image options cache in memory and on disk, honour
     * EXIF orientation and show default_ while a photo loads.
     */
    public NewHomePageTravelPackageAdapter(Context mContext, ArrayList<HomeScreenTourPakageModel.Message> data) {
        this.data = data;
        this.mContext = mContext;
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.default_)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_screen_tourpakage_grid, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so all visible rows rebind; no
     * finer change events are sent.
     */
    public void setData(ArrayList<HomeScreenTourPakageModel.Message> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;
        final HomeScreenTourPakageModel.Message message = data.get(position);


        holder.tour_pak_title.setText(message.getName());
        // Price text is the amount, a space, then the currency; for example, 120 and USD give "120
        // USD".
        holder.tour_pak_price.setText(message.getAmount() + " " + message.getCurrency());
        // getCrescentrating must be non-null, since equalsIgnoreCase is called on it directly.
        String crescentrating = message.getCrescentrating();
        // Reset so an unknown rating does not reuse the previous item's badge
        rating = 0;
        // Names are matched ignoring case and mapped to 1 to 4. For example, "Gold" gives 3 and
        // the new_gold badge, while "Diamond" matches none and stays 0.
        if (crescentrating.equalsIgnoreCase("bronze")) {
            rating = 1;
        } else if (crescentrating.equalsIgnoreCase("silver")) {
            rating = 2;
        } else if (crescentrating.equalsIgnoreCase("gold")) {
            rating = 3;
        } else if (crescentrating.equalsIgnoreCase("platinum")) {
            rating = 4;
        }
        // Every branch sets visibility as well as the drawable, because a recycled holder may
        // still carry the previous card's state. Rating 0 hides the badge with GONE, so it takes
        // no space.
        switch (rating) {
            case 1:

                holder.crescentRatingImage.setVisibility(View.VISIBLE);
                holder.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_bronze));
                break;
            case 2:
                holder.crescentRatingImage.setVisibility(View.VISIBLE);
                holder.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_silver));
                break;
            case 3:
                holder.crescentRatingImage.setVisibility(View.VISIBLE);
                holder.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_gold));
                break;
            case 4:
                holder.crescentRatingImage.setVisibility(View.VISIBLE);
                holder.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_platinum));
                break;
            default:
                holder.crescentRatingImage.setVisibility(View.GONE);
                break;
        }

        // The loader fetches the photo into the card and shows default_ until it arrives.
        ImageLoader.getInstance().displayImage(message.getPhoto(), holder.tour_pak_img, defaultOptions);

        // A new listener is set on each bind and replaces the one left from the holder's previous
        // item. It reads data.get(position) at click time, so it uses whatever list is current
        // then.
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, New_TourPak_Details.class);
                intent.putExtra("package_id", data.get(position).getId());
                intent.putExtra("package_image", data.get(position).getPhoto());
                intent.putExtra("package_title", data.get(position).getName());
                intent.putExtra("on_request", data.get(position).getOnRequest());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tour_pak_title, txt_datetime, tour_pak_price;
        ImageView crescentRatingImage;
        LinearLayout parent_layout;
        ImageView tour_pak_img;

        public MyViewHolder(View itemView) {
            super(itemView);

            // parent_layout is the clickable card area that receives the listener set in
            // onBindViewHolder.
            parent_layout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
            tour_pak_title = (TextView) itemView.findViewById(R.id.tour_pak_title);
            txt_datetime = (TextView) itemView.findViewById(R.id.txt_datetime);
            tour_pak_price = (TextView) itemView.findViewById(R.id.tour_pak_price);

            tour_pak_img = (ImageView) itemView.findViewById(R.id.tour_pak_img);
            crescentRatingImage = (ImageView) itemView.findViewById(R.id.imguserstamp);

        }
    }
}
