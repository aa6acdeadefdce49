/*
 * Shows a tour package booking for confirmation and sends it to a checkout endpoint. onCreate
 * copies the booking details from the fragment arguments into fields, and onCreateView puts them
 * on screen and wires the card-type buttons and the confirm button. Tapping confirm runs
 * ExecuteBookNow, which posts the booking as a form and stores the payment fields from the JSON
 * reply in the fragment. A dialog then offers to open Payment_CityPass_Activity with those fields.
 * When that activity returns flag 5, the host activity passes flag 5 up and finishes.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.citypass.Payment_CityPass_Activity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Query_Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Tour_Pakages_Confirmation extends Fragment {
    /**
     * onCreate fills the booking strings. Both onCreateView and the background request read them.
     * doInBackground writes the payment fields, from return_url through signature, on a worker
     * thread. The Yes button listener on the main thread reads them only after onPostExecute has
     * run.
     */
    String res,return_url,order_number, amount,halalpassid,pricetype
            ,Action,email,transaction_type,currency_code,merchant_id,firstname,contactno,key,signature,emailid,
            adultno,secondname,childno,datestart,totaltour_amount,promocode,useremailid,package_image,package_title,discountvalue,currency;
    TextView sartdate,totalamount,txtdiscount,numberofadult,numberofchild;
    LinearLayout layout_discount,tourstratdate_layout,layout_touramount;
    RadioGroup radioGroup;
    RadioButton visa,master,union;
    /**
     * cardType is sent as BookingDetail[card_type]: 1 for visa, 2 for master, 3 for union. It
     * starts at 1, so visa is sent when no button is tapped.
     */
    int cardType=1,result,flag,childCount;
    /**
     * Read once in onCreateView to fill emailid from the "MyPrefsFile" preferences.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    LinearLayout confirmbooking;
    View fisrt_view,second_view,thitrd_view,fourth_view;
    ImageView pak_img_confirm_screen,imageView,imageView1;
    TextView pak_name_confirm_screen;
    /**
     * Built in onCreateView before the package image is requested, so the options exist when
     * displayImage uses them.
     */
    DisplayImageOptions defaultOptions;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and
        // clearing FLAG_TRANSLUCENT_STATUS lets the window paint the status bar in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle bundle=this.getArguments();
        // With no arguments, every string field stays null, childCount stays 0 and flag stays 0.
        if(bundle!=null){
            adultno=bundle.getString("adultno");
            childno=bundle.getString("childno");
            datestart=bundle.getString("datestart");
            totaltour_amount=bundle.getString("totaltouramount");
            halalpassid=bundle.getString("halalpassid");
            promocode=bundle.getString("promocode");
            firstname= bundle.getString("firstname");
            secondname=bundle.getString("secondname");
            useremailid=bundle.getString("emailid");
            contactno=bundle.getString("contactno");
            package_image=bundle.getString("package_image");
            package_title=bundle.getString("package_title");
            pricetype=bundle.getString("pricetype");
            discountvalue=bundle.getString("discount");
            currency = bundle.getString("currency");
            // getInt returns 0 when the key is absent, so a missing childCount reads as no
            // children.
            childCount=bundle.getInt("childCount");
            flag=bundle.getInt("flag",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.new_confirm_booking,container,false);
        // Caches the package image in memory and on disk, applies its EXIF orientation and shows
        // R.drawable.default_ while it loads.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
        imageView=(ImageView)view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        fisrt_view=view.findViewById(R.id.fisrt_view);
        fisrt_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        second_view=view.findViewById(R.id.second_view);
            second_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thitrd_view=view.findViewById(R.id.third_view);
            thitrd_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fourth_view=view.findViewById(R.id.fourth_view);
            fourth_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        layout_discount=(LinearLayout)view.findViewById(R.id.layout_discount);
        tourstratdate_layout=(LinearLayout)view.findViewById(R.id.tourstratdate_layout);
        tourstratdate_layout.setBackgroundColor(getResources().getColor(R.color.white));
        pak_img_confirm_screen=(ImageView)view.findViewById(R.id.pak_img_confirm_screen);
        pak_name_confirm_screen=(TextView) view.findViewById(R.id.pak_name_confirm_screen);
        // Title and image are set only when non-empty. Otherwise the layout's own content stays.
        if(package_title!=null && package_title.length()>0){
            pak_name_confirm_screen.setText(package_title);
        }
        if(package_image!=null && package_image.length()>0){
            ImageLoader.getInstance().displayImage(package_image, pak_img_confirm_screen, defaultOptions);
        }
        layout_touramount=(LinearLayout)view.findViewById(R.id.layout_touramount) ;
        TextView txtview = (TextView) view.findViewById(R.id.title_text);
        txtview.setText(getResources().getString(R.string.bookingdetail));
        numberofadult = (TextView) view.findViewById(R.id.numberofadults);
        numberofchild = (TextView) view.findViewById(R.id.numberofchildren);
        sartdate = (TextView) view.findViewById(R.id.sartdate);
        totalamount = (TextView) view.findViewById(R.id.totalamount);
        txtdiscount=(TextView) view.findViewById(R.id.discount);
        // Set before the visibility check below. For example, discount "10" and currency "USD"
        // give "10 USD".
        txtdiscount.setText(discountvalue+" "+currency);
        confirmbooking = (LinearLayout) view.findViewById(R.id.confirmbooking);
        visa = (RadioButton) view.findViewById(R.id.btnradiovisa);
        master = (RadioButton) view.findViewById(R.id.btnradiomaster);
        union = (RadioButton) view.findViewById(R.id.btnradiounion);
        // Each listener sets cardType and checks only its own button, clearing the other two. That
        // keeps one button checked and cardType in step with it.
        visa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardType = 1;
                Log.e("visa=", visa.getId() + "=" + cardType);
                visa.setChecked(true);
                master.setChecked(false);
                union.setChecked(false);

            }
        });
        master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardType = 2;
                Log.e("master=", master.getId() + "=" + cardType);
                visa.setChecked(false);
                master.setChecked(true);
                union.setChecked(false);
            }
        });
        union.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardType = 3;
                Log.e("union=", union.getId() + "=" + cardType);
                visa.setChecked(false);
                master.setChecked(false);
                union.setChecked(true);
            }
        });
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Whichever branch runs, emailid gets the stored "myusername" string, or "" when the key
        // is missing.
        int loginType=sharedPref.getInt("myusername_app", 0);
        if(loginType==1){
            if(sharedPref.getString("myusername", "")!=null){

                emailid = sharedPref.getString("myusername", "");
            }
        }
        else {

            emailid = sharedPref.getString("myusername", "");
        }

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupcard);
        // Each tap starts a new request. The non-cancelable progress dialog shown in onPreExecute
        // covers the screen until onPostExecute dismisses it.
        confirmbooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ExecuteBookNow().execute();
            }
        });
        // The first label shows the price type. The second shows the counts, so adultno "2" with
        // childCount 1 gives "2 Adults, 1 Children".
        numberofadult.setText(pricetype);
        numberofchild.setText(adultno+" Adults, "+childCount+" Children");
        sartdate.setText(datestart);
        totalamount.setText(totaltour_amount+" "+currency);
        // The discount row and its divider are shown only when a discount string was passed.
        // Otherwise they keep the visibility set in the layout.
        if(discountvalue!=null && discountvalue.length()>0){
            fourth_view.setVisibility(View.VISIBLE);
            layout_discount.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode==1 && resultCode==Activity.RESULT_OK ){
            result = data.getIntExtra("flag",0);
            Log.e("flag",""+result);
            if(result==5){
                Intent intent = new Intent();
                intent.putExtra("flag",5);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("confirm","ok");
    }
    /**
     * Inner class, so it reads and writes the fragment's fields directly. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground runs on a worker thread.
     */
    class ExecuteBookNow extends AsyncTask<Void, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here on the main thread so that onPostExecute can dismiss it.
            dialog=new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                // Any failure below, including the 15 s connect or 10 s read timeout, lands in the
                // catch block and yields null.
                String attractionurl=AppUrl.baseUrl +"guideapi/checkoutpackage";
                URL url = new URL(attractionurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The form keys use bracketed names that group the fields, such as
                // BookingDetailPackage and PassengerInfo. The body is built from this map by
                // Query_Method.getQuery.
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("BookingDetailPackage[package_id]", halalpassid);
                values.put("BookingDetailPackage[price_type]", pricetype);
                values.put("BookingDetailPackage[booking_date]", datestart);
                values.put("BookingDetailPackage[adults]", adultno);
                values.put("PassengerInfo[fname]", firstname);
                values.put("PassengerInfo[lname]", secondname);
                values.put("BookingDetailPackage[contact_no]", contactno);
                // childCount is used as the index in the key. For example, childCount 2 with
                // childno "5" sends BookingDetailPackage[child_age][2]=5. No child field is sent
                // when childno is null or empty.
                if(childno!=null && childno.length()>0) {
                    values.put("BookingDetailPackage[child_age][" + childCount + "]", childno);
                }
                values.put("BookingDetail[email]", useremailid);
                // The promocode field is left out entirely when there is no code.
                if(promocode!=null && promocode.length()>0) {
                    values.put("BookingDetail[promocode]", promocode);
                }
                values.put("BookingDetail[card_type]", cardType);
                // Writing to the output stream opens the connection. The body must be fully
                // written and closed before the response stream is read.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                // For HTTP error statuses, getInputStream throws an IOException, which the catch
                // block turns into a null result.
                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(conn.getInputStream()));
                // Lines are joined without separators. That is harmless for JSON, whose line
                // breaks are only whitespace.
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                // The reply must hold a "message" object with all ten string keys read below. Any
                // missing key throws a JSONException, which the catch block turns into a null
                // result.
                JSONObject JO = new JSONObject(res);
                JSONObject job = JO.getJSONObject("message");
                Action = job.getString("action");
                amount = job.getString("amount");
                email = job.getString("email");
                order_number = job.getString("order_number");
                merchant_id = job.getString("merchant_id");
                Log.e("mercantid=3", "" + merchant_id);
                currency_code = job.getString("currency_code");
                transaction_type = job.getString("transaction_type");
                return_url = job.getString("return_url");
                key = job.getString("key");
                signature = job.getString("signature");
                // A non-null return therefore means every payment field above was set, and
                // onPostExecute relies on this.
                res = sb.toString();
                return res;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                // Runs on both success and failure, so the connection is released either way.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("", "my result==" + result);
            // The screen was left or recreated while the checkout ran: nothing is shown.
            if (getActivity() == null) {
                return;
            }
            // The progress dialog is dismissed only after the activity check, while the fragment
            // is still attached.
            dialog.dismiss();
            // A failed checkout has no payment fields, so it is told and the payment is not offered.
            if (result == null) {
                Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            // The booking is not paid yet at this point. Yes opens the payment screen with the
            // stored fields, and Cancel only closes the dialog, so confirm can be tapped again.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Confirm");
            alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The extra names differ from the JSON keys: order_number becomes
                    // "ordernumber", and merchant_id becomes "merchantid". flag is the value
                    // passed in the arguments, or 0 if none was given.
                    Intent intent = new Intent(getActivity(), Payment_CityPass_Activity.class);
                    intent.putExtra("action", Action);
                    intent.putExtra("amount", amount);
                    intent.putExtra("email", email);
                    intent.putExtra("ordernumber", order_number);
                    intent.putExtra("merchantid", merchant_id);
                    intent.putExtra("currencycode", currency_code);
                    intent.putExtra("transactiontype", transaction_type);
                    intent.putExtra("returnurl", return_url);
                    intent.putExtra("key", key);
                    intent.putExtra("flag",flag);
                    intent.putExtra("signature", signature);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult with request code 1.
                    startActivityForResult(intent, 1);
                    // Here dialog is the listener's parameter, the alert dialog, not the task's
                    // ProgressDialog field, which it shadows.
                    dialog.dismiss();

                }
            });

            alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            // Built and shown only on the success path, after the progress dialog has closed.
            alertDialog.create().show();
        }
    }
}
