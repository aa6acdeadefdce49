/*
 * Shows one row per analytics_item with its name, its jamaat and alone percentages as text, and
 * the same two percentages as coloured spans on a CustomProgressBar. When constructed with edit
 * true, rows other than "You" and "All users" show a cross. Tapping the cross asks for
 * confirmation, checks connectivity and calls deleteFriend. deleteFriend posts a JSON request to
 * the removeFriend URL; on success it removes the item from the shared data list, notifies the
 * RecyclerView and toasts the server's message. The callbacks cast mContext to Activity to check
 * isFinishing before toasting, so the adapter must be given an Activity context.
 */
package com.telnevik.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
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
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CustomProgressBar;
import com.telnevik.app.utils.ProgressItem;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

public class ViewAllFriendsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    ArrayList<analytics_item> data;
    Context mContext;
    boolean edit;
    private ProgressItem mProgressItem;
    private ArrayList<ProgressItem> progressItemList;


    /**
     * These are scratch values written on each bind and read only within that bind, so they carry
     * no per-row state between rows.
     */
    int jamat, home, other,mosque,alone,workplace;
    String url;


    public ViewAllFriendsAdapter(Context mContext, ArrayList<analytics_item> data, boolean edit) {
        this.data = data;
        this.mContext = mContext;
        this.edit = edit;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prayer_invite_grid_all_friend, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final analytics_item item = data.get(position);

        // mutate() gives this thumb drawable its own state, so setting alpha to 0 hides the thumb
        // here without changing other views that share the drawable.
        myViewHolder.seekbar.getThumb().mutate().setAlpha(0);

        myViewHolder.title.setText(item.getName());



        jamat = item.getJamat();
        alone = item.getAlone();
        // For example, jamat 60 and alone 40 display "60% " followed by the jamaath string, and
        // "40% " followed by the alone string.
        myViewHolder.txtjamaath.setText(jamat + "% " + mContext.getText(R.string.jamaath));
        myViewHolder.tatalone.setText(alone + "% " + mContext.getText(R.string.alone));

        // A fresh list is built on every bind so each row's bar receives only its own two spans:
        // jamaat first, then alone, each with a percentage and a colour resource id. initData then
        // receives the list, and invalidate requests a redraw.
        progressItemList = new ArrayList<>();
        // jamaat span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = jamat;
        mProgressItem.color = R.color.jamaath_mosq;
        progressItemList.add(mProgressItem);

        // alone span
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = alone;
        mProgressItem.color = R.color.alone_home;
        progressItemList.add(mProgressItem);

        myViewHolder.seekbar.initData(progressItemList);
        myViewHolder.seekbar.invalidate();

        // The cross is visible only when edit is true and the name is neither "You" nor "All
        // users". For example, edit true with "You" hides it, and edit false hides it on every
        // row. Every branch sets visibility so a recycled holder never keeps a stale cross.
        if (edit) {
            if (item.getName().equals("You")) {
                myViewHolder.img_cross.setVisibility(View.GONE);
            } else if (item.getName().equals("All users")) {
                myViewHolder.img_cross.setVisibility(View.GONE);
            } else {
                myViewHolder.img_cross.setVisibility(View.VISIBLE);
            }
        } else {
            myViewHolder.img_cross.setVisibility(View.GONE);
        }


        myViewHolder.img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                // The dialog can't be cancelled, so it closes only through the OK or Cancel
                // buttons.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Are you want to delete this friend?");
                alertDialogBuilder.setPositiveButton(mContext.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // With no connection, only a toast is shown and the list is left
                                // unchanged.
                                if (new CheckNetwork().checkInternetConnection(mContext))
                                    deleteFriend(data.get(position).getId(), position);
                                else
                                    MyToast.makeText(mContext, Toast.LENGTH_SHORT, mContext.getResources().getString(R.string.no_network));

                            }
                        });

                alertDialogBuilder.setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();


                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    /* Call delete Friend Api*/
    private void deleteFriend(String userId, final int position) {

        // The item is captured before the asynchronous call so the response can find it by
        // identity with indexOf, even if the list has shifted in the meantime. If the item is no
        // longer present, nothing is removed.
        final analytics_item removed = data.get(position);
        final JSONObject jsonObject = new JSONObject();
        // An exception while adding fields is only printed, and the request is still sent with
        // whatever fields were added.
        try {
            jsonObject.put("appID", AppUrl.appId);
            jsonObject.put("sessionid", MainActivity.sessionId);

            jsonObject.put("id", userId);


        } catch (Exception e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();

        new NetworkServiceCall().serviceCall(URLConstant.removeFriend, "", "application/json", body, NetworkEnum.POST, new MyCustomListener.NotifyData() {
            @Override
            public void onSuccess(Response object) {
                try {
                    // The response body's toString() must be JSON text. If parsing fails, the
                    // catch shows the generic error toast and the item stays in the list.
                    jo = new JSONObject(object.body().toString());

                    int index = data.indexOf(removed);
                    if (index >= 0) {
                        data.remove(index);
                        notifyItemRemoved(index);
                        // Rebinding from index to the end refreshes the rows below, whose click
                        // listeners captured their old positions at bind time.
                        notifyItemRangeChanged(index, data.size());
                    }

                    // The row is already removed before "message" is read, so a response without
                    // that key still removes the row but shows the generic error toast instead of
                    // a server message.
                    String serverMessage = jo.getString("message");


                    if (mContext != null) {
                        if (!((Activity) mContext).isFinishing()) {
                            Toast.makeText(mContext, serverMessage, Toast.LENGTH_LONG).show();

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(String message) {
                if (mContext != null) {
                    if (!((Activity) mContext).isFinishing()) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });
    }

    /**
     * Holds the most recently parsed response and is assigned only inside onSuccess.
     */
    JSONObject jo;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img_cross;
        TextView txtjamaath, tatalone;
        LinearLayout relativeLayout1;
        CustomProgressBar seekbar;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_name);
            txtjamaath = (TextView) view.findViewById(R.id.txt_jamatvalue);
            tatalone = (TextView) view.findViewById(R.id.txt_alonevalue);
            img_cross = (ImageView) view.findViewById(R.id.img_cross);
            seekbar = (CustomProgressBar) view.findViewById(R.id.seekBar0);
        }
    }
}
