package com.telnevik.app.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.model.prayer.QiblaDirectionModel;

import java.util.List;

/**
 * Qibla readings of a flight (as the server sent them, or the QiblaM rows of a saved one), one
 * card per reading with its origin and destination time. Tapping a card reports its rotation
 * angle through onItemClick1, so the host can turn its needle, and marks that card as selected.
 */
public class AeroplaneDirectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mContext;
    List<? extends QiblaDirectionModel> data;
    int selectedPosition = 0;
    private OnItemClickListeners onItemClickListener;

    public AeroplaneDirectionAdapter(Activity context, List<? extends QiblaDirectionModel> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setListener(OnItemClickListeners onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aeroplane_direction_row, parent, false);
        return new DirectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final DirectionViewHolder holder = (DirectionViewHolder) viewHolder;
        final QiblaDirectionModel model = data.get(position);
        holder.txtOriginTime.setText(model.getOrigin_time());
        holder.txtDestinationTime.setText(model.getDestination_time());
        // Rows are recycled, so every bind sets the background again.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_back_ground));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick1(model.getRotation_angel(), model.getOrigin_time());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        TextView txtOriginTime, txtDestinationTime;

        public DirectionViewHolder(View view) {
            super(view);
            txtOriginTime = (TextView) view.findViewById(R.id.txtQiblaOriginTime);
            txtDestinationTime = (TextView) view.findViewById(R.id.txtQiblaDestinationTime);
        }
    }
}
