/*
 * Supplies the home grid from a list of HomeModel items. getView inflates home_row only when no
 * recycled view is passed, and keeps the child views in a ViewHolder stored as the view's tag.
 * Every bind then resets text, overlay visibility and images for the position. getItem gives null
 * and getItemId gives 0 for every position, so item data has to come from the list itself.
 */
package com.telnevik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.home.HomeModel;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

    Context mContext;
    List<HomeModel> data;
    String s3Url;


    public HomeGridAdapter(Context context, List<HomeModel> data, String s3Url) {
        mContext = context;
        this.data = data;
        this.s3Url = s3Url;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View vi = view;

        // A null view means nothing can be recycled, so the row is inflated and its children are
        // looked up once; otherwise the cached holder from the tag is reused.
        if (vi == null) {
            holder = new ViewHolder();
            vi = View.inflate(mContext, R.layout.home_row, null);
            holder.title = (TextView) vi.findViewById(R.id.txtHomeTitle);
            holder.txtOverlay = (TextView) vi.findViewById(R.id.txtHomeOverlay);
            holder.desc = (TextView) vi.findViewById(R.id.txtHomeDesc);
            holder.imgBackground = (ImageView) vi.findViewById(R.id.imgHomeBackground);
            holder.imglogo = (ImageView) vi.findViewById(R.id.imgHomeLogoRow);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.title.setText(data.get(i).getTitle());
        holder.desc.setText(data.get(i).getDesc());
        // Only the fourth position (index 3) shows the overlay. The GONE branch is needed because
        // recycled views can carry VISIBLE over from index 3.
        if (i == 3) {
            holder.txtOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.txtOverlay.setVisibility(View.GONE);
        }
        // getImage and getLogo are used as drawable resource ids; an invalid id makes
        // setImageResource fail.
        holder.imgBackground.setImageResource(data.get(i).getImage());
        holder.imglogo.setImageResource(data.get(i).getLogo());
        return vi;
    }


    public class ViewHolder {
        public TextView title, desc, txtOverlay;
        public ImageView imgBackground, imglogo;

    }
}
