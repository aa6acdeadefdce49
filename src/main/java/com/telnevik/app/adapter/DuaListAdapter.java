/*
 * Backs a ListView with one text row per string in data and reuses row views through a ViewHolder
 * kept in each view's tag. getView inflates dua_list_row only when no recycled view is offered, so
 * the Roboto font is set once per row view and later binds only change the text.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.utils.FontClass;

import java.util.List;

/**
 * One row per title, such as the travel duas or the prayer etiquettes. Rows take no clicks of
 * their own, so the list's OnItemClickListener receives the taps.
 */
public class DuaListAdapter extends BaseAdapter {

    Context mContext;
    List<String> data;
    String s3Url;

    public DuaListAdapter(Context context, List<String> data, String s3Url) {
        this.mContext = context;
        this.data = data;
        this.s3Url = s3Url;
    }

    @Override
    public int getCount() {
        // data must be non-null, because a null list throws NullPointerException here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string itself, so getItemAtPosition in the click listener gives the
        // tapped title.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.dua_list_row, null);
            holder.title = (TextView) convertView.findViewById(R.id.txtDuaTitle);
            holder.title.setTypeface(FontClass.getRobootRegular(mContext));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(data.get(position));
        return convertView;
    }

    public class ViewHolder {
        public TextView title;
    }
}
