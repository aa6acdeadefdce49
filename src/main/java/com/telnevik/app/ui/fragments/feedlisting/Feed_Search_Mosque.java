/*
 * Lets the user find a mosque near a point, then either hand it back to the caller or carry it
 * into a photo post. onCreate reads the intent extras, wires the views and starts a MosqueAsync
 * request. Every keystroke cancels the running request and starts a new one with the current text.
 * MosqueAsync fetches off the UI thread, and parseJsonFeed turns the reply into DishModel items.
 * MosqueListAdapter draws the rows from that same list, so a tapped row's position indexes
 * listMosqueModel directly. In posting mode, onActivityResult records the post's outcome in
 * postsuccess and postResult, and onResume acts on it.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen for mosques near lat/lon (prayercalcapi/mosquenear, filtered by the typed query,
 * nearest first). It works two ways, depending on whether a photo is being posted:
 * <ul>
 * <li>Without "image" (prayer feedback, the feed post form) it is a picker: a tap returns
 * RESULT_OK with search_name_mosq, search_id_mosq, mosqlat, mosqlon and mosqaddress, plus the
 * old_mosq* fields the post form reads.</li>
 * <li>With "image" it is a step of posting a mosque photo: a tap, or a new name typed in the
 * dialog, opens Posting_Timeline (normalshare 6) with request code 1. When that reports done=1,
 * this screen closes and passes done=1 and the post's mosque on to its own caller.</li>
 * </ul>
 */
public class Feed_Search_Mosque extends AppCompatActivity {
    private Context context;
    private TextView searchplace;
    public EditText autoCompleteTextView;
    private ListView list;
    private RelativeLayout rlProgress;
    private TextView txtAddMosque;
    private ImageView searchimg, img_bck;
    /**
     * Rebuilt by each successful reply and shared by reference with the adapter. The item click
     * listener reads it by row position, so the list and the adapter must hold the same object.
     */
    private List<DishModel> listMosqueModel;
    private MosqueListAdapter adapter;
    public String lat;
    public String lon;
    /**
     * Non-empty only when a photo is being posted. isPosting tests it to choose between the picker
     * and posting modes.
     */
    public String image;
    public String searchformatedaddress;
    /**
     * Read with a default of 0 and forwarded unchanged to Posting_Timeline.
     */
    int iscam;
    /**
     * Set from the done extra of request 1. onResume finishes this screen when it is 1.
     */
    int postsuccess;
    /**
     * Copy of Posting_Timeline's result intent, handed back to this screen's caller as its own
     * result.
     */
    Intent postResult;
    EditText newmosqname;
    TextView nameone;
    /**
     * Written on the UI thread by the text watcher and read in doInBackground. It starts empty, so
     * the first request sends no filter.
     */
    private String query = "";
    /**
     * Raw reply text of the latest request, held on the activity rather than on the task.
     */
    String res;
    /**
     * The latest request, kept so the next keystroke can cancel it.
     */
    MosqueAsync mosqueAsync = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setContentView(R.layout.search_mosque_frg);
            Utilities.changeStatusbarColor(Feed_Search_Mosque.this);
            context = getApplicationContext();

            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            image = getIntent().getStringExtra("image");
            iscam = getIntent().getIntExtra("iscam", 0);
            searchformatedaddress = getIntent().getStringExtra("search_formatted_address");

