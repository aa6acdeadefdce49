/*
 * Fills a ListView with plain strings for a settings option list. The row at the index given to
 * the constructor gets the gray_2nd background and every other row is white. Row views are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;

import java.util.List;

public class SettingListAdapter extends BaseAdapter {

    Context mContext;
    List<String> data;
    /**
     * Fixed at construction and never changed inside this class, so a new selection needs a new
     * adapter.
     */
    int selectedPosition;
    private SharedPreferences sharedPref;

    public SettingListAdapter(Context context, List<String> data, int selectedPos) {
        this.mContext = context;
        this.data = data;
        this.selectedPosition = selectedPos;
        sharedPref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers must map a clicked position
        // back to their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // Inflates with no parent, so only the first creation of a row does the lookups and
            // later calls reuse the tagged holder.
            convertView = View.inflate(mContext, R.layout.setting_list_row, null);
            holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
            holder.llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(data.get(position));

        // Both branches set a colour because a recycled row may still carry the other background.
        if (position == selectedPosition) {
            holder.llTitle.setBackgroundColor(mContext.getResources().getColor(R.color.gray_2nd));
        } else {
            holder.llTitle.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }


        return convertView;
    }

    public class ViewHolder {
        public TextView title;
        private LinearLayout llTitle;

    }
}
