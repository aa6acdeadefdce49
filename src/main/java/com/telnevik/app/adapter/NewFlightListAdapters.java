/*
 * Shows FlightModel rows in a RecyclerView, each with departure and arrival city, country and
 * time. Taps and long presses on a row's top layout are reported to the OnItemClickListeners given
 * to setListener. Only the data list drives the item count and binding. adddata swaps in a whole
 * new list and rebinds every row.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.utils.db.FlightModel;

import java.util.List;

public class NewFlightListAdapters extends RecyclerView.Adapter<NewFlightListAdapters.StudentViewHolder> {

    final int VIEW_TYPE_MESSAGE = 0;
    final int VIEW_TYPE_IMAGE = 1;
    Context mContext;
    /**
     * These are the rows currently shown, and adddata replaces the whole reference.
     */
    List<FlightModel> data;
    List<FlightModel> data2;
    String baseUrl;
    private OnItemClickListeners onItemClickListener;

    public NewFlightListAdapters(Context mContext, List<FlightModel> data, List<FlightModel> data2, String baseUrl) {
        this.mContext = mContext;
        this.data = data;
        this.baseUrl = baseUrl;
    }

    /**
     * Being static, the holder keeps no reference to the adapter, and all of its view lookups
     * happen once in the constructor.
     */
    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public TextView flightArr, flightDep, airportArr, airportDep, timeArr, timeDep;
        private LinearLayout llFlightTop;

        public StudentViewHolder(View itemView) {
            super(itemView);
            airportArr = (TextView) itemView.findViewById(R.id.txtFlightArrAirport);
            airportDep = (TextView) itemView.findViewById(R.id.txtFlightDepAirport);
            flightArr = (TextView) itemView.findViewById(R.id.txtFlightArrCountry);
            flightDep = (TextView) itemView.findViewById(R.id.txtFlightDepCountry);
            timeArr = (TextView) itemView.findViewById(R.id.txtFlightArrTime);
            timeDep = (TextView) itemView.findViewById(R.id.txtFlightDepTime);
            llFlightTop = (LinearLayout) itemView.findViewById(R.id.llFlightTop);
        }
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.flights_row, viewGroup, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder viewHolder, final int position) {
        if (viewHolder instanceof StudentViewHolder) {
            // The airport views receive the city fields and the flight views receive the country
            // fields.
            viewHolder.airportDep.setText(data.get(position).getFrom_city());
            viewHolder.airportArr.setText(data.get(position).getTo_city());
            viewHolder.flightDep.setText(data.get(position).getFrom_country());
            viewHolder.flightArr.setText(data.get(position).getTo_country());
            viewHolder.timeArr.setText(data.get(position).getArr_time());
            viewHolder.timeDep.setText(data.get(position).getDeparture_time());
            // Logs both city and country pairs at error level under the tag "flightlist" on every
            // bind.
            Log.e("flightlist", data.get(position).getFrom_city() + "=" + data.get(position).getTo_city());
            Log.e("flightlist", data.get(position).getFrom_country() + "=" + data.get(position).getTo_country());

            viewHolder.llFlightTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check means taps made before setListener is called do nothing, and
                    // because the field is read at click time, a listener set after binding still
                    // takes effect.
                    if (onItemClickListener != null) {
                        // The listener tells a tap from a long press by the string "itemclick" or
                        // "longitemclick" together with the position captured at bind.
                        onItemClickListener.onItemClick("itemclick", position);
                    }
                }
            });

            viewHolder.llFlightTop.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick("longitemclick", position);
                    }
                    // Returning true consumes the long press so the ordinary click is not also
                    // delivered.
                    return true;
                }
            });
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which refreshes the positions captured by
     * the click listeners.
     */
    public void adddata(List<FlightModel> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListener(OnItemClickListeners l)
    {
        onItemClickListener = l;
    }
}
