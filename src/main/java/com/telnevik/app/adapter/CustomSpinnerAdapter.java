package com.telnevik.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevik.app.R;

import java.util.ArrayList;

/**
 * Spinner of plain text choices, such as the "1 km" to "25 km" radius list. getItem returns the
 * text itself, because callers read the picked value through getItemAtPosition. The closed
 * spinner and its drop-down use the same row.
 */
public class CustomSpinnerAdapter extends BaseAdapter {

    Activity mContext;
    ArrayList<String> data;

    public CustomSpinnerAdapter(Activity context, ArrayList<String> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.custom_spinner_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.txtSpinnerItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(data.get(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    public class ViewHolder {
        public TextView title;
    }
}
