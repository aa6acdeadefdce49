/*
 * Feeds HomeScreenMessage entries into a MetalRecyclerViewPager, one page per entry. The display
 * metrics go to the base adapter. Each bind fills the page with the second space-separated word of
 * the entry's time, its name and its placeholder. The list is kept by reference, so changes made
 * by the caller show once the pager rebinds.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.HomeScreenModel.HomeScreenMessage;
import com.sandrlab.widgets.MetalRecyclerViewPager;

import java.util.ArrayList;

public class FullMetalAdapter extends MetalRecyclerViewPager.MetalAdapter<FullMetalAdapter.FullMetalViewHolder> {

     /**
      * Final only stops the reference from being replaced; the list contents can still change from
      * outside.
      */
     private final ArrayList<HomeScreenMessage> metalList;
    Context mContext;

    public FullMetalAdapter(Context context, @NonNull DisplayMetrics metrics, @NonNull ArrayList<HomeScreenMessage> list) {
        super(metrics);
        metalList = list;
        mContext = context;
    }

    @Override
    public FullMetalAdapter.FullMetalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_pager_item, parent, false);
        return new FullMetalAdapter.FullMetalViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final FullMetalAdapter.FullMetalViewHolder holder, int position) {
        // The base adapter does its own binding before the texts below are set.
        super.onBindViewHolder(holder, position);


        String time=metalList.get(position).getTime();

        // Splits on single spaces: "first second" shows "second", and "a b c" shows only "b". A
        // time with no space throws at parts[1], and a null time throws at split.
        String[] parts = time.split(" ");
        String part1 = parts[0];
        String part2 = parts[1];

        holder.metalText.setText(part2);
        holder.txt_prayername.setText(metalList.get(position).getName());
        holder.txt_placeholder.setText(metalList.get(position).getPlaceholder());


    }


    @Override
    public int getItemCount() {
        return metalList.size();
    }

    /**
     * Caches the three text views of slide_pager_item so bind does no lookups.
     */
    static class FullMetalViewHolder extends MetalRecyclerViewPager.MetalViewHolder {
        TextView metalText,txt_prayername,txt_placeholder;
        public FullMetalViewHolder(View view) {
            super(view);
            metalText = (TextView) view.findViewById(R.id.metal_text);
            txt_prayername = (TextView) view.findViewById(R.id.txt_prayername);
            txt_placeholder = (TextView) view.findViewById(R.id.txt_placeholder);

        }
    }
}
