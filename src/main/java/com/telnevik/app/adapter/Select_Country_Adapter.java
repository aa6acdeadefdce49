/*
 * Shows one row per Show_Country_Name_Model in a RecyclerView. The host registers a listener with
 * setListener. Each bind sets the row's name and a click handler that reports that country's name
 * and id through onItemClick1. Taps made before a listener is set do nothing.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.ui.tourpakages.Show_Country_Name_Model;

import java.util.List;

/**
 * Country names to pick from. A tap reports the country through onItemClick1(name, id).
 */
public class Select_Country_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<Show_Country_Name_Model> data;
    String s3Url;
    private OnItemClickListeners onItemClickListener;

    public Select_Country_Adapter(Context context, List<Show_Country_Name_Model> data, String s3Url) {
        this.mContext = context;
        this.data = data;
        this.s3Url = s3Url;
    }

    public void setListener(OnItemClickListeners onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_country_row, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CountryViewHolder holder = (CountryViewHolder) viewHolder;
        // Final so the click handler can capture it. The tap reports the country bound here, not a
        // position that is looked up later.
        final Show_Country_Name_Model country = data.get(position);
        holder.txtCountryName.setText(country.getName());
        // A new click listener is set on every bind, which replaces the one left by the row's
        // previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored rather than throwing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick1(country.getName(), country.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // data must be non-null, because a null list throws NullPointerException here.
        return data.size();
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView txtCountryName;

        public CountryViewHolder(View view) {
            super(view);
            txtCountryName = (TextView) view.findViewById(R.id.txtCountryName);
        }
    }
}
