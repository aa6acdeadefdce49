/*
 * Collects a mosque's name, address, map point and optional photo, and uploads them in one
 * multipart request. The point lives in the static lat and lon, which the arguments set first and
 * the map picker may overwrite. The photo path lives in the static img1, set by the camera or
 * gallery result. The address text comes from the arguments or, when fetchAddress is raised, from
 * a reverse geocode started in onResume. Done hides the keyboard, validates, checks the network
 * and runs the upload; success clears img1 and finishes the host activity.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.Select_Map_Activity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form to add a mosque: name, address and an optional photo. The place comes from the arguments
 * (lat, lon, sourceaddress) and can be moved on the map (Select_Map_Activity), which leaves the
 * new point in the static lat and lon and raises fetchAddress; onResume then looks up its address.
 * Done posts the mosque to prayercalcapi/addmosque and closes the screen once it is stored.
 */
public class AddMosqueFragment extends Fragment implements View.OnClickListener {

    /**
     * Path of the chosen photo; "" for none. The host resets it for every new form.
     */
    public static String img1 = "";
    /**
     * The mosque's place. Shared with the map picker and with the restaurant and attraction
     * forms, which read them the same way.
     */
    public static String lat = "";
    public static String lon = "";
    /**
     * Raised by the map picker when it leaves a new point in lat and lon; the form that resumes
     * first looks up its address and clears it.
     */
    public static int fetchAddress = 0;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private int SELECT_FILE = 999;
    private int REQUEST_CAMERA = 99;
    /**
     * Set by createImageFile before the camera starts; the camera result carries no path, so
     * onActivityResult takes it from here.
     */
    String mCurrentPhotoPath;
    String sourceaddress;
    View view;
    Context context;
    private EditText edtMosqueName;
    private TextView txtMosqueAddress, titleTxtSide;
    private ImageView imgMosquePhoto, imageView, imageView1;
    private String validatedText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Utilities.changeStatusbarColor(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only non-null arguments overwrite the static point, so a missing lat or lon keeps
            // whatever an earlier form or the picker left in it.
            if (bundle.getString("lat") != null) {
                lat = bundle.getString("lat");
            }
            if (bundle.getString("lon") != null) {
                lon = bundle.getString("lon");
            }
            // May be null; the address field then keeps its layout text until a geocode fills it.
            sourceaddress = bundle.getString("sourceaddress");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_mosque, container, false);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        TextView txtTitle = (TextView) view.findViewById(R.id.title_text);
        txtTitle.setText(getResources().getString(R.string.add_mosque));
        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.done));
        // The side text of the title bar serves as the Done button.
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setOnClickListener(this);

        edtMosqueName = (EditText) view.findViewById(R.id.edtMosqueName);
        txtMosqueAddress = (TextView) view.findViewById(R.id.txtMosqueAddress);
        txtMosqueAddress.setOnClickListener(this);
        if (sourceaddress != null) {
            txtMosqueAddress.setText(sourceaddress);
        }
        imgMosquePhoto = (ImageView) view.findViewById(R.id.imgMosquePhoto);
        imgMosquePhoto.setOnClickListener(this);
        // img1 outlives the view, so a photo chosen before the view was rebuilt is shown again.
        if (img1 != null && img1.trim().length() > 0) {
            ImageLoader.getInstance().displayImage("file://" + img1, imgMosquePhoto);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the lookup starts, so one map pick triggers at most one
        // lookup; when offline it is still cleared and the address stays as it was.
        if (fetchAddress == 1) {
            fetchAddress = 0;
            if (new CheckNetwork().checkInternetConnection(getActivity())) {
                new LocGogAsync().execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtMosqueAddress: {
                Intent intent = new Intent(getActivity(), Select_Map_Activity.class);
                // The current point is handed to the picker; the new point comes back only through
                // the static fields and fetchAddress.
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                startActivity(intent);
                break;
            }
            case R.id.imgMosquePhoto:
                selectImage();
                break;
            case R.id.title_side:
                // Casts the host to AppCompatActivity, so this fragment expects to be hosted by
                // one.
                new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                if (isValidated()) {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        new AddMosqueAsync().execute();
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                } else {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, validatedText);
                }
                break;
        }
    }

    /**
     * Name, then address, then a place; the first missing one is reported.
     */
    private boolean isValidated() {
        // Trimmed first, so a name made only of spaces counts as empty.
        if (edtMosqueName.getText().toString().trim().length() <= 0) {
            validatedText = "Mosque Name is Empty!";
            return false;
        } else if (txtMosqueAddress.getText().toString().trim().length() <= 0) {
            validatedText = "Address is Empty!";
            return false;
        } else if (lat == null || lat.trim().length() <= 0 || lon == null || lon.trim().length() <= 0) {
            validatedText = "Please pick the mosque's location";
            return false;
        }
        return true;
    }

    private void selectImage() {
        // Choices are matched by their text in the listener, so relabelling an item here also
        // needs the comparisons below changed.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    takePicture();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves the intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                File photoFile = createImageFile();
                // The camera gets a content Uri for the file through this FileProvider authority
                // and writes the full image into it.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.telnevik.app.provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Unable to open the camera");
            }
        }
    }

    private File createImageFile() throws IOException {
        // createTempFile adds its own unique part after this second-resolution stamp, so two
        // photos in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves img1 as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                img1 = mCurrentPhotoPath;
            } else if (requestCode == SELECT_FILE && data != null) {
                // May set img1 to null; the check below then skips display, and the upload sends
                // no photo part.
                img1 = getPath(data.getData(), getActivity());
            }
            if (img1 != null && img1.trim().length() > 0) {
                ImageLoader.getInstance().displayImage("file://" + img1, imgMosquePhoto);
            }
        }
    }

    /**
     * Turns a gallery Uri into a file path through the MediaStore DATA column.
     */
    public String getPath(Uri uri, Activity activity) {
        // Returns null when the query yields no cursor, no DATA column or no row; otherwise it
        // returns the first row's path.
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * Looks up the address of lat/lon through the geocoding service (AppUrl.googleSearchLoc) and
     * shows the first result.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null on any failure; the catch in onPostExecute absorbs that case.
         */
        JSONObject jo;

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection con = null;
            BufferedReader br = null;
            try {
                // The point goes into the query as the text of lat and lon joined by a comma.
                URL url = new URL(AppUrl.googleSearchLoc + "latlng=" + lat + "," + lon + "&sensor=false&key=YOUR_API_KEY");
                con = (HttpURLConnection) url.openConnection();
                // A 10 second read timeout and a 15 second connect timeout bound how long the
                // background thread waits.
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("GET");
                con.setDoInput(true);
                con.connect();
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                jo = new JSONObject(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader is closed and the connection released whether or not the read
                // succeeded.
                try {
                    if (br != null) br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (con != null) con.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Only the first result is used; an empty array, an error reply or a null jo
                // throws, and the address text is left unchanged.
                JSONArray results = jo.getJSONArray("results");
                txtMosqueAddress.setText(results.getJSONObject(0).getString("formatted_address"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Multipart post of Mosque[name|address|latitude|longitude] and, when chosen, the file
     * Mosque[photo_large]. Code 200 with result 1 means the mosque is stored.
     */
    class AddMosqueAsync extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        JSONObject jo;
        /**
         * Read from the views on the main thread before the request starts.
         */
        String name, address;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
            name = edtMosqueName.getText().toString().trim();
            address = txtMosqueAddress.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(AppUrl.baseUrl + "prayercalcapi/addmosque");
                MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                ContentType text = ContentType.create("text/plain", "UTF-8");
                // Every text part is sent as UTF-8 plain text, so non-ASCII names and addresses
                // keep their characters; appID and the session id go beside the mosque fields.
                entity.addTextBody("appID", AppUrl.appId, text);
                entity.addTextBody("sessionid", MainActivity.sessionId, text);
                entity.addTextBody("Mosque[name]", name, text);
                entity.addTextBody("Mosque[address]", address, text);
                entity.addTextBody("Mosque[latitude]", lat, text);
                entity.addTextBody("Mosque[longitude]", lon, text);
                // A null or blank path sends no photo part, so the mosque can be added without
                // one.
                if (img1 != null && img1.trim().length() > 0) {
                    entity.addPart("Mosque[photo_large]", new FileBody(new File(img1)));
                }
                httpPost.setEntity(entity.build());
                HttpResponse response = httpClient.execute(httpPost);
                // Any failure, including a reply that is not JSON, leaves jo null.
                jo = new JSONObject(EntityUtils.toString(response.getEntity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            // If the host is gone or closing, nothing is shown and nothing is finished.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            try {
                // Both checks must pass; code 200 with result 0 goes on to the message branches.
                if (jo.getInt("code") == 200 && jo.getInt("result") == 1) {
                    // img1 is cleared only on success, so a failed upload keeps the chosen photo;
                    // finish then closes the host activity.
                    img1 = "";
                    MyToast.makeText(getActivity(), Toast.LENGTH_LONG, jo.getString("message"));
                    getActivity().finish();
                } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
                } else {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
                }
            } catch (Exception e) {
                // Also reached when jo is null or lacks code, result or message.
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong !");
            }
        }
    }
}
