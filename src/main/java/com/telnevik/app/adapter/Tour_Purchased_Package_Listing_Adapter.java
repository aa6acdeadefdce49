/*
 * Shows one card per purchased tour package and runs a two-step cancel flow for a card.
 * onBindViewHolder fills each card from its TourPackageModel, URL-decoding text fields as UTF-8.
 * It also wires three click targets: the whole row, the update-info label and the cancel label.
 * The cancel label stores the row's order id in user_order_id, sets done to 0 and starts
 * CancelOrder. That task's onPostExecute shows a refund dialog whose OK button sets done to 1 and
 * starts a second CancelOrder. The adapter fields user_order_id, done, jo and currency_code carry
 * state between these tasks, so the preview must finish before the confirmation reads them.
 */
package com.telnevik.app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.tourpakages.TourPackageHomeFragment;
import com.telnevik.app.ui.tourpakages.Tour_Package_Details_Purchased_Activity;
import com.telnevik.app.ui.tourpakages.TourPackageModel;
import com.telnevik.app.ui.tourpakages.Update_Passenger_Detail;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Query_Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists purchased tour packages. A row opens the purchase's detail, and can open the
 * passenger-detail form or cancel the order, and cancelling takes two requests: a refund preview,
 * then a confirmation.
 */
public class Tour_Purchased_Package_Listing_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    TourPackageHomeFragment fh;
    Context mContext;
    List<TourPackageModel> data;
    DisplayImageOptions defaultOptions;
    String s3Url;
    /**
     * Parsed response of the latest CancelOrder run. doInBackground sets it to null first, and it
     * stays null when the request or the JSON parse throws; onPostExecute treats null as failure.
     */
    JSONObject jo;
    String res;
    /**
     * Order id of the row whose cancel label was tapped last. Both the preview and the confirming
     * request send it as booking_id.
     */
    String user_order_id;
    /**
     * Step flag for CancelOrder: 0 asks for the refund preview and 1 confirms. doInBackground
     * reads it to choose the form fields, and onPostExecute reads it to choose how to handle the
     * reply.
     */
    int done = 0;
    /**
     * Scratch counts recomputed on every bind and shared by all rows, which is why the click
     * listeners copy them into final locals.
     */
    String no_of_peoples;
    int no_of_total;
    /**
     * Date part, before the first space, of the booking date of the row bound last; it is shared
     * like the counts above.
     */
    String tour_bookingdate;
    String tour_orderdate;
    String amount_currency;
    /**
     * Set from the preview reply's bookingdetail and used in the refund message. It keeps an
     * earlier value when a reply has no bookingdetail.
     */
    String currency_code;

    public Tour_Purchased_Package_Listing_Adapter(Context context, List<TourPackageModel> data, String s3Url) {
        this.mContext = context;
        this.data = data;
        this.s3Url = s3Url;
        // Every row image is cached in memory and on disk, rotated by its EXIF data and shown as
        // the default drawable while it loads.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setData(List<TourPackageModel> tourPackageModels) {
        this.data = tourPackageModels;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tour_package_grid_purchase, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // The click listeners below capture position and look the item up again when tapped, so
        // they read whatever the list holds at that index at tap time.
        final TourPackageModel object = data.get(position);


        if (object != null) {

            try {
                System.out.println("position " + position);
                // Resetting first stops a row without counts from showing the previous row's
                // values.
                no_of_total = 0;
                no_of_peoples = "";
                try {
                    // Both counts must be present and numeric; otherwise the row gets a total of
                    // 0 and an empty adult count.
                    if (object.getAdults() != null && object.getChildren() != null) {
                        String no_of_adults = object.getAdults();
                        String no_of_child = object.getChildren();
                        int total_persons_adults = Integer.parseInt(no_of_adults);
                        int total_persons_childs = Integer.parseInt(no_of_child);
                        // For adults "2" and children "1" the total is 3 and the adult label gets
                        // "2".
                        no_of_total = total_persons_adults + total_persons_childs;
                        no_of_peoples = Integer.toString(total_persons_adults);
                    }
                } catch (NumberFormatException ex) {
                }

                final int is_info_filled = object.getIs_info_filled();
                final int can_cancel = object.getCan_cancel();
                String cancel_status = object.getCancel_status();
                // The status label shows only for 1; a null or empty status hides it.
                if (cancel_status != null && cancel_status.length() > 0) {
                    // A non-numeric status would throw NumberFormatException here, and only the
                    // encoding exception is caught below.
                    if (Integer.parseInt(cancel_status) == 1) {
                        holder1.txt_tour_pak_status.setVisibility(View.VISIBLE);
                    } else {
                        holder1.txt_tour_pak_status.setVisibility(View.GONE);
                    }
                } else {
                    holder1.txt_tour_pak_status.setVisibility(View.GONE);
                }

                // The update-info label stays visible until the passenger info is marked filled
                // with 1.
                if (is_info_filled == 1) {
                    holder1.txt_update_info.setVisibility(View.GONE);
                } else {
                    holder1.txt_update_info.setVisibility(View.VISIBLE);
                }

                // This runs after the info check on purpose: when can_cancel is 0 it hides the
                // update-info label even if the info is unfilled.
                if (can_cancel == 0) {
                    holder1.txt_update_info.setVisibility(View.GONE);
                    holder1.txt_cancel_order.setVisibility(View.GONE);
                } else {
                    holder1.txt_cancel_order.setVisibility(View.VISIBLE);
                }
                if (object.getName() != null) {
                    // URLDecoder turns each "+" into a space and each %XX escape into its UTF-8
                    // character.
                    holder1.txtName.setText(URLDecoder.decode((object.getName()), "utf-8"));
                }

                holder1.orderidlisting.setText(URLDecoder.decode((object.getNew_order_id()), "utf-8"));

                if (object.getBookingdate() != null) {
                    String date1 = object.getBookingdate();
                    if (date1 != null) {
                        // For a value "DATE TIME" only "DATE" is kept. A value with no space stays
                        // whole.
                        String bookingDateParts[] = date1.split(" ");
                        tour_bookingdate = bookingDateParts[0];
                        holder1.fromdate.setText(URLDecoder.decode((tour_bookingdate), "utf-8"));
                    }
                }

                if (object.getDuration() != null && !object.getDuration().isEmpty()) {
                    // A duration of "1" shows as "1 day". "3" shows as "3 days 2 nights", with
                    // nights one less than days.
                    if (object.getDuration().trim().equals("1")) {
                        holder1.txtDays.setText(object.getDuration() + " " + mContext.getResources().getString(R.string.day));
                    } else {
                        int nights = Integer.parseInt(object.getDuration());
                        nights--;
                        holder1.txtDays.setText(object.getDuration() + " " + mContext.getResources().getString(R.string.days) + " " + nights + " " + mContext.getResources().getString(R.string.nights));
                    }
                    holder1.txtDays.setVisibility(View.VISIBLE);
                } else {
                    holder1.txtDays.setVisibility(View.GONE);
                }

                if (no_of_peoples != null)
                    holder1.txtadults.setText(URLDecoder.decode((no_of_peoples), "utf-8"));
                // Children is shown as received, or as an empty string when it is null.
                holder1.txtchild.setText(object.getChildren() != null ? URLDecoder.decode((object.getChildren()), "utf-8") : "");

                if (object.getTotalamount() != null) {
                    holder1.totalamount.setText(URLDecoder.decode((object.getTotalamount()), "utf-8"));
                }

                if (object.getOrder_date() != null) {
                    String date = object.getOrder_date();
                    if (date != null) {
                        String orderDateParts[] = date.split(" ");
                        tour_orderdate = orderDateParts[0];
                        holder1.bookingdatelisting.setText(URLDecoder.decode((tour_orderdate), "utf-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Loaded asynchronously with the shared options, so the placeholder shows until the
            // image arrives.
            ImageLoader.getInstance().displayImage(object.getImageSmall(), holder1.imgView, defaultOptions);

            // the field is overwritten by later bindings, so keep this item's value
            final int item_total = no_of_total;
            // Opens the passenger-detail form. The head count is the value captured at bind time,
            // while the other extras are read from the list at tap time.
            holder1.txt_update_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent next = new Intent(mContext, Update_Passenger_Detail.class);
                    next.putExtra("no_of_total", item_total);
                    next.putExtra("order_id", data.get(position).getNew_order_id());
                    next.putExtra("adults", data.get(position).getAdults());
                    next.putExtra("no_of_children", data.get(position).getChildren());
                    next.putExtra("booking_date", data.get(position).getOrder_date());
                    next.putExtra("tour_start_date", data.get(position).getBookingdate());
                    next.putExtra("total_amount", data.get(position).getTotalamount());
                    next.putExtra("pak_image", data.get(position).getImageSmall());
                    next.putExtra("tour_pak_name", data.get(position).getName());
                    mContext.startActivity(next);
                }
            });

            // A tap on the row opens the purchase's detail with the extras that the purchased tab of
            // TourPackageHomeFragment sends: the head count, the start date up to its first "00"
            // and the booking date without its time.
            final String item_fromdate = object.getFromdate() != null ? object.getFromdate().split("00")[0] : null;
            final String item_bookingdate = tour_bookingdate;
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Tour_Package_Details_Purchased_Activity.class);
                    intent.putExtra("package_id", data.get(position).getId());
                    // Sent here as a string, while the passenger form gets the same count as an
                    // int extra.
                    intent.putExtra("nooftotal", Integer.toString(item_total));
                    intent.putExtra("fromdate", item_fromdate);
                    intent.putExtra("totalamount", data.get(position).getAmount());
                    intent.putExtra("currency", data.get(position).getCurrency());
                    intent.putExtra("title", data.get(position).getName());
                    intent.putExtra("orderid", data.get(position).getOrederid());
                    intent.putExtra("bookingdate", item_bookingdate);
                    mContext.startActivity(intent);
                }
            });

            holder1.txt_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id goes into a shared field rather than into the task. This lets the
                    // confirmation started from the dialog reuse it. A cancel tap on another row
                    // before confirming replaces it.
                    user_order_id = data.get(position).getNew_order_id();
                    done = 0;
                    new CancelOrder().execute();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Posts the cancel request off the main thread. One instance runs once, so each step creates a
     * new task.
     */
    class CancelOrder extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        ProgressDialog progressDialog;
        int resultpackage = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user; it blocks the screen until onPostExecute
            // closes it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Cleared so that a failed request is not mistaken for the previous reply.
            jo = null;
            try {
                String baseUrl1 = AppUrl.baseUrl + "guideapi/cancel";
                URL url1;
                url1 = new URL(baseUrl1);
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("sessionid", MainActivity.sessionId);
                cv.put("booking_id", user_order_id);
                // first request only fetches the refund details; done == 1 confirms the cancellation
                if (done == 1) {
                    // This extra field is sent only with the confirming request, alongside the
                    // plain booking_id.
                    cv.put("Cancellation[booking_id]", user_order_id);
                }
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                // Timeouts are in milliseconds: 10 s for reading and 15 s for connecting.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                // For an HTTP error status getInputStream throws. The catch below absorbs it and
                // jo stays null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine strips line breaks, so the body is joined without them, which does not
                // matter for JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo = new JSONObject(res);
                resultpackage = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the connection whether or not the request succeeded.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed before any branch, so every outcome clears it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A null reply shows the same toast in both the preview step and the confirming step.
            if (jo == null) {
                Toast.makeText(mContext, "Unable to cancel the booking. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // Confirming step: shows the server's message and rebinds every row.
                if (done == 1) {
                    String message = jo.getString("message");
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    notifyDataSetChanged();
                } else {
                    // Preview step: the currency comes from bookingdetail and the amount from
                    // refund_amount. If refund_amount is absent, no dialog appears.
                    if (jo.has("bookingdetail")) {
                        JSONObject booking_detail = jo.getJSONObject("bookingdetail");
                        currency_code = booking_detail.getString("currency_code");
                    }
                    if (jo.has("refund_amount")) {
                        JSONObject refund_amount = jo.getJSONObject("refund_amount");
                        // getInt truncates a fractional number, so an amount of 12.75 shows as 12.
                        int refund = refund_amount.getInt("amount");
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialoge_purchased_pak);
                        dialog.setTitle("Enter Attraction Name");
                        dialog.getWindow().setBackgroundDrawableResource(R.color.White);

                        TextView txt_message_one = (TextView) dialog.findViewById(R.id.textone);
                        txt_message_one.setText("Do you want to cancel this booking?");
                        TextView txt_message_two = (TextView) dialog.findViewById(R.id.texttwo);
                        // With refund 12 and currency_code "USD" this reads "You will get refund
                        // of 12 USD".
                        txt_message_two.setText("You will get refund of " + refund + " " + currency_code);
                        Button ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // done is set before the new task starts because its
                                // doInBackground reads the flag. user_order_id still holds this
                                // preview's order id.
                                done = 1;
                                new CancelOrder().execute();
                                dialog.dismiss();
                            }
                        });

                        Button ignore = (Button) dialog.findViewById(R.id.btncancel);
                        ignore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Ignoring only closes the dialog: done stays 0 and nothing is
                                // sent.
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Looks up each row's views once per inflated card.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Button booknow, addDishBtn;
        public TextView txtName, txtCityCountry, txtPrice, txtadults, txtchild, fromdate, bookingdatelisting, orderidlisting, totalamount, txtDays, txt_tour_pak_duration, txt_update_info, txt_tour_pak_status, txt_cancel_order;
        public ImageView overlayimg, imgView;
        View fisrt_view, second_view, third_view, fourth_view, fifth_view, six_view;

        public MyViewHolder(View view) {
            super(view);
            txt_tour_pak_status = (TextView) view.findViewById(R.id.txt_tour_pak_status);
            txt_cancel_order = (TextView) view.findViewById(R.id.txt_cancel_order);
            txtName = (TextView) view.findViewById(R.id.txtPurchaseTitlepackage);
            txtadults = (TextView) view.findViewById(R.id.no_of_adults_package);
            totalamount = (TextView) view.findViewById(R.id.total_price_purchased);
            fromdate = (TextView) view.findViewById(R.id.tour_start_date_purchased);
            txtCityCountry = (TextView) view.findViewById(R.id.txtCityCountry);
            // txtDays and txt_tour_pak_duration are looked up by the same id, so both fields refer
            // to one view.
            txtDays = (TextView) view.findViewById(R.id.txt_tour_pak_duration);
            txtchild = (TextView) view.findViewById(R.id.no_of_child_purchase_pak);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            imgView = (ImageView) view.findViewById(R.id.imgpurchase_tour);
            overlayimg = (ImageView) view.findViewById(R.id.hptourpkgthumbnail);
            bookingdatelisting = (TextView) view.findViewById(R.id.txt_orderdate);
            orderidlisting = (TextView) view.findViewById(R.id.orderidlisting);
            txt_tour_pak_duration = (TextView) view.findViewById(R.id.txt_tour_pak_duration);

            fisrt_view = view.findViewById(R.id.fisrt_view);
            // Each of the six views is switched to a software layer, so it draws without hardware
            // acceleration.
            fisrt_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            second_view = view.findViewById(R.id.second_view);
            second_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            third_view = view.findViewById(R.id.third_view);
            third_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            fourth_view = view.findViewById(R.id.fourth_view);
            fourth_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            fifth_view = view.findViewById(R.id.fifth_view);
            fifth_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            six_view = view.findViewById(R.id.six_view);
            six_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            txt_update_info = (TextView) view.findViewById(R.id.txt_update_info);

        }
    }
}
