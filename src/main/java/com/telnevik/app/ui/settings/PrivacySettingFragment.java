/*
 * Shows one privacy choice and saves it, together with the other stored user settings, to a
 * server. The choice's label is read from shared preferences. Tapping the row opens a SettingsList
 * picker with type 99, and the info button opens an explanatory dialog. The Save text in the title
 * bar stores any choice staged in SettingsFragment.tempvalue, then runs SAsync if the network
 * check passes. SAsync posts every stored setting on a background thread; on a 200 code it shows
 * the server message and copies four returned values back into the same preferences through the
 * shared editor.
 */
package com.telnevik.app.ui.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PrivacySettingFragment extends Fragment implements View.OnClickListener{

    /**
     * Raw response body, assigned by SAsync on its background thread before being parsed.
     */
    String res;
    ImageView imageView, imageView1;
    TextView titleTxtSide, titleTxtSide1;
    private TextView txtPrivacyValue;
    private RelativeLayout rltvPrivacy;
    private ImageButton imgbtnPrivacyInfo;
    /**
     * Both preference fields are only assigned in onCreateView, so the click handlers, onResume
     * and SAsync all rely on the view having been created first.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from Lollipop onward, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.privacy_setting_help, container, false);
        // All settings, including the "annony" index that selects a privacy label, live in this
        // private preferences file.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        txtPrivacyValue = (TextView) rootView.findViewById(R.id.txtPrivacyDesc);
        rltvPrivacy = (RelativeLayout) rootView.findViewById(R.id.rltvPrivacy);
        rltvPrivacy.setOnClickListener(this);
        imgbtnPrivacyInfo = (ImageButton) rootView.findViewById(R.id.imgbtnPrivacyInfo);
        imgbtnPrivacyInfo.setOnClickListener(this);

        imageView = ((ImageView) rootView.findViewById(R.id.imageView));
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = ((ImageView) rootView.findViewById(R.id.imageView1));
        imageView1.setVisibility(View.INVISIBLE);

        titleTxtSide1 = ((TextView) rootView.findViewById(R.id.title_side_left));
        titleTxtSide1.setVisibility(View.VISIBLE);
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        titleTxtSide = ((TextView) rootView.findViewById(R.id.title_side));
        titleTxtSide.setText(getResources().getString(R.string.save));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tempType of 99 marks the staged value as coming from the privacy picker.
                // commit() writes synchronously, so SAsync reads the new value when it builds its
                // parameters.
                if (SettingsFragment.tempType == 99) {
                    editor.putInt("annony", SettingsFragment.tempvalue).commit();
                }
                // Without a connection only the toast appears; the privacy value committed above
                // still stays stored locally.
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    new SAsync().execute();
                } else {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        });

        TextView title_text = ((TextView) rootView.findViewById(R.id.title_text));
        title_text.setText(getResources().getString(R.string.settings));

        ImageView save = (ImageView) rootView.findViewById(R.id.imageView);
        save.setVisibility(View.GONE);
        save.setImageResource(R.drawable.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The title-bar texts are hidden while paused and shown again in onResume; the null checks
        // cover a pause before onCreateView has assigned them.
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.GONE);
        }
        if (titleTxtSide1 != null) {
            titleTxtSide1.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.VISIBLE);
        }
        if (titleTxtSide1 != null) {
            titleTxtSide1.setVisibility(View.VISIBLE);
        }
        // The stored index picks a label from the make_annonymous array, defaulting to 1 when
        // nothing is stored. For example, a stored 0 shows the first label. An index outside the
        // array would throw.
        String[] privacyOptions = getResources().getStringArray(R.array.make_annonymous);
        int position = sharedPref.getInt("annony", 1);
        txtPrivacyValue.setText(privacyOptions[position]);

        // After returning from the picker, a staged privacy choice (tempType 99) replaces the
        // stored label even though Save has not been pressed yet.
        if (SettingsFragment.tempType >= 0) {
            if (SettingsFragment.tempType == 99) {
                txtPrivacyValue.setText(getResources().getStringArray(R.array.make_annonymous)[SettingsFragment.tempvalue]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the privacy row and the info button share this listener, and it tells them apart by
        // view id.
        switch (v.getId()){

            case R.id.imgbtnPrivacyInfo:
                shDialog();
                break;

            case R.id.rltvPrivacy:
                // Type 99 tells the picker which list to show and matches the tempType value
                // checked on Save and on resume. The fragment is added to the back stack under
                // "B", so pressing back returns here and onResume shows the staged choice.
                SettingsList fragment=new SettingsList();
                FragmentTransaction ft2=getActivity().getSupportFragmentManager().beginTransaction();
                Bundle b=new Bundle();
                b.putInt("type", 99);
                fragment.setArguments(b);
                ft2.replace(R.id.fragment_container_product, fragment);
                ft2.addToBackStack("B");
                ft2.commit();
                break;
        }
    }

    /**
     * Builds a cancelable dialog with the privacy explanation; OK simply cancels it.
     */
    public void shDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.privacy_about));
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.show_my_privacy_title));

        builder.setPositiveButton(
                getActivity().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Sends all stored settings in one POST and keeps the parsed reply in jo and its code in
     * result for onPostExecute on the UI thread.
     */
    class SAsync extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        /**
         * result stays 0 whenever any step in doInBackground throws, and onPostExecute reports
         * that as a send failure.
         */
        int result = 0;
        private String response;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is made non-cancelable so the user waits; onPostExecute closes
            // it in every case.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection con = null;
            try {
                /**Set url variable*/
                String url = AppUrl.baseUrl + AppUrl.userSettingUrl;
                URL url_ = new URL(url);
                Log.d("doin", "" + url_);
                // Setup connection with URL

                con = (HttpURLConnection) url_.openConnection();
                // The read timeout is 10 s and the connect timeout is 15 s; exceeding either
                // throws, so result stays 0.
                con.setReadTimeout(10000); // milliseconds
                con.setConnectTimeout(15000); // milliseconds
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                /**Adding parameters*/
                ContentValues values = new ContentValues();
                // Each preference is sent as a string. Defaults fill in missing keys; for example,
                // an unset cruising height is sent as "11800", and it is read with getLong because
                // it is stored as a long.
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("Usersetting[cruising_height]", String.valueOf(sharedPref.getLong("cruising_height", 11800)));
                values.put("Usersetting[cal_method]", String.valueOf(sharedPref.getInt("cal_method", 1)));
                values.put("Usersetting[asr_method]", String.valueOf(sharedPref.getInt("asr_method", 2)));
                values.put("Usersetting[higher_lat]", String.valueOf(sharedPref.getInt("higher_lat", 4)));
                values.put("Usersetting[radius]", String.valueOf(sharedPref.getInt("radius", 2)));
                // The privacy index stored under "annony" is the value sent for this form field.
                values.put("Usersetting[user_anoymous]", String.valueOf(sharedPref.getInt("annony", 1)));
                values.put("Usersetting[prayer_time_alert]", String.valueOf(sharedPref.getInt("prayer_reminder", 1)));
                values.put("Usersetting[flight_time_alert]", String.valueOf(sharedPref.getInt("flight_reminder", 1)));
                values.put("Usersetting[like_dish_alert]", String.valueOf(sharedPref.getInt("like_my_dish", 0)));
                values.put("Usersetting[new_spot_alert]", String.valueOf(sharedPref.getInt("new_dish_near_by", 0)));
                values.put("Usersetting[comment_alert]", String.valueOf(sharedPref.getInt("comments_on_dish", 0)));
                values.put("Usersetting[new_dish_alert]", String.valueOf(sharedPref.getInt("new_image_on_dish", 0)));
                values.put("Usersetting[radius_mosque]", String.valueOf(sharedPref.getInt("radius_mosque", 2)));

                // Log request values
                Log.v("My Request :: ", url);
                // Every parameter name and value is written to the log before sending.
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }
                // Setting POST parameters with connection

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the values into the request body, which is written
                // as UTF-8 and closed before the response is read.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                con.connect();
                // Read response from server
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder built = new StringBuilder();
                String nextLine = null;
                while ((nextLine = in.readLine()) != null)
                    built.append(nextLine);
                in.close();
                res = built.toString();

                System.out.println("My Response :: " + res.toString());
                jo=new JSONObject(res);
                // The server's "code" field decides what onPostExecute does; a missing field
                // throws and leaves result at 0.
                result=jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released in finally, whether the request succeeded or threw.
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();
            // Only code 200 updates anything. A nonzero code other than 200 closes the progress
            // dialog without any message.
            if(result==200) {
                try {
                    MyToast.makeText(getActivity(),Toast.LENGTH_SHORT,jo.getString("message"));
                    JSONObject jsonObject = jo.getJSONObject("usersetting");
                    editor.putInt("cal_method", jsonObject.getInt("cal_method"));
                    editor.putInt("asr_method", jsonObject.getInt("asr_method"));
                    editor.putInt("higher_lat", jsonObject.getInt("higher_lat"));
                    editor.putLong("cruising_height", jsonObject.getInt("cruising_height"));
                    editor.commit();
                } catch (Exception e) {
                }
            } else if (result == 0) {
                // Shown when the request threw before a code was parsed, for example on a timeout
                // or a reply that is not JSON.
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Settings could not be sent. Please try again.");
            }
        }
    }

}
