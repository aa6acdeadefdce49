/*
 * Binds a list of HomeScreenMessage prayer entries into rows inflated from slide_pager_item, and
 * each row shows the entry's time, name and placeholder text. The caller supplies the list at
 * construction and can swap it through setDataPrayer, which rebinds every row. onBindViewHolder
 * colours the first row with the primary colour and every later row grey. Tapping any row clears
 * the static latitude and longitude on SearchLoationFrag and then opens PrayerTimesActivity.
 */
package com.telnevik.app.adapter.NewHomePageADpters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.HomeScreenModel.HomeScreenMessage;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class HomePagePrayerTime extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HomeScreenMessage> data;
    Context mContext;

    DisplayImageOptions defaultOptions;

    public HomePagePrayerTime(Context mContext, ArrayList<HomeScreenMessage> data) {
        this.data = data;
        this.mContext = mContext;

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();

    }

    /**
     * Replaces the held list reference with the caller's list and notifies a full data change, so
     * every visible row is rebound from the new list.
     */
    public void setDataPrayer(ArrayList<HomeScreenMessage> data) {

        this.data = data;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.slide_pager_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        HomeScreenMessage item = data.get(i);


        // Both branches set all three colours on every bind because holders are recycled: a holder
        // that last showed row 0 would otherwise keep the primary colour when reused for a later
        // row.
        if (i == 0) {

            myViewHolder.metalText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            myViewHolder.txt_prayername.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            myViewHolder.txt_placeholder.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            // getTime must contain a space, and the part after the first space is shown: "Fri
            // 12:30" splits to ["Fri", "12:30"] and displays "12:30". A value with no space makes
            // separated[1] throw.
            String val = data.get(i).getTime();
            String[] separated = val.split(" ");
            String Day = separated[0];
            String Time = separated[1];


            myViewHolder.metalText.setText(Time);
            myViewHolder.txt_prayername.setText(data.get(i).getName());
            myViewHolder.txt_placeholder.setText(data.get(i).getPlaceholder());
            // Only the first entry has its visible flag cleared on the model; later entries are
            // left as they are.
            item.setVisibleItem(false);


        } else {
            myViewHolder.metalText.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_grey));
            myViewHolder.txt_prayername.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_grey));
            myViewHolder.txt_placeholder.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_grey));

            String val = data.get(i).getTime();
            String[] separated = val.split(" ");
            String Day = separated[0];
            String Time = separated[1];


            myViewHolder.metalText.setText(Time);
            myViewHolder.txt_prayername.setText(data.get(i).getName());
            myViewHolder.txt_placeholder.setText(data.get(i).getPlaceholder());
        }


        myViewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static fields latitude and longitude on SearchLoationFrag before every
                // launch of the prayer times screen.
                SearchLoationFrag.latitude = "";
                SearchLoationFrag.longitude = "";
                Intent i = new Intent(mContext, PrayerTimesActivity.class);
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Reads the size of whichever list is currently held, so data must be non-null both after
     * construction and after setDataPrayer.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the views looked up once per inflated row so binding doesn't repeat findViewById; the
     * bind code uses metalText, txt_prayername, txt_placeholder and root_layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tour_pak_title, txt_datetime, tour_pak_price;

        ImageView crescentRatingImage;

        TextView metalText, txt_prayername, txt_placeholder;

        LinearLayout root_layout;

        public MyViewHolder(View view) {

            super(view);

            tour_pak_title = (TextView) view.findViewById(R.id.txtblog_title);
            txt_datetime = (TextView) view.findViewById(R.id.txt_datetime);


            tour_pak_price = (TextView) view.findViewById(R.id.tour_pak_price);
            crescentRatingImage = (ImageView) view.findViewById(R.id.imguserstamp);


            metalText = (TextView) view.findViewById(R.id.metal_text);
            txt_prayername = (TextView) view.findViewById(R.id.txt_prayername);
            txt_placeholder = (TextView) view.findViewById(R.id.txt_placeholder);

            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);


        }
    }

}
