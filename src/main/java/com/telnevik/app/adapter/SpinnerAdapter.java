/*
 * Adapts a list of QiblaM entries for a spinner, showing each entry's destination time with "
 * Destination" in one text view and its origin time with " Origin" in the other. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.utils.db.QiblaM;

import java.util.List;

public class  SpinnerAdapter extends BaseAdapter {

	Context mContext;

	List<QiblaM> data;
	String baseUrl;

	public SpinnerAdapter(Context context, List<QiblaM> data, String baseUrl) {
		this.mContext = context;
		this.data = data;
		this.baseUrl = baseUrl;
		
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and an id of 0, so callers must read the selected entry from their own list
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			// Lookups run only when a new row is inflated, and recycled rows reuse the tagged
			// holder.
			convertView = View.inflate(mContext, R.layout.spinner_row, null);
			holder.title = (TextView) convertView.findViewById(R.id.txtSpn);
			holder.title2 = (TextView) convertView.findViewById(R.id.txtSpn1);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}




		// Appends a fixed label to each time, so an origin time of "05:30" is shown as "05:30
		// Origin".
		holder.title2 .setText(data.get(position).getOrigin_time() +" Origin");
		holder.title.setText(data.get(position).getDestination_time()+" Destination");


		return convertView;
	}



	public class ViewHolder {
		public TextView title;
		public TextView title2;

	}
}
