/*
 * Collects a written review for a spotted dish and uploads it with a photo as a multipart POST,
 * then offers to share the link the server returns. Arguments read in onCreate pick the upload
 * kind through type and supply names, ids, coordinates and the image path. onCreate also starts
 * FormattedGogAsync, which turns lat/lon into the address kept in add. onCreateView loads the
 * chosen restaurant, dish or place list from DBHelper and wires the post and skip controls to
 * postReview, which starts LocGogAsync. When the reply's result is 1, shDialog shows a share
 * dialog, and the static showDialog flag lets onResume bring that dialog back after the share
 * chooser returns.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.dish.PlaceModel;
import com.telnevik.app.model.foodspotter.add.DishModelAdd;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.parser.DishParser;
import com.telnevik.app.parser.ParserDishAdd;
import com.telnevik.app.parser.ParserRestaurant;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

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
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class YourReviewFrag extends Fragment implements View.OnClickListener {

    public static String one, two, three;
    /**
     * Local file path of the photo to upload; LocGogAsync sends both its file name and its
     * contents.
     */
    public String img1;
    /**
     * Coordinates kept as text from the "lat" and "long" arguments. They are parsed to double only
     * for the Android geocoder step and are otherwise sent as received.
     */
    public String lat, lon;
    View view;
    Bundle bundle;
    SharedPreferences sharedPref;
    /**
     * Static, so it outlives this fragment. It is cleared on every success response, so one with
     * no spot_id shares empty text.
     */
    private static String shareUrl = "";
    SharedPreferences.Editor editor;
    private Context context;
    private EditText edtText;
    private CheckNetwork isNetwork = new CheckNetwork();
    private Button btnSkip;
    private MyToast myToast = new MyToast();
    TextView titleTxtSide;
    LocGogAsync locGogAsync;
    AlertDialog alert11;
    private DBHelper dbhelp;
    /**
     * Static, so it survives a recreated fragment. It is true only after Share was tapped, which
     * tells onResume to show the success dialog again, and Done resets it.
     */
    private static boolean showDialog = false;
    private RestaurantModel restaurantModels = new RestaurantModel();
    private DishModelAdd dishModelAdds = new DishModelAdd();
    /**
     * Selects what is uploaded. 0 is an existing dish; 1 is a new restaurant and new dish; 2 is a
     * new dish at a cached restaurant; 5 is a new dish at a place from the place list. Any other
     * value sends only the common fields.
     */
    public int type = 0;
    private String rname = "";
    private String dname = "";
    /**
     * fo, ha and cu come from the arguments and are sent as is_veg, halal_type_id and cuisine_id
     * for types 1, 2 and 5.
     */
    private String ha = "";
    private String cu = "";
    private String fo = "";
    String res;
    /**
     * Starts as the text "address" and is replaced by the first formatted_address that
     * FormattedGogAsync finds. A type 1 upload sends whatever it holds at that moment.
     */
    public String add = "address";
    /**
     * Indexes into the dish and restaurant lists that onCreateView parses from DBHelper data;
     * rest_pos also indexes listPlaceModel for type 5.
     */
    int dish_pos = 0;
    int rest_pos = 0;
    /**
     * Created anew in each postReview call. onPause dismisses it, and onResume shows it again
     * while the upload task is still running.
     */
    private ProgressDialog progressDialog = null;
    private List<PlaceModel> listPlaceModel = new ArrayList<>();
    ImageView imageView, imageView1;
    FormattedGogAsync formattedGogAsync;
    HttpURLConnection httpURLConnection = null;
    String edittext;
    String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            Utilities.changeStatusbarColor(getContext());
            // Everything below needs arguments; without them no fields are set and no reverse
            // geocoding starts.
            bundle = this.getArguments();

            if (bundle != null) {


                dish_pos = bundle.getInt("dish_pos");
                rest_pos = bundle.getInt("rest_pos");
                rname = bundle.getString("rname");
                dname = bundle.getString("dname");
                ha = bundle.getString("ha");
                cu = bundle.getString("cu");
                fo = bundle.getString("fo");
                type = bundle.getInt("type");
                lat = bundle.getString("lat");
                // Longitude arrives under the key "long", not "lon".
                lon = bundle.getString("long");
                img1 = bundle.getString("img1");

                FoodHomeFragment.firsttime = 0;
                FoodHomeFragment.loc_type = 0;
                FoodHomeFragment.type = 0;


                // Started here, well before any upload, so its result can already be in add when a
                // type 1 upload reads it. If it fails, add keeps its initial text.
                new FormattedGogAsync().execute();
            }


        } catch (Exception e) {

        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissed so the dialog is not left showing over a paused screen; onResume restores it
        // if the upload has not finished.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        MyApplication.activityPaused();

        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            MyApplication.activityResumed();

            // Re-shown only while LocGogAsync has not reached FINISHED. Once onPostExecute has
            // dismissed it, a later resume leaves it hidden.
            if (progressDialog != null && locGogAsync != null && locGogAsync.getStatus() != AsyncTask.Status.FINISHED) {
                progressDialog.show();
            }

            if (titleTxtSide != null) {
                titleTxtSide.setVisibility(View.VISIBLE);
            }

            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            // Restores the success dialog when returning from the share chooser. showDialog is set
            // by Share and cleared by Done, and alert11 exists only after shDialog has run once.
            if (alert11 != null && !alert11.isShowing() && showDialog == true) {
                shDialog();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent before a fresh
        // one is inflated in its place.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.your_review, container, false);

            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

            dbhelp = DBHelper.getInstance(getActivity());
            try {
                // Which cached data is parsed depends on type. Type 5 parses the place list; every
                // type except 1 and 5 takes the restaurant at rest_pos; type 0 also takes the dish
                // at dish_pos. Type 1 reads nothing here, since all its data comes from the
                // arguments.
                if (type == 5) {

                    DishParser dishParser = new DishParser();
                    listPlaceModel = dishParser.parsePlaces(new JSONObject(dbhelp.getRestData()));

                } else if (type != 1) {
                    ParserRestaurant parserRestaurant = new ParserRestaurant();
                    restaurantModels = parserRestaurant.parseRestaurants(new JSONObject(dbhelp.getRestData())).get(rest_pos);
                }

                if (type == 0) {
                    ParserDishAdd parserDishAdd = new ParserDishAdd();
                    dishModelAdds = parserDishAdd.parseDish(new JSONObject(dbhelp.getDishData())).get(dish_pos);

                }

            } catch (Exception e) {

                // Missing or unparsable cached data, or a position outside the parsed list,
                // finishes the hosting activity instead of continuing with a default model.
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }

            editor = sharedPref.edit();

            context = getActivity().getApplicationContext();
            edtText = view.findViewById(R.id.editText1);

            btnSkip = (Button) view.findViewById(R.id.btnSkipReview);
            // Skip posts without checking the text, so a blank review makes LocGogAsync send its
            // default review wording.
            btnSkip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        postReview();

                    } catch (Exception e) {

                    }
                }
            });

            imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);

            imageView1 = view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            TextView title = view.findViewById(R.id.title_text);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            titleTxtSide = view.findViewById(R.id.title_side);
            titleTxtSide.setText(getResources().getString(R.string.post));
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The post control requires non-blank text after trimming; blank input only
                    // shows a hint toast.
                    if (edtText.getText().toString().trim().length() > 0) {
                        postReview();
                    } else {
                        if (getActivity() != null) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.please_write));
                        }
                    }
                }
            });

            title.setText(getResources().getString(R.string.your_review));
            title.setBackgroundColor(Color.parseColor("#00000000"));
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.loca);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } catch (Exception e) {

        }

        return view;
    }


    protected void postReview() {
        // Without a connection only a toast appears, and no dialog or task is created.
        if (isNetwork.checkInternetConnection(getActivity())) {
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            // Not cancelable, so the spinner stays until the upload finishes.
            progressDialog.setCancelable(false);

            // Kept in a field so onResume can check whether the upload is still running.
            locGogAsync = new LocGogAsync();
            locGogAsync.execute();

        } else {

            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        }

    }


    /**
     * Runs the upload in three steps. onPreExecute captures the review text on the UI thread.
     * doInBackground builds and sends the multipart request and parses the reply into jo.
     * onPostExecute acts on jo.getInt("result").
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;
        private String response;
        private String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read here rather than in doInBackground because views must only be touched on the UI
            // thread.
            edittext = edtText.getText().toString().trim();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                url = AppUrl.baseUrl + AppUrl.addRestaurantUrl;

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartEntityBuilder.addTextBody("appID", AppUrl.appId);
                multipartEntityBuilder.addTextBody("sessionid", MainActivity.sessionId);
                // Sends only the file name. For "/storage/pics/a.jpg", lastIndexOf("/") is 13, so
                // the substring starts at 14 and gives "a.jpg". A path with no slash gives -1 + 1
                // = 0, which keeps the whole string.
                multipartEntityBuilder.addTextBody("FsSpots[image]", img1.substring(img1.lastIndexOf("/") + 1, img1.length()));


                File file = new File(img1);
                multipartEntityBuilder.addPart("spot_img", new FileBody(file));

                // Typed text is URL-encoded before sending, so "great food" goes out as
                // "great+food". Empty text sends the fixed default review instead.
                if (edittext.length() > 0) {

                    multipartEntityBuilder.addTextBody("FsSpots[review]", URLEncoder.encode(edittext, "utf-8"));
                } else {
                    multipartEntityBuilder.addTextBody("FsSpots[review]", "I Spotted this #HalalDish");
                }
                try {
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    // Asks the Android Geocoder for at most one match. An empty result list or an
                    // unparsable coordinate throws into the catch below; then neither city nor
                    // country is sent, but the upload continues.
                    addresses = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
                    String cityName = "";
                    String countryName = "";
                    // A null locality or country leaves an empty string, which is still sent as a
                    // field.
                    if (addresses.get(0).getLocality() != null) {
                        cityName = addresses.get(0).getLocality();
                    }
                    if (addresses.get(0).getCountryName() != null) {
                        countryName = addresses.get(0).getCountryName();
                    }
                    multipartEntityBuilder.addTextBody("FsDishes[city]", URLEncoder.encode(cityName, "utf-8"));
                    multipartEntityBuilder.addTextBody("FsDishes[country]", URLEncoder.encode(countryName, "utf-8"));


                } catch (Exception e) {

                }

                switch (type) {
                    case 0:

                        // Type 0 attaches the review to the existing dish id from the cached dish
                        // list.
                        multipartEntityBuilder.addTextBody("FsSpots[dish_id]", dishModelAdds.getId());
                        break;

                    case 1:


                        // Type 1 marks both place and dish as "new" and sends the full restaurant
                        // and dish details from the arguments, plus the address in add.
                        multipartEntityBuilder.addTextBody("FsRestaurant[restaurantname]", URLEncoder.encode(rname, "utf-8"));

                        multipartEntityBuilder.addTextBody("FsDishes[place_id]", "new");
                        // add holds the reverse-geocoded address only if FormattedGogAsync has
                        // already finished; otherwise the initial "address" text is sent.
                        multipartEntityBuilder.addTextBody("FsRestaurant[address]", URLEncoder.encode(add, "utf-8"));


                        multipartEntityBuilder.addTextBody("FsSpots[dish_id]", "new");

                        multipartEntityBuilder.addTextBody("FsDishes[name]", URLEncoder.encode(dname, "utf-8"));

                        multipartEntityBuilder.addTextBody("FsDishes[is_veg]", String.valueOf(fo));
                        multipartEntityBuilder.addTextBody("FsRestaurant[halal_type_id]", String.valueOf(ha));
                        multipartEntityBuilder.addTextBody("FsDishes[cuisine_id]", String.valueOf(cu));
                        multipartEntityBuilder.addTextBody("FsRestaurant[latitude]", lat);
                        multipartEntityBuilder.addTextBody("FsRestaurant[longitude]", lon);
                        break;
                    case 2:

                        // A restaurant with a venue_id is sent with its name, address and the
                        // current coordinates, and venue_id becomes place_id. Otherwise only the
                        // restaurant's own id is sent as place_id.
                        if (restaurantModels.getVenue_id() != null) {
                            multipartEntityBuilder.addTextBody("FsRestaurant[restaurantname]", restaurantModels.getRestaurantname());
                            multipartEntityBuilder.addTextBody("FsDishes[place_id]", restaurantModels.getVenue_id());
                            multipartEntityBuilder.addTextBody("FsRestaurant[latitude]", lat);
                            multipartEntityBuilder.addTextBody("FsRestaurant[longitude]", lon);
                            multipartEntityBuilder.addTextBody("FsRestaurant[address]", restaurantModels.getAddress());
                        } else {
                            multipartEntityBuilder.addTextBody("FsDishes[place_id]", restaurantModels.getId());
                        }


                        multipartEntityBuilder.addTextBody("FsSpots[dish_id]", "new");

                        multipartEntityBuilder.addTextBody("FsDishes[name]", URLEncoder.encode(dname, "utf-8"));

                        multipartEntityBuilder.addTextBody("FsDishes[is_veg]", String.valueOf(fo));
                        multipartEntityBuilder.addTextBody("FsRestaurant[halal_type_id]", String.valueOf(ha));
                        multipartEntityBuilder.addTextBody("FsDishes[cuisine_id]", String.valueOf(cu));


                        break;

                    case 5:

                        // rest_pos indexes the place list that onCreateView parsed for type 5.
                        multipartEntityBuilder.addTextBody("FsDishes[place_id]", listPlaceModel.get(rest_pos).getId());
                        multipartEntityBuilder.addTextBody("FsSpots[dish_id]", "new");
                        multipartEntityBuilder.addTextBody("FsDishes[name]", URLEncoder.encode(dname, "utf-8"));
                        multipartEntityBuilder.addTextBody("FsDishes[is_veg]", String.valueOf(fo));
                        multipartEntityBuilder.addTextBody("FsRestaurant[halal_type_id]", String.valueOf(ha));
                        multipartEntityBuilder.addTextBody("FsDishes[cuisine_id]", String.valueOf(cu));
                        break;

                }


                httpPost.setEntity(multipartEntityBuilder.build());
                // Blocking call on the background thread. Any failure here or in the JSON parse
                // leaves jo null, which onPostExecute handles through its outer catch.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity responseEntity = httpResponse.getEntity();
                responseBody = EntityUtils.toString(responseEntity);

                jo = new JSONObject(responseBody);


            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {

                // When jo is null after a failed request, this throws a NullPointerException and
                // the outer catch shows the generic failure toast.
                result = jo.getInt("result");

                // Only a result of exactly 1 counts as success; any other value goes to the
                // message toasts.
                if (result == 1) {
                    titleTxtSide.setVisibility(View.GONE);
                    try {
                        shareUrl = "";
                        // If spot_id is present but share_url is missing, getString throws. The
                        // inner catch then skips the keyboard hide, but shDialog still runs with
                        // an empty shareUrl.
                        if (jo.has("spot_id")) {

                            shareUrl = jo.getString("share_url");

                        }

                        new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                    } catch (Exception e) {

                    }
                    shDialog();


                } else {

                    try {
                        if (getActivity() != null) {
                            // Branches on the code isObj returns. For 0 and -1, message is read
                            // with getString; for 1, it is read with getJSONArray and the first
                            // element is shown. Any other code gives a generic toast.
                            if (new IsJsonObject().isObj(jo, "message") == 0) {
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                            } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                                JSONArray message = jo.getJSONArray("message");
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, message.getString(0));

                            } else if (new IsJsonObject().isObj(jo, "message") == -1) {
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                            } else {

                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong!");
                            }
                        }
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong catch post inner!");
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {

                MyToast.makeText(getContext(), Toast.LENGTH_SHORT, "Somthing went wrong catch post!");
            }
        }
    }


    /**
     * Builds a new success dialog on every call and keeps it in alert11 so onResume can test
     * whether it is showing.
     */
    public void shDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle(getResources().getString(R.string.dish_uploaded));
        builder1.setMessage(getResources().getString(R.string.share_with_friend));
        builder1.setCancelable(true);
        builder1.setPositiveButton(getResources().getString(R.string.share),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String sharSub = "I spotted this #HalalDish ";
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharSub);
                        // The shared text is only the link in shareUrl; the fixed phrase goes in
                        // the subject.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_with)));
                        // Clicking a dialog button also dismisses the dialog, so this flag is what
                        // lets onResume show it again on return from the chooser.
                        showDialog = true;

                    }
                });

        builder1.setNegativeButton(getResources().getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cleared so onResume does not bring the dialog back.
                        showDialog = false;
                        dialog.dismiss();
                        // With a null name, this pops every back-stack entry, not just this
                        // screen.
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
        alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void onClick(View v) {

    }

    // Reverse-geocodes lat/lon into a formatted address stored in "add"
    class FormattedGogAsync extends AsyncTask<Void, Void, Void> {
        private String response;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {

                // Builds the query as "lat,lon" text after AppUrl.googleSearchLoc. For example,
                // lat "24.5" and lon "54.3" give "latlng=24.5,54.3&sensor=false".
                String link = AppUrl.googleSearchLoc + "latlng=" + lat + "," + lon + "&sensor=false";

                URL url = new URL(link);
                conn = (HttpURLConnection) url.openConnection();

                // Gives up after 15 s trying to connect or 10 s waiting on a read. A timeout lands
                // in the catch and leaves jo null.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // The raw reply is also kept in the fragment field res before being parsed.
                res = sb.toString();
                jo = new JSONObject(res);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the reader and disconnects even when the request failed.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {

                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Only the first result's formatted_address is used. A null jo, a missing key or
                // an empty results array throws into the catch, and add keeps its previous value.
                if (jo.has("results")) {

                    JSONArray jsonArray = jo.getJSONArray("results");
                    add = jsonArray.getJSONObject(0).getString("formatted_address");

                }
            } catch (Exception e) {

            }
        }
    }
}
