/*
 * Shows a form for submitting an attraction and posts it to the server. The form holds a name, a
 * description, a review, an address picked on a map and an optional photo. Arguments read in
 * onCreate seed the coordinates and the photo path, and type 1 preloads and locks name,
 * description and address for an existing id. When the fragment resumes with a static fetchAddress
 * flag set to 1 (its own or AddMosqueFragment's), LocGogAsync turns lat/lon into an address.
 * AddRestaurantAsync sends the form as a multipart POST, attaching the photo path kept in the
 * static img1, then either pops the whole back stack or shows a toast.
 */
package com.telnevik.app.ui.fragments.attractionspotter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.prayertimes.AddMosqueFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the address field and the photo button itself; the Done action in the title
 * bar has its own anonymous listener.
 */
public class AddAttractionFragment extends Fragment implements View.OnClickListener {
    Bitmap bitmap;
    String toast;
    public static boolean ASC = true;
    /**
     * Static, so it keeps its value between instances; when onResume reads 1 it resets it to 0
     * before starting a lookup, so each raise yields at most one lookup.
     */
    public static int fetchAddress = 0;
    private DBHelper dbhelp;
    String textaddress;
    int rest_pos;
    /**
     * Coordinates stay strings: they are sent to the server as they are and only parsed with
     * Double.parseDouble for the Geocoder call.
     */
    String lat = "" ;
    String lon = "" ;
    int result=0;
    Context context ;
    View view;
    HttpURLConnection con = null;
    RequestParams params ;
    String res ;
    String url = AppUrl.baseUrl + "prayercalcapi/addattraction";
    TextView titleTxtSide;
    private ProgressDialog progressDialog;
    String name = "";
    String addr = "";
    String desc = "";
    String id = "";
    /**
     * Request codes that onActivityResult uses to tell a gallery pick apart from a camera capture.
     */
    private int SELECT_FILE = 999;
    private int REQUEST_CAMERA = 99;
    /**
     * Static, so a chosen photo path outlives this instance; onCreate overwrites it from
     * arguments, which yields null when the bundle lacks the "img1" key.
     */
    public static String img1 =  "";
    ImageView imageView,imageView1;
    /**
     * 1 means an existing attraction is being reviewed: fields are locked and its id is sent;
     * anything else means a new entry.
     */
    private int type = 0;
    /**
     * Set by createImageFile before the camera starts and copied into img1 when the camera returns
     * RESULT_OK.
     */
    String mCurrentPhotoPath;
    String editreview,editlanguage,editname;
    /**
     * Holds the message for the first failed check in isValidated, which the Done handler shows as
     * a toast.
     */
    private String validatedText = "";
    private EditText edtName;
    private EditText edtLanguage;
    private EditText edtReview;
    private TextView txtAddress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = getActivity();
            Utilities.changeStatusbarColor(getContext());

