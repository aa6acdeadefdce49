/*
 * Shows a list of FlightModel records in a RecyclerView using two kinds of row. Rows whose
 * from-country is non-null show cities, countries and reformatted departure and arrival times.
 * Rows whose from-country is null show a single bold label. getItemViewType picks the kind for a
 * position, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * it. The list is shared by reference and swapped out through adddata, which rebinds every row. A
 * tap on a full row goes to the listener given to setListener, along with that row's position.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.utils.FontClass;
import com.telnevik.app.utils.db.FlightModel;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The adapter works with the generic ViewHolder type, so each bind case casts the holder to the
 * class that onCreateViewHolder made for that view type.
 */
public class FlightListAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    ArrayList<FlightModel> data;
    String s3Url;
    int pos = -1;
    /**
     * Type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; the three places must agree.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ITEMS = 2;
    String formattedDate;
    SimpleDateFormat simpleDateFormat;
    int pastFlightCount;


    /**
     * The list is held by reference, not copied. A positive pastFlightCount makes text-only rows
     * read "Past Flight"; zero or negative hides them.
     */
    public FlightListAdapters(Context context, ArrayList<FlightModel> data, String s3Url, int pastFlightCount) {
        mContext = context;
        this.data = data;
        this.s3Url = s3Url;
        this.pastFlightCount = pastFlightCount;
    }


    /**
     * Only TYPE_ITEM gets the flight layout; every other view type falls through to the text-only
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flights_row, parent, false);

            return new StudentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlytext, parent, false);

            return new StudentViewHolder1(view);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The holder's own view type is the value getItemViewType gave when it was created, so the
        // cast in each case matches the holder class built for it.
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                // If either time fails to parse, the rest of this block is skipped. Texts already
                // set keep their new values, a time that was not parsed stays empty, and the row
                // has no click listener.
                try {
                    final StudentViewHolder holder1 = (StudentViewHolder) holder;
                    Log.e("second", "condition");


                    holder1.airportDep.setText(data.get(position).getFrom_city());
                    holder1.airportArr.setText(data.get(position).getTo_city());

                    holder1.flightDep.setText(data.get(position).getFrom_country());
                    holder1.flightArr.setText(data.get(position).getTo_country());

                    // Holders are recycled, so the time texts and the click listener are cleared
                    // before parsing; without this, a row whose times fail to parse would show the
                    // previous row's times and respond to its tap.
                    holder1.timeDep.setText("");
                    holder1.timeArr.setText("");
                    holder1.llFlightTop.setOnClickListener(null);

                    // The input must match day-month-year then hour:minute, e.g. "HH:mm" part
                    // 14:30. The output reads time, a space, then full weekday, comma, day, short
                    // month and year. Parse and format both use the default time zone and locale,
                    // so 14:30 is shown as 14:30. A null or unmatched string throws, and the catch
                    // below ends the bind.
                    long timestamp1 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(data.get(position).getDeparture_time()).getTime();
                    Timestamp stamp = new Timestamp(timestamp1);

                    String departureDate = new SimpleDateFormat("EEEE,dd MMM yyyy").format(stamp);
                    String departureTime = new SimpleDateFormat("HH:mm").format(stamp);
                    holder1.timeDep.setText(departureTime + " " + departureDate);


                    long timestamp2 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(data.get(position).getArr_time()).getTime();
                    Timestamp stamp2 = new Timestamp(timestamp2);

                    String arrivalDate = new SimpleDateFormat("EEEE,dd MMM yyyy").format(stamp2);
                    String arrivalTime = new SimpleDateFormat("HH:mm").format(stamp2);
                    holder1.timeArr.setText(arrivalTime + " " + arrivalDate);


                    // The position reported on click is the one captured when this row was bound.
                    holder1.llFlightTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check lets rows be tapped before setListener has been
                            // called.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick("itemclick", position);
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case TYPE_ITEMS:
                Log.e("third", "condition");
                StudentViewHolder1 holder1 = (StudentViewHolder1) holder;
                holder1.text.setVisibility(View.VISIBLE);
                // The bold typeface is set on every bind, including when the label is then hidden.
                holder1.text.setTypeface(FontClass.getRobootBold(mContext));

                // The text is shown only when pastFlightCount is positive. Otherwise GONE collapses
                // the row so it takes no space.
                if (pastFlightCount > 0) {
                    holder1.text.setVisibility(View.VISIBLE);
                    holder1.text.setText("Past Flight");
                } else {
                    holder1.text.setVisibility(View.GONE);
                }


                break;
        }

    }

    /**
     * Replaces the list reference and forces a full rebind of all rows.
     */
    public void adddata(ArrayList<FlightModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here as soon as the RecyclerView asks for
        // the count.
        return data.size();
    }

    /**
     * Null until setListener is called; taps are then ignored.
     */
    private OnItemClickListeners onItemClickListener;


    public void setListener(OnItemClickListeners onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the views of a full flight row. llFlightTop is private but still reachable from the
     * outer adapter, because it is a nested class.
     */
    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public TextView airportArr, airportDep, flightArr, flightDep, timeArr, timeDep;

        private LinearLayout llFlightTop;

        public StudentViewHolder(View view) {
            super(view);


            airportArr = (TextView) view.findViewById(R.id.txtFlightArrAirport);
            airportDep = (TextView) view.findViewById(R.id.txtFlightDepAirport);

            flightArr = (TextView) view.findViewById(R.id.txtFlightArrCountry);
            flightDep = (TextView) view.findViewById(R.id.txtFlightDepCountry);

            timeArr = (TextView) view.findViewById(R.id.txtFlightArrTime);
            timeDep = (TextView) view.findViewById(R.id.txtFlightDepTime);

            llFlightTop = (LinearLayout) view.findViewById(R.id.llFlightTop);

        }


    }

    /**
     * Holds the single label view of a text-only row.
     */
    public static class StudentViewHolder1 extends RecyclerView.ViewHolder {


        public TextView text;


        public StudentViewHolder1(View view) {
            super(view);

            text = (TextView) view.findViewById(R.id.txt);


        }


    }


    /**
     * Only a null from-country gives the text-only row; an empty string still counts as a full
     * flight row and goes through time parsing.
     */
    @Override
    public int getItemViewType(int position) {

        if (data.get(position).getFrom_country() != null) {
            return TYPE_ITEM;
        } else {
            return TYPE_ITEMS;
        }

    }


}
