/*
 * Binds a list of tour package records into RecyclerView rows inflated from tour_pak_item. Each
 * bind fills in the decoded name and description, the price, the crescent-rating icons and badge,
 * the small image, the list of cities and the duration. Taps on the row open New_TourPak_Details.
 * Taps on the booking area open the same screen only when MainActivity.sessionId is non-blank, and
 * open LoginActivity otherwise. Rows are recycled, so each bind resets or overwrites the views it
 * touches before setting them. The package list can be swapped at any time through setData.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;
import com.telnevik.app.ui.tourpakages.TourPackageModel;
import com.telnevik.app.ui.tourpakages.TourPackage_Listing;
import com.telnevik.app.ui.tourpakages.new_tour_pak_model;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TourPackage_Listing_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Backs getItemCount and every bind, and positions index straight into it. The constructor and
     * setData keep the given reference as is, so the list must be non-null.
     */
    List<TourPackageModel> data;
    Context mContext;
    String s3Url;
    String citiesCsvString;
    TourPackage_Listing listing;
    /**
     * Held as a field but only meaningful within one bind. It maps the rating name to 1 (bronze)
     * through 4 (platinum), and it is set back to 0 before every lookup.
     */
    int rating;
    /**
     * Built once in the constructor and shared by every displayImage call. Images are cached in
     * memory and on disk, EXIF orientation is applied, and default_ shows while loading.
     */
    DisplayImageOptions defaultOptions;

    /**
     * The list is stored by reference, so changes made to that same list later appear only after
     * the adapter is notified.
     */
    public TourPackage_Listing_Adapter(Context mContext, List<TourPackageModel> arrayList, String s3Url,TourPackage_Listing listing) {
        this.mContext = mContext;
        this.data = arrayList;
        this.s3Url = s3Url;
        this.listing = listing;
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
    }

    /**
     * Replaces the whole list and asks RecyclerView to rebind every visible row, with no per-item
     * diffing.
     */
    public void setData( List<TourPackageModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        view = inflater.inflate(R.layout.tour_pak_item, parent, false);
        return new MyViewHolder(view);

    }

    /**
     * Declares that this method requires API level N (24).
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder holder1 = (MyViewHolder)holder;

        // position is final because the click listeners capture it. They call data.get(position)
        // again when tapped, so they read whichever list is current at that moment, while
        // tourPackage stays the item from this bind.
        final TourPackageModel tourPackage = data.get(position);

        // A null entry skips all binding, so the holder keeps what it last showed.
        if(tourPackage != null) {

            try {
                System.out.println("position "+position);

                // Names arrive URL-encoded and are decoded as UTF-8. For example, "Nile+Cruise%21"
                // becomes "Nile Cruise!".
                if(tourPackage.getName()!=null){
                    holder1.txtName.setText(URLDecoder.decode(tourPackage.getName(), "utf-8"));

                }else{
                    holder1.txtName.setText("");
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // getNewcrescentRating must return non-null, because equalsIgnoreCase is called on it.
            // Any value other than the four tier names leaves the six icons exactly as the
            // previous bind left them.
            String newcrescentRating = tourPackage.getNewcrescentRating();

            // reset so an unrated item does not keep the previous item's badge
            rating = 0;

            // Bronze shows two icons and hides slots three to six. Silver shows three icons, gold
            // four, and platinum all six.
            if(newcrescentRating.equalsIgnoreCase("bronze")){
                rating = 1;
                holder1.img_one.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_mosq_loc));
                holder1.img_two.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_attrac_loc));
                holder1.img_three.setVisibility(View.GONE);
                holder1.img_four.setVisibility(View.GONE);
                holder1.img_five.setVisibility(View.GONE);
                holder1.img_six.setVisibility(View.GONE);

            }else if(newcrescentRating.equalsIgnoreCase("silver")){
                rating = 2;
                // Made visible again because a recycled holder may have hidden this slot during an
                // earlier bronze bind.
                holder1.img_three.setVisibility(View.VISIBLE);
                holder1.img_one.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_mosq_loc));
                holder1.img_two.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_paryer));
                holder1.img_three.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_attrac_loc));
                holder1.img_four.setVisibility(View.GONE);
                holder1.img_five.setVisibility(View.GONE);
                holder1.img_six.setVisibility(View.GONE);

            }else if(newcrescentRating.equalsIgnoreCase("gold")){
                rating = 3;
                holder1.img_three.setVisibility(View.VISIBLE);
                holder1.img_four.setVisibility(View.VISIBLE);
                holder1.img_one.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_mosq_loc));
                holder1.img_two.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_mosq));
                holder1.img_three.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_attrac_loc));
                holder1.img_four.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_paryer));
                holder1.img_five.setVisibility(View.GONE);
                holder1.img_six.setVisibility(View.GONE);

            }else if(newcrescentRating.equalsIgnoreCase("platinum")){
                rating = 4;
                holder1.img_three.setVisibility(View.VISIBLE);
                holder1.img_four.setVisibility(View.VISIBLE);
                holder1.img_five.setVisibility(View.VISIBLE);
                holder1.img_six.setVisibility(View.VISIBLE);
                holder1.img_one.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_guide));
                holder1.img_two.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_food));
                holder1.img_three.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_mosq_loc));
                holder1.img_four.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_mosq));
                holder1.img_five.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_attrac_loc));
                holder1.img_six.setImageDrawable(mContext.getResources().getDrawable(R.drawable.halal_paryer));

            }
            // Turns the tier number into the badge image. Rating 0, meaning no tier matched, hides
            // the badge entirely.
            switch (rating) {
                case 1:
                    // Bronze
                    holder1.crescentRatingImage.setVisibility(View.VISIBLE);
                    holder1.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_bronze));
                    break;
                case 2:
                    //Silver
                    holder1.crescentRatingImage.setVisibility(View.VISIBLE);
                    holder1.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_silver));
                    break;
                case 3:
                    //Gold
                    holder1.crescentRatingImage.setVisibility(View.VISIBLE);
                    holder1.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_gold));
                    break;
                case 4:
                    //Platinium
                    holder1.crescentRatingImage.setVisibility(View.VISIBLE);
                    holder1.crescentRatingImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_platinum));
                    break;
                default:
                    // Unrated
                    holder1.crescentRatingImage.setVisibility(View.GONE);
                    break;
            }

            String currency = tourPackage.getCurrency();
            String amount = tourPackage.getAmount();

            // Cleared first so a recycled row never shows the previous price. Text is set only
            // when both currency and amount are non-null and non-empty; for example, "USD" and
            // "450" give "USD 450".
            holder1.tour_pak_price.setText("");
            if(currency != null) {
                try {
                    if (!(currency.isEmpty())) {
                        if(amount != null) {
                            if (!(amount.isEmpty())) {

                                holder1.tour_pak_price.setText(currency + " "+amount);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The whole row opens the details screen with the package id, small image, raw (still
            // encoded) title and on_request flag as extras.
            holder1.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, New_TourPak_Details.class);
                    i.putExtra("package_id", data.get(position).getId());
                    i.putExtra("package_image",tourPackage.getImageSmall());
                    i.putExtra("package_title",tourPackage.getName());
                    i.putExtra("on_request",data.get(position).getOn_request());
                    mContext.startActivity(i);
                }
            });

            holder1.booknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // MainActivity.sessionId must be non-null. Any non-blank value is treated as
                    // signed in and opens the same details screen as a row tap; otherwise
                    // LoginActivity starts with an empty extras Bundle.
                    if((MainActivity.sessionId).trim().length() > 0){
                        Intent i = new Intent(mContext, New_TourPak_Details.class);
                        i.putExtra("package_id", data.get(position).getId());
                        i.putExtra("package_image",tourPackage.getImageSmall());
                        i.putExtra("package_title",tourPackage.getName());
                        i.putExtra("on_request",data.get(position).getOn_request());
                        mContext.startActivity(i);

                    }else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtras(new Bundle());
                        mContext.startActivity(intent);
                    }


                }
            });

            // on_request must parse as an integer, or parseInt throws NumberFormatException. A
            // value of 1 labels the button "On Request" and every other number labels it "Instant
            // Booking".
            if(Integer.parseInt(tourPackage.getOn_request()) == 1){
                holder1.btn_booknow.setText("On Request");
            }else{
                holder1.btn_booknow.setText("Instant Booking");
            }


            if(tourPackage.getName() != null) {

                if(!(tourPackage.getName().isEmpty())){

                    try {
                        holder1.txtName.setText(URLDecoder.decode(tourPackage.getName(),"utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The outer catch handles unchecked decode failures. For example, "100% halal" throws
            // IllegalArgumentException on the bad "%" escape, and the raw text is shown instead. A
            // null or empty description leaves the previous row's text in place.
            try{
                if(tourPackage.getDescription() != null) {

                    if(!(tourPackage.getDescription().isEmpty())){

                        try {
                            holder1.tour_pak_descrptn.setText(URLDecoder.decode(tourPackage.getDescription(),"utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                holder1.tour_pak_descrptn.setText(tourPackage.getDescription());
            }
            // Loads asynchronously into imgView using the shared cache and placeholder options.
            ImageLoader.getInstance().displayImage(tourPackage.getImageSmall(),holder1.imgView, defaultOptions);

            // Earlier city views are removed first, or a recycled row would pile up cities from
            // every item it has shown. getNew_cities must return non-null.
            holder1.tour_lay_cities.removeAllViews();
            ArrayList<new_tour_pak_model> new_cities = tourPackage.getNew_cities();
            for ( int i = 0; i< new_cities.size(); i++){

                String cityName = tourPackage.getNew_cities().get(i).getName();

                LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The container is passed for layout params but not attached here; addView below
                // attaches each city view in list order.
                View cities = layoutInflater.inflate(R.layout.tour_pak_listing_cities, holder1.tour_lay_cities, false);
                TextView txtCity = (TextView) cities.findViewById(R.id.txtCityCountry);

                try {
                    txtCity.setText(URLDecoder.decode(cityName, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                holder1.tour_lay_cities.addView(cities);


            }

            if(tourPackage.getDuration() != null){
                if(!(tourPackage.getDuration().isEmpty())){

                    // The trimmed value "1" shows the singular day string with no nights. Any
                    // other value is treated as a number of days.
                    if(tourPackage.getDuration().trim().equals("1")){
                        holder1.txtDays.setText(tourPackage.getDuration()+" "+mContext.getResources().getString(R.string.day));
                    }else{
                        // Duration must parse as an integer once trimmed, as for the "1" check.
                        // For example, "4" shows "4 days 3 nights", one night fewer than days.
                        int nights = Integer.parseInt(tourPackage.getDuration().trim()) - 1;
                        holder1.txtDays.setText(tourPackage.getDuration()+" "+mContext.getResources().getString(R.string.days)+" "+nights+" "+mContext.getResources().getString(R.string.nights));
                    }
                    // Shown again here because a previous bind with a missing or empty duration
                    // may have hidden it.
                    holder1.txtDays.setVisibility(View.VISIBLE);
                }else{
                    holder1.txtDays.setVisibility(View.GONE);
                }
            }else{
                holder1.txtDays.setVisibility(View.GONE);
            }


        }

    }
    @Override
    public int getItemCount() {
        // The row count equals the current list size, so data must be non-null before RecyclerView
        // queries it.
        return data.size();
    }


    /**
     * Looks up every child view once per inflated row, so each bind reuses these references
     * instead of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName;
        /**
         * Looked up from the row layout, while each city entry reads its own txtCityCountry from
         * the separately inflated tour_pak_listing_cities view.
         */
        public TextView txtCityCountry;
        public TextView txtDays;
        public ImageView imgView,crescentRatingImage;
        public ImageView img_one, img_two, img_three, img_four, img_five, img_six;

        public TextView tour_pak_price, tour_pak_descrptn;

        LinearLayout tour_lay_cities,parent_layout;
        public TextView btn_booknow;

        /**
         * The tap target for booking, which is gated on sessionId. btn_booknow only carries the On
         * Request or Instant Booking label.
         */
        public LinearLayout booknow;

        public MyViewHolder(View itemView) {
            super(itemView);
            booknow = (LinearLayout)   itemView.findViewById(R.id.book_lay);
            txtName = (TextView) itemView.findViewById(R.id.tour_pak_title);
            // Uses the generic findViewById, so the LinearLayout type is inferred from the field
            // without a cast.
            parent_layout = itemView.findViewById(R.id.parent_layout);

            tour_pak_price = (TextView) itemView.findViewById(R.id.tour_pak_price);
            tour_pak_descrptn = (TextView) itemView.findViewById(R.id.tour_pak_descrptn);

            img_one = (ImageView) itemView.findViewById(R.id.img_one);
            img_two = (ImageView) itemView.findViewById(R.id.img_two);
            img_three = (ImageView) itemView.findViewById(R.id.img_three);
            img_four = (ImageView) itemView.findViewById(R.id.img_four);
            img_five = (ImageView) itemView.findViewById(R.id.img_five);
            img_six = (ImageView) itemView.findViewById(R.id.img_six);


            btn_booknow = (TextView) itemView.findViewById(R.id.btn_booknow);

            tour_lay_cities = (LinearLayout) itemView.findViewById(R.id.tour_lay_cities);
            txtCityCountry = (TextView) itemView.findViewById(R.id.txtCityCountry);


            txtDays = (TextView) itemView.findViewById(R.id.tour_pak_date);
            imgView = (ImageView) itemView.findViewById(R.id.tour_pak_img);
            // Shows the tier badge picked by the rating switch, and is hidden for unrated
            // packages.
            crescentRatingImage =(ImageView) itemView.findViewById(R.id.imguserstamp);

        }

    }


}