            // Arguments are optional; name, addr, desc and id are read only for type 1, so a new
            // entry keeps id as "" and sends an empty Attraction[id].
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                type = bundle.getInt("type");
                lat = bundle.getString("lat");
                lon = bundle.getString("lon");
                img1 = bundle.getString("img1");
                if (type == 1) {
                    name = bundle.getString("name");
                    addr = bundle.getString("addr");
                    desc = bundle.getString("desc");
                    id = bundle.getString("id");
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if( titleTxtSide!= null) titleTxtSide.setVisibility(View.VISIBLE);
            // Flags are checked in order, this class's first, so at most one lookup starts per
            // resume; for the mosque flag the coordinates are copied before the reset so the
            // lookup uses them.
            if(fetchAddress == 1) {
                fetchAddress = 0;
                new LocGogAsync().execute();
            }
            else
            if(AddMosqueFragment.fetchAddress == 1)
            {
                lat = AddMosqueFragment.lat ;
                lon = AddMosqueFragment.lon ;
                AddMosqueFragment.fetchAddress = 0;
                new LocGogAsync().execute();
            }
        } catch (Exception ex) {
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The Done label is hidden while paused and shown again in onResume.
        if( titleTxtSide!= null) titleTxtSide.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view field survives repeated onCreateView calls, so the old view is detached from
        // its former parent before a fresh one replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.add_attraction, container, false);
            dbhelp = DBHelper.getInstance(getContext());
            edtName = (EditText) view.findViewById(R.id.edtname);
            edtReview = (EditText) view.findViewById(R.id.edtReview);
            edtLanguage = (EditText) view.findViewById(R.id.edtLanguage);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            txtAddress.setOnClickListener(this);
            // The photo button, handled in onClick.
            ImageView imgbtnEdit = (ImageView) view.findViewById(R.id.imgbtnEditCover);
            imgbtnEdit.setOnClickListener(this);
            // type starts at 0, so with no arguments this locked mode is skipped and the fields
            // stay editable for a new entry.
            if (type == 1) {
                edtName.setEnabled(false);
                edtLanguage.setEnabled(false);
                txtAddress.setEnabled(false);
                // In locked mode only the review stays editable and gets focus.
                edtReview.setFocusable(true);
                edtReview.requestFocus();
                // The description goes into the language field, matching the upload, which sends
                // that field as Attraction[description].
                edtLanguage.setText(desc);
                edtName.setText(name);
                txtAddress.setText(addr);

            }
            // Both preview images start invisible.
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            TextView txt_title = (TextView) view.findViewById(R.id.title_text);
            txt_title.setText(getResources().getString(R.string.add_attraction));
            titleTxtSide = ((TextView) view.findViewById(R.id.title_side));
            titleTxtSide.setText(getResources().getString(R.string.done));
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is cast to Activity here, so the keyboard is only hidden while the
                    // host is alive.
                    if (context != null && !((Activity) context).isFinishing()){
                        new HideKeyBoard().hideKeyboard((AppCompatActivity) context);
                    }
                    // The upload starts only after validation passes; otherwise the stored message
                    // is shown.
                    if (isValidated()) {
                        new AddRestaurantAsync().execute();
                    } else {
                        if (context != null && !((Activity) context).isFinishing()){
                            Toast.makeText(context,validatedText,Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Checks trimmed text, so whitespace counts as empty; name is checked first, e.g. name "  "
     * gives "Attraction Name is Empty!" and the address is never looked at. Review and language
     * are optional.
     */
    protected boolean isValidated() {
        if(edtName.getText().toString().trim().length() <= 0){
            validatedText= "Attraction Name is Empty!";
            return false;
        }
        else if(txtAddress.getText().toString().trim().length() <= 0){
            validatedText= "Address is Empty!";
            return false;
        }
        else{
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtAddress:
                // Started with startActivity, so no result comes back to onActivityResult;
                // onResume checks the static flags when the user returns.
                Intent ii = new Intent(getContext(), Select_Map_Activity.class);
                ii.putExtra("lat",lat);
                ii.putExtra("lon",lon);
                startActivity(ii);
                break;

            case R.id.imgbtnEditCover:
                selectImage();
                break;
        }
    }





    /**
     * Maps the server's error_code to a message: 1 is a blank name, 2 to 4 share "Invalid
     * address.", and 8 or any unknown code gives "Error!". For example, code 6 shows the minimum
     * image size message.
     */
    private void showError(int code) {
        String msg = "Error!";
        switch (code) {
            case 1:
                msg = "Name could not be blank.";
                break;
            case 2:
            case 3:
            case 4:
                msg = "Invalid address.";
                break;

            case 5:
                msg = "Only jpg, gif and png images are allowed to upload.";
                break;
            case 6:
                msg = "Image size could not be less than 620X380.";
                break;
            case 7:
                msg = "Network connection failed.";
                break;
            case 8:
            default:
                msg = "Error!";
                break;
        }
        if (context != null && !((Activity) context).isFinishing()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }


    private void selectImage() {
        // Choices are matched by their label text below, so changing a label means changing its
        // comparison too.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        if (context != null && !((Activity) context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        dispatchTakePictureIntent();
                    } else if (items[item].equals("Choose from Library")) {
                        // Opens a gallery pick whose result comes back under SELECT_FILE.
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(
                                Intent.createChooser(intent, "Select File"),
                                SELECT_FILE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app can handle the intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getContext(), "com.telnevik.app.provider", photoFile));
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random characters between this prefix and ".jpg", so two captures in
        // the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes in the shared public Pictures directory rather than app storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);
        // The path is remembered because a camera given EXTRA_OUTPUT writes to that file and
        // returns no URI to read it from.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes img1; a cancelled pick or capture keeps the previous path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                img1 =  mCurrentPhotoPath ;
            } else if (requestCode == SELECT_FILE) {

                // getPath can return null for URIs without a file path column, leaving img1 null,
                // which the upload then skips.
                img1 =  getPath(data.getData(),getActivity()) ;

            }
        }

        // Request code 67 decodes the returned image URI into bitmap; an IOException is only
        // logged.
        if (requestCode == 67 && resultCode == Activity.RESULT_OK) {

            Uri fileUri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), fileUri);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }
    /**
     * Reads the DATA column of the first row; returns null if the query yields no cursor, the
     * column is absent or there are no rows. managedQuery leaves the cursor to the activity, so it
     * is not closed here.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity
                .managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndex(MediaStore.MediaColumns.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }




    /**
     * Reverse-geocodes the current lat/lon over HTTP and puts the first formatted address into the
     * address field.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {


        private String response;
        JSONObject jo ;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection con = null;
            BufferedReader br = null;
            try {


                // Coordinates are inserted raw, e.g. lat "24.7" and lon "46.6" give
                // "latlng=24.7,46.6".
                String url = AppUrl.googleSearchLoc + "latlng=" + lat + "," + lon + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
                URL ur = new URL(url);
                con = (HttpURLConnection) ur.openConnection();
                // Limits are 10 seconds for reading and 15 seconds for connecting; a timeout
                // throws into the catch below.
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("GET");
                con.setDoInput(true);
                con.setDoOutput(false);
                con.connect();
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = br.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);


                }

                // The body is kept in the fragment's res field, not a local.
                res = sb.toString();
                jo = new JSONObject(res);

            } catch (Exception e) {

            } finally {
                // Reader and connection are released whether or not parsing succeeded.
                if (br != null) {
                    try { br.close(); } catch (IOException ignored) { }
                }
                if (con != null) con.disconnect();
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (jo.has("results")) {
                    JSONArray ja = jo.getJSONArray("results");

                    // Only the first result is used, and it is also published to
                    // SearchLoationFrag.address. An empty array or a failed request (jo still null)
                    // throws here and is swallowed, leaving the address as it was.
                    SearchLoationFrag.address = ja.getJSONObject(0).getString("formatted_address");
                    // Padded with two spaces each side; isValidated and the upload both trim, so
                    // the padding never reaches the server or affects validation.
                    txtAddress.setText("  " +ja.getJSONObject(0).getString("formatted_address") + "  ");


                }
            } catch (Exception e) {

            }

        }
    }
    /**
     * Uploads the form as multipart/form-data and reports the JSON result.
     */
    class AddRestaurantAsync extends AsyncTask<Void, Void, Void> {

        private String response;
        JSONObject jo ;
        int result = 0;
        private String responseBody = "";
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling is turned off, so the dialog stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

            // Field text is captured here because onPreExecute runs on the UI thread;
            // doInBackground reads only these copies.
            editreview = edtReview.getText().toString().trim() ;
            editlanguage = edtLanguage.getText().toString().trim() ;
            editname = edtName.getText().toString().trim() ;
            textaddress = txtAddress.getText().toString().trim() ;
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                String url = AppUrl.baseUrl + "prayercalcapi/addattraction";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                final MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addTextBody("appID", AppUrl.appId);
                entity.addTextBody("sessionid", MainActivity.sessionId);
                // Empty for a new entry; type 1 sends the id passed in the arguments.
                entity.addTextBody("Attraction[id]", id);
                // Text values are URL-encoded before going into the multipart body, e.g. "Cafe
                // Row" becomes "Cafe+Row".
                entity.addTextBody("Attraction[name]", URLEncoder.encode(editname,"utf-8"));
                // An empty review is replaced by a fixed comment, which is sent without encoding.
                if(editreview.length() > 0)
                {

                    entity.addTextBody("Attraction[comment]", URLEncoder.encode(editreview,"utf-8"));
                }
                else
                {
                    entity.addTextBody("Attraction[comment]","I found this Attraction");
                }
                entity.addTextBody("Attraction[address]", URLEncoder.encode(textaddress,"utf-8"));
                // Coordinates are sent exactly as received, without encoding.
                entity.addTextBody("Attraction[latitude]", lat);
                entity.addTextBody("Attraction[longitude]", lon);
                entity.addTextBody("Attraction[description]", URLEncoder.encode(editlanguage,"utf-8"));
                try
                {
                    // Any failure here (unparsable coordinates, a Geocoder error or an empty
                    // result list at get(0)) skips all three location fields but the upload goes
                    // on.
                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
                    String cityName = "", countryName = "";

                    if(addresses.get(0).getLocality() != null) {
                        cityName = addresses.get(0).getLocality();
                    }
                    if(addresses.get(0).getCountryName() != null) {
                        countryName = addresses.get(0).getCountryName();
                    }
                    // Country code is sent only when known, while city and country are always
                    // sent, as "" when absent.
                    if(addresses.get(0).getCountryCode() != null) {
                        entity.addTextBody("Attraction[countrycode]", addresses.get(0).getCountryCode());
                    }
                    entity.addTextBody("Attraction[city]", cityName);
                    entity.addTextBody("Attraction[country]", countryName);
                }
                catch (Exception e)
                {}

                // The photo part is added only when a path is set; a null img1 is skipped.
                if(img1 != null && img1.toString().trim().length() > 0)
                {
                    // The file part uses the path as it stands; its existence is not checked here.
                    File file = new File(img1);
                    entity.addPart("Attraction[photo_large]", new FileBody(file));

                }


                httpPost.setEntity(entity.build());
                // Runs on the background thread; any exception leaves jo null, which onPostExecute
                // turns into a generic toast.
                HttpResponse reponse = httpClient.execute(httpPost);
                HttpEntity r_entity = reponse.getEntity();
                responseBody = EntityUtils.toString(r_entity);
                jo = new JSONObject(responseBody);
            } catch (Exception e) {

            }



            return null;
        }