            img_bck = (ImageView) findViewById(R.id.img_bck);
            img_bck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes without setResult, so the caller receives RESULT_CANCELED and no
                    // extras.
                    finish();
                }
            });
            searchimg = (ImageView) findViewById(R.id.searchimg);
            searchplace = (TextView) findViewById(R.id.searchplace);
            rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);
            list = (ListView) findViewById(R.id.list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes listMosqueModel directly, because the adapter was built
                    // on that same list.
                    onMosquePicked(listMosqueModel.get(position));
                }
            });
            autoCompleteTextView = (EditText) findViewById(R.id.autoCompleteTextView1);
            autoCompleteTextView.setHint("Search Mosque");

            // Naming a new mosque only makes sense while posting; a picker needs a mosque id.
            txtAddMosque = (TextView) findViewById(R.id.txtAddMosque);
            if (isPosting()) {
                txtAddMosque.setText("Can't find it? Add a new mosque");
                txtAddMosque.setVisibility(View.VISIBLE);
                txtAddMosque.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNewMosqueDialog();
                    }
                });
            } else {
                txtAddMosque.setVisibility(View.GONE);
            }

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    query = charSequence.toString();
                    searchplace.setText(Html.fromHtml("&ldquo; " + query + " &rdquo;"));
                    // Only the latest keystroke's request may fill the list.
                    if (mosqueAsync != null) {
                        // A cancelled AsyncTask does not call onPostExecute, so a slower reply to
                        // older text can no longer replace the list.
                        mosqueAsync.cancel(true);
                    }
                    if (new CheckNetwork().checkInternetConnection(Feed_Search_Mosque.this)) {
                        mosqueAsync = new MosqueAsync();
                        mosqueAsync.execute();
                    } else {
                        // No request will run to hide the progress panel, so the list view is
                        // shown again here.
                        setVIew(1);
                        MyToast.makeText(Feed_Search_Mosque.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // The first request, with an empty query, lists every mosque near the point.
            if (new CheckNetwork().checkInternetConnection(Feed_Search_Mosque.this)) {
                mosqueAsync = new MosqueAsync();
                mosqueAsync.execute();
            } else {
                MyToast.makeText(Feed_Search_Mosque.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        } catch (Exception e) {
        }
    }

    private boolean isPosting() {
        // True for any non-null, non-empty image extra. An empty string counts as not posting.
        return image != null && image.length() > 0;
    }

    private void showNewMosqueDialog() {
        final Dialog dialog = new Dialog(Feed_Search_Mosque.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_feed);
        dialog.getWindow().setBackgroundDrawableResource(R.color.White);
        nameone = (TextView) dialog.findViewById(R.id.textone);
        nameone.setText("Enter Mosque name");
        newmosqname = (EditText) dialog.findViewById(R.id.editText);
        // Pre-filled with the current search text, so the typed query can become the new mosque's
        // name.
        newmosqname.setText(autoCompleteTextView.getText().toString());
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newMosque = newmosqname.getText().toString().trim();
                // A whitespace-only name is rejected: the toast shows and the dialog stays open.
                if (newMosque.length() > 0) {
                    Intent h = new Intent(Feed_Search_Mosque.this, Posting_Timeline.class);
                    h.putExtra("lat", lat);
                    h.putExtra("lon", lon);
                    h.putExtra("image", image);
                    // A new mosque has no id, so only the typed name is sent. It goes with this
                    // screen's own lat, lon and address rather than a listed mosque's.
                    h.putExtra("newattracdishname", newMosque);
                    h.putExtra("search_formatted_address", searchformatedaddress);
                    h.putExtra("normalshare", 6);
                    h.putExtra("iscam", iscam);
                    // Uses the same request code as a tapped mosque, so onActivityResult handles
                    // both paths alike.
                    startActivityForResult(h, 1);
                    dialog.dismiss();
                } else {
                    Toast.makeText(Feed_Search_Mosque.this, "New Mosque name", Toast.LENGTH_LONG).show();
                }
            }
        });
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.btncancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A tap on a mosque: the picker returns it, the posting flow goes on to Posting_Timeline.
     */
    private void onMosquePicked(DishModel mosque) {
        if (isPosting()) {
            Intent h = new Intent(Feed_Search_Mosque.this, Posting_Timeline.class);
            // The coordinates and address come from the chosen mosque, not from the lat and lon
            // this screen was opened with.
            h.putExtra("lat", mosque.getLatitude());
            h.putExtra("lon", mosque.getLongitude());
            h.putExtra("search_formatted_address", mosque.getAddress());
            h.putExtra("image", image);
            h.putExtra("dishname", mosque.getName());
            h.putExtra("dishnameid", mosque.getId());
            h.putExtra("normalshare", 6);
            h.putExtra("iscam", iscam);
            startActivityForResult(h, 1);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("search_name_mosq", mosque.getName());
            returnIntent.putExtra("search_id_mosq", mosque.getId());
            returnIntent.putExtra("mosqlat", mosque.getLatitude());
            returnIntent.putExtra("mosqlon", mosque.getLongitude());
            returnIntent.putExtra("mosqaddress", mosque.getAddress());
            // The old_mosq* extras repeat the same values under other keys, and
            // old_mosq_select_detail is always 1 from here.
            returnIntent.putExtra("old_mosqlat", mosque.getLatitude());
            returnIntent.putExtra("old_mosqlon", mosque.getLongitude());
            returnIntent.putExtra("old_mosqaddress", mosque.getAddress());
            returnIntent.putExtra("old_mosq_select_detail", 1);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // onActivityResult runs before onResume, so a finished post closes this screen too.
        if (postsuccess == 1) {
            // postResult is non-null here, because postsuccess only becomes 1 in the same branch
            // that stores it.
            setResult(RESULT_OK, postResult);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancel or a null intent, leaves postsuccess unchanged, so
        // this screen stays open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // A missing done extra reads as 0.
            postsuccess = data.getIntExtra("done", 0);
            if (postsuccess == 1) {
                // The post's mosque (newmosqid, mosqname, mosqlat, mosqlon) goes up with done.
                postResult = new Intent(data);
            }
        }
    }

    /**
     * State 0 shows the progress panel and hides the list. Any other value does the reverse.
     */
    private void setVIew(int state) {
        try {
            if (state == 0) {
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            } else {
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts lat, long and the current query to prayercalcapi/mosquenear. The reply's mosques
     * array (id, name, address, distance in km, latitude, longitude) fills the list when code is
     * 200 and result 1.
     */
    class MosqueAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ContentValues param = new ContentValues();
                param.put("appID", AppUrl.appId);
                // lat and long are sent only when both are non-empty. Otherwise the request
                // carries only appID, query and, if present, sessionid.
                if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    param.put("lat", lat);
                    param.put("long", lon);
                }
                param.put("query", query);
                // sessionid is added only when it is non-blank after trimming.
                if (MainActivity.sessionId.trim().length() > 0) {
                    param.put("sessionid", MainActivity.sessionId);
                }
                // Any failure in the request or in parsing the reply lands in the catch below.
                // That leaves result at 0, which onPostExecute treats as no results.
                res = Query_Method.post(AppUrl.baseUrl + "prayercalcapi/mosquenear", param);
                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setVIew(1);
            try {
                // The && short-circuits, so jo is read only when code was 200. By then the reply
                // has been parsed and jo is set.
                if (result == 200 && jo.getInt("result") == 1) {
                    searchimg.setVisibility(View.GONE);
                    // A fresh list is built for every reply, so rows from an earlier query never
                    // linger.
                    listMosqueModel = new ArrayList<>();
                    parseJsonFeed(jo);
                    adapter = new MosqueListAdapter(Feed_Search_Mosque.this, listMosqueModel);
                    list.setAdapter(adapter);
                } else {
                    // Any reply that is not code 200 with result 1 empties the list, so stale
                    // matches from an earlier query disappear.
                    list.setAdapter(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseJsonFeed(JSONObject response) {
        try {
            // A missing mosques array throws here and leaves the new list empty.
            JSONArray feedArray = response.getJSONArray("mosques");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                DishModel item = new DishModel();
                // id, name, latitude and longitude are required: a missing one throws and ends the
                // loop, keeping only the items already added. distance and address fall back to an
                // empty string through optString.
                item.setId(feedObj.getString("id"));
                item.setName(feedObj.getString("name"));
                item.setLatitude(feedObj.getString("latitude"));
                item.setLongitude(feedObj.getString("longitude"));
                item.setDistance(feedObj.optString("distance"));
                item.setAddress(feedObj.optString("address"));
                listMosqueModel.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows of the search results: name, address and distance (under 1 km in metres).
     */
    public class MosqueListAdapter extends BaseAdapter {
        Context mContext;
        List<DishModel> data;

        public MosqueListAdapter(Context context, List<DishModel> objects) {
            this.mContext = context;
            this.data = objects;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id. The click listener uses the position, not this
            // value.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                row = View.inflate(mContext, R.layout.search_dish_autocomplete, null);
                holder.title = (TextView) row.findViewById(R.id.txtSettingListTitle);
                holder.distance = (TextView) row.findViewById(R.id.txtSettingListdis);
                holder.address = (TextView) row.findViewById(R.id.txtSettingListAdd);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            DishModel mosque = data.get(position);
            holder.title.setText(mosque.getName());
            holder.address.setText(mosque.getAddress());
            try {
                // The distance arrives in km as text. An empty or non-numeric value throws, and
                // the distance view is then hidden for that row.
                double km = Double.parseDouble(mosque.getDistance());
                if (km < 1) {
                    // Example: 0.4567 km gives Math.round(45670.0) = 45670, and 45670 / 100.0 =
                    // 456.7, shown as "456.7 m".
                    holder.distance.setText(Math.round(km * 1000 * 100.0) / 100.0 + " m");
                } else {
                    // Example: 2.345678 km gives Math.round(234.5678) = 235, and 235 / 100.0 =
                    // 2.35, shown as "2.35 km". Exactly 1 km also takes this branch.
                    holder.distance.setText(Math.round(km * 100.0) / 100.0 + " km");
                }
                // Set visible again because a recycled row may have hidden it for an earlier item.
                holder.distance.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.distance.setVisibility(View.GONE);
            }
            return row;
        }

        /**
         * Caches a row's three text views so getView can refill them without looking them up
         * again.
         */
        public class ViewHolder {
            public TextView title;
            public TextView distance;
            public TextView address;
        }
    }
}
