/*
 * Binds a list of Mosque objects into a RecyclerView grid, where each row shows the mosque's name,
 * its trimmed address and a distance formatted in metres or kilometres. Tapping a row starts
 * MosqueDeatil_Activity with the mosque's id, its coordinates and the same formatted distance
 * text. The list passed to the constructor is kept by reference, and getItemCount, each bind and
 * each click all index into that one list.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.model.prayer.Mosque;
import com.telnevik.app.ui.activities.MosqueDeatil_Activity;
import com.telnevik.app.utils.FontClass;

import java.util.ArrayList;

public class NearByMosqueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept by reference rather than copied, so any change the caller makes must be followed by a
     * notify call or the positions captured at bind time can point at the wrong entry.
     */
    ArrayList<Mosque> mosques;
    private OnItemClickListeners onItemClickListener;


    public NearByMosqueListAdapter(Context context, ArrayList<Mosque> mosques) {
        this.context = context;
        this.mosques = mosques;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row use its layout params while
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nearmosqlisting_grid, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final Mosque mosqlist = mosques.get(position);
        // Fonts are set on every bind because holders are recycled between rows.
        holder.txt_mosque_name.setTypeface(FontClass.getRobootBold(context));
        holder.txt_mosque_address.setTypeface(FontClass.getRobootRegular(context));
        holder.txt_mosque_distance.setTypeface(FontClass.getRobootRegular(context));

        holder.txt_mosque_name.setText(mosqlist.getName());
        // Address is shown only when it is non-null and non-empty, and it is trimmed before display; otherwise it is cleared.
        if (mosqlist.getAddress() != null && mosqlist.getAddress().length() > 0) {

            holder.txt_mosque_address.setText(mosqlist.getAddress().trim());
        } else {
            holder.txt_mosque_address.setText("");
        }

        // The distance string is read as kilometres, and a string that is not numeric makes
        // parseDouble throw NumberFormatException out of the bind.
        if (mosqlist.getDistance() != null && mosqlist.getDistance().length() > 0) {

            if (Double.parseDouble(mosqlist.getDistance()) < 1) {

                // Values under 1 are shown in metres, rounded to two decimals, so "0.4567" gives
                // 0.4567*1000*100 = 45670, which rounds to 45670, then /100 gives "456.7 m".
                double value = Math.round(Double.parseDouble(mosqlist.getDistance()) * 1000 * 100.0) / 100.0;
                holder.txt_mosque_distance.setText(value + " m");

            } else {
                // Values of 1 or more are rounded to two decimals, so "2.34567" gives 234.567,
                // which rounds to 235, then /100 gives "2.35 km".
                double value = Math.round(Double.parseDouble(mosqlist.getDistance()) * 100.0) / 100.0;
                holder.txt_mosque_distance.setText(value + " km");

            }
        } else {
            holder.txt_mosque_distance.setText("");
        }

        // A new listener is attached on each bind, so a recycled holder always carries the
        // position of its current row.
        holder.parent_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, MosqueDeatil_Activity.class);
                // The detail screen reads the id and coordinates back under the keys "mosqid",
                // "lat" and "lon".
                i.putExtra("mosqid", mosques.get(position).getId());
                i.putExtra("lat", mosques.get(position).getLatitude());
                i.putExtra("lon", mosques.get(position).getLongitude());
                // "mosq_distance" is added only when a distance exists, and it uses the same
                // rounding as the row so both screens show identical text.
                if (mosques.get(position).getDistance()!=null && mosques.get(position).getDistance().length() > 0)
                {

                    if (Double.parseDouble(mosques.get(position).getDistance()) < 1)
                    {

                        double value = Math.round(Double.parseDouble(mosqlist.getDistance()) * 1000 * 100.0) / 100.0;
                        i.putExtra("mosq_distance", value + " m");
                    }
                    else
                    {
                        double value = Math.round(Double.parseDouble(mosques.get(position).getDistance()) * 100.0) / 100.0;
                        i.putExtra("mosq_distance", value + " km");
                    }
                }

                context.startActivity(i);
            }
        });

    }



    public void setListener(OnItemClickListeners r) {
        onItemClickListener = r;
    }


    @Override
    public int getItemCount() {
        return mosques.size();

    }


    /**
     * Looks up the three text views and the clickable parent layout once per inflated row, and
     * bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_mosque_name,txt_mosque_address,txt_mosque_distance;
        LinearLayout parent_lay;
        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);

            txt_mosque_name = (TextView) itemView.findViewById(R.id.txt_mosque_name);
            txt_mosque_address = (TextView) itemView.findViewById(R.id.txt_mosque_address);
            txt_mosque_distance = (TextView) itemView.findViewById(R.id.txt_mosque_distance);
            parent_lay = (LinearLayout) itemView.findViewById(R.id.parent_lay);
        }
    }
}