        @Override
        protected void onPostExecute(Void xx) {
            super.onPostExecute(xx);
            try {
                try {
                    // The dialog is dismissed before parsing so it closes even when the reply is
                    // unusable.
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    // A null jo or missing "code" throws into the outer catch below, which shows a
                    // generic message.
                    result=jo.getInt("code");
                    if (result != 200){
                        try {
                            // Branches on the isObj result: 0 and -1 show "message" as a string, 1
                            // shows the first element of a "message" array, and any other value
                            // shows a fixed text.
                            if(new IsJsonObject().isObj(jo,"message") == 0){
                                if (context != null && !((Activity) context).isFinishing()){
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, jo.getString("message"));
                                }
                                return;
                            }else if(new IsJsonObject().isObj(jo,"message") == 1){
                                if (context != null && !((Activity) context).isFinishing()) {
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
                                }
                                return;
                            }else if(new IsJsonObject().isObj(jo,"message") == -1){
                                if (context != null && !((Activity) context).isFinishing()) {
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, jo.getString("message"));
                                }
                                return;
                            }else{
                                if (context != null && !((Activity) context).isFinishing()) {
                                    MyToast.makeText(context, Toast.LENGTH_SHORT, "Somthing went wrong!");
                                }
                                return;
                            }
                        } catch (Exception ex) {
                            if (context != null && !((Activity) context).isFinishing()) {
                                MyToast.makeText(context, Toast.LENGTH_SHORT, "Somthing went wrong !");
                            }
                            return;
                        }
                    }
                } catch (Exception ex) {
                    if (context != null && !((Activity) context).isFinishing()) {
                        MyToast.makeText(context, Toast.LENGTH_SHORT, "Somthing went wrong !");
                    }
                    return;
                }

                // Reached only when code is 200; "result" 1 means success, anything else carries
                // an error_code.
                int x = jo.getInt("result");
                if (x == 1) {

                    if (context != null && !((Activity) context).isFinishing()){
                        Toast.makeText(context,getResources().getString(R.string.attraction_add_message),Toast.LENGTH_SHORT).show();
                    }
                    // With a null name and POP_BACK_STACK_INCLUSIVE this pops every back stack
                    // entry, not just this fragment.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    // A missing error_code throws and is swallowed, so no message appears.
                    int code = jo.getInt("error_code");
                    showError(code);
                }
            } catch (Exception e) {
            }

        }
    }

}
