/*
 * Lets the user change their username and sends the change to the server. The fragment fills an
 * input from the "username" entry in the "MyPrefsFile" preferences. Save starts UpdateAsync only
 * when the trimmed text is non-blank and the network check passes. That task copies the text into
 * editusername on the UI thread, POSTs it with the app ID and session ID in the background, and
 * parses the JSON reply into fields that onPostExecute reads. Only a reply with code 200 and
 * result 1 writes the new name back to preferences and pops this fragment off the back stack;
 * every other outcome leaves the stored name as it was.
 */
package com.telnevik.app.ui.settings;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdateUser extends Fragment {
    /**
     * Trimmed username captured in onPreExecute, then shared by the background request and by the
     * preference write after a successful reply.
     */
    String editusername;
    private EditText edtUserName;
    private Button btnSave;
    String res;

    private SharedPreferences sharedPref;
    /**
     * Editor kept for the life of the view; onPostExecute commits the new username through it.
     */
    private SharedPreferences.Editor editor;

    public UpdateUser() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, and the bar colour only shows once the
        // draw-system-bar-backgrounds flag is set and translucent status is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(	WindowManager.LayoutParams.	FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_update, container, false);


        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        edtUserName=(EditText) view.findViewById(R.id.edtUpdateUserName);
        edtUserName.setText(sharedPref.getString("username",""));

        btnSave=(Button) view.findViewById(R.id.btnUpdateUser);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input does nothing at all, not even a toast. The
                // network is checked before any task is created, so a tap while offline only shows
                // the no-network message.
                if(edtUserName.getText().toString().trim().length()>0){
                    HideKeyBoard hidekeyobj = new HideKeyBoard();
                    hidekeyobj.hideKeyboard((AppCompatActivity) getActivity());
                    if (new CheckNetwork().checkInternetConnection(getActivity()))
                        new UpdateAsync().execute();
                    else
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }



            }
        });

        // The action bar's custom view may be absent. When it is present, its title is set and its
        // image is hidden with INVISIBLE, so it still takes its space in the layout.
        View view1 = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        if(view1!= null){
            TextView title = (TextView) view1.findViewById(R.id.title_text);
            title.setText(getResources().getString(R.string.edit_user));
            ImageView imgsearch=(ImageView) view1.findViewById(R.id.imageView);
            imgsearch.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs the update request off the UI thread. result stays 0 unless a reply is parsed, so any
     * network, HTTP or JSON failure just dismisses the dialog and shows nothing.
     */
    class UpdateAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response,toast;
        int result=0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read here on the UI thread because doInBackground must not touch the EditText.
            editusername = edtUserName.getText().toString().trim();
            toast ="Something went Wrong.Try again!";
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection conn = null;
            BufferedReader rd = null;
            try {
                String link = AppUrl.baseUrl+"api/userprofiles";
                URL url = new URL(link);
                Log.d("doin", url + "");

                conn = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 15 s to connect and 10 s between reads; going past
                // either throws into the catch below.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Query_Method.getQuery turns these values into the request body; the username
                // goes under the field name User[username].
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("User[username]", editusername);

                Log.v("My Request :: ", "" + link);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + values.get(key));
                }

                // getOutputStream already opens the connection, so the connect call after the body
                // is written does no further work.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                // getInputStream throws for HTTP error statuses such as 404 or 500, which skips
                // parsing and leaves result at 0.
                rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());

                // Lines are joined without line breaks, and the body must be a JSON object with an
                // integer "code"; if that key is missing, getInt throws and result stays 0.
                jo = new JSONObject(res);

                result = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            progressDialog.cancel();

            // Example: a reply with code 200 and result 1 stores the name, toasts the server
            // message and returns to the previous screen. Code 200 with any other result only
            // toasts the message and stays here.
            if (result==200) {

                try {
                    if (jo.getInt("result") == 1) {
                        // commit writes synchronously, so the new name is saved before this
                        // fragment is popped.
                        editor.putString("username", editusername).commit();
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                        getFragmentManager().popBackStackImmediate();
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
                    }
                } catch (Exception exp) {

                }
            }
        }

    }
}
