/*
 * Shows one row per analytics_item: its name, four percentage labels and a CustomProgressBar split
 * into four coloured segments. In edit mode it also shows a delete icon on rows other than "You"
 * and "All users". Tapping the icon asks for confirmation, checks connectivity and then posts the
 * item's id to the remove-friend endpoint through NetworkServiceCall. On success the item is found
 * again with indexOf, removed, and the server's message is toasted. On failure the error text is
 * toasted and the list is left unchanged.
 */
package com.telnevik.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.Prayer_Analytics.analytics_item;
import com.telnevik.app.network.MyCustomListener;
import com.telnevik.app.network.NetworkEnum;
import com.telnevik.app.network.NetworkServiceCall;
import com.telnevik.app.network.URLConstant;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CustomProgressBar;
import com.telnevik.app.utils.ProgressItem;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

public class ViewAllFriendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<analytics_item> data;
    Context mContext;
    boolean edit;
    int jamat, home, workplace, alone, mosque;
    int other;
    /**
     * Parsed reply of the latest delete request.
     */
    JSONObject jo;
    String url;
    /**
     * A new list is built on every bind, so a row's bar never shares its segment list with another
     * row's bar.
     */
    private ArrayList<ProgressItem> progressItemList;
    private ProgressItem mProgressItem;

    public ViewAllFriendAdapter2(Context mContext, ArrayList<analytics_item> data, boolean edit) {
        this.data = data;
        this.mContext = mContext;
        this.edit = edit;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prayer_invite_grid_all_friend2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        analytics_item object = data.get(position);

        // mutate() gives this thumb drawable its own state, so setting alpha to 0 hides the thumb
        // on this bar without changing other drawables loaded from the same resource.
        holder1.seekBar11.getThumb().mutate().setAlpha(0);

        holder1.title.setText(object.getName());
        // With mosque 40, home 30, workplace 20 and other 10, the labels read "40%", "30%", "20%"
        // and "10%" followed by their place names.
        mosque = object.getMosque();
        home = object.getHome();
        workplace = object.getWorkplace();
        other = object.getOther();

        holder1.txt_workvalue.setText(workplace + "% " + this.mContext.getText(R.string.Work));
        holder1.txt_homevalue.setText(home + "% " + this.mContext.getText(R.string.home));
        holder1.txt_mosqvalue.setText(mosque + "% " + this.mContext.getText(R.string.mosq));
        holder1.txt_othervalue.setText(other + "% " + this.mContext.getText(R.string.Other));
        progressItemList = new ArrayList<>();
        mProgressItem = new ProgressItem();
        // Segments are added in the order mosque, home, workplace, other. Each color field holds a
        // colour resource id, not a colour value.
        mProgressItem.progressItemPercentage = mosque;
        Log.i("Mainactivity", "" + mProgressItem.progressItemPercentage);
        mProgressItem.color = R.color.pumpkin_orange;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = home;
        mProgressItem.color = R.color.prayer_calc_green;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = workplace;
        mProgressItem.color = R.color.alone_home;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = other;
        mProgressItem.color = R.color.prayer_calc_other;
        progressItemList.add(mProgressItem);
        holder1.seekBar11.initData(progressItemList);
        // Forces the bar to redraw with the segment list it was just given.
        holder1.seekBar11.invalidate();


        // Outside edit mode no row shows the icon. In edit mode the names "You" and "All users"
        // are also excluded.
        if (edit) {
            if (object.getName().equals("You")) {
                holder1.img_cross.setVisibility(View.GONE);

            } else if (object.getName().equals("All users")) {
                holder1.img_cross.setVisibility(View.GONE);
            } else {
                holder1.img_cross.setVisibility(View.VISIBLE);

            }

        } else {
            holder1.img_cross.setVisibility(View.GONE);
        }

        // The listener is set on every row but can only fire where the icon is visible.
        holder1.img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setTitle("Are you want to delete this friend?");
                builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Connectivity is checked when the user confirms, not when the dialog
                        // opens.
                        if (new CheckNetwork().checkInternetConnection(mContext)) {
                            // position is the value captured at bind time. It stays right because
                            // removals rebind the rows that follow.
                            deleteFriend(data.get(position).getId(), position);
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_LONG).show();
                        }

                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();

            }
        });
    }

    private void deleteFriend(String id, final int pos) {
        // The item is captured before the request so the success handler can find it by object
        // even if the list shifted while the request ran.
        final analytics_item removed = data.get(pos);
        JSONObject jsonObject = new JSONObject();
        // A failure to build the JSON is only logged, and the body is sent as far as it was built.
        try {
            jsonObject.put("appID", AppUrl.appId);
            jsonObject.put("sessionid", MainActivity.sessionId);
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();
        new NetworkServiceCall().serviceCall(URLConstant.removeFriend, "", "application/json",
                body, NetworkEnum.POST
                , new MyCustomListener.NotifyData() {
                    @Override
                    public void onSuccess(Response response) {
                        try {
                            // If the body does not parse, the catch below shows the generic error
                            // and the item stays in the list.
                            jo = new JSONObject(response.body().toString());
                            int index = data.indexOf(removed);
                            // An index of -1 means the item is no longer in the list, so nothing
                            // is removed.
                            if (index >= 0) {
                                data.remove(index);
                                notifyItemRemoved(index);
                                // Rebinding from the removed index onward lets the later rows'
                                // listeners capture their new positions.
                                notifyItemRangeChanged(index, data.size());
                            }

                            String messageServer = jo.getString("message");
                            // mContext must be an Activity for this cast. The isFinishing check
                            // skips the toast once the screen is closing.
                            if (mContext != null && !((Activity) mContext).isFinishing()) {
                                Toast.makeText(mContext, messageServer, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mContext != null && !((Activity) mContext).isFinishing()) {
                                Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure only the error text is shown, and the list is left as it was.
                        if (mContext != null && !((Activity) mContext).isFinishing()) {
                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once per inflated row; relativeLayout1 is not assigned here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, txt_workvalue, txt_homevalue, txt_mosqvalue, txt_othervalue;
        CustomProgressBar seekBar11;
        ImageView img_cross;
        LinearLayout relativeLayout1;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_performatname);
            txt_mosqvalue = (TextView) view.findViewById(R.id.txt_mosqvalue);
            txt_homevalue = (TextView) view.findViewById(R.id.txt_homevalue);
            txt_workvalue = (TextView) view.findViewById(R.id.txt_workvalue);
            txt_othervalue = (TextView) view.findViewById(R.id.txt_othervalue);
            img_cross = (ImageView) view.findViewById(R.id.img_cross);
            seekBar11 = (CustomProgressBar) view.findViewById(R.id.seekBar11);

        }
    }
}
