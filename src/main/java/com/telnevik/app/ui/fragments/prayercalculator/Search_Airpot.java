/*
 * Lets the user look up an airport by typing, first for departure and then for arrival. Each
 * keystroke queries DBHelper for matches and shows them through SettingListAdapter, whose rows
 * format the city, country, IATA code and airport name. Tapping a row in departure mode (type 0)
 * stores its country and airport positions in the static source fields and opens a fresh instance
 * in arrival mode (type 1). Tapping a row in arrival mode fills the destination fields and closes
 * the screen. The static fields are how the choice outlives the activity.
 */
package com.telnevik.app.ui.fragments.prayercalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.airport_seraching_model.Airport_Search;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Search_Airpot extends AppCompatActivity {

    private CountriesModel staticData = new CountriesModel();

    List<Airport_Search> airportsearch_list = new ArrayList<Airport_Search>();

    /**
     * Public and static, so the picks remain after this activity finishes and are shared by every
     * instance; they stay -1 until a row is tapped in this process.
     */
    public static int source_p = -1;
    public static int source_c = -1;
    public static int destination_p = -1;
    public static int destination_c = -1;
    EditText autoCompleteTextView1;
    private ListView list;
    private DBHelper dbhelp;
    String text;
    /**
     * 0 searches departures and 1 searches arrivals; any other value leaves the default hint and
     * makes row taps do nothing.
     */
    int type = 0;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer try covers all setup; if any step throws, setup stops at that point and the
        // exception is printed.
        try {
            setContentView(R.layout.searchairpot);
            Utilities.changeStatusbarColor(this);
            type = getIntent().getIntExtra("type", 0);
            dbhelp = DBHelper.getInstance(Search_Airpot.this);
            list = (ListView) findViewById(R.id.list);

            autoCompleteTextView1 = (EditText) findViewById(R.id.autoCompleteTextView1);

            if (type == 0) {
                autoCompleteTextView1.setHint("Search Departure Airport");
            } else if (type == 1) {
                autoCompleteTextView1.setHint("Search Arrival Airport");
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Search_Airpot.this);

            Bundle item = new Bundle();
            item.putString("key", "QiblaDirection");
            mFirebaseAnalytics.logEvent("someKey", item);

            mFirebaseAnalytics.setCurrentScreen(Search_Airpot.this, "Search-Airport", null);

            try {

                // staticData is left at its empty default when the stored airport JSON is missing
                // or fails to parse.
                JSONObject object = new JSONObject(dbhelp.getAirport());

                staticData = new JsonParserAirportInfo().parseCountries(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

            autoCompleteTextView1.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    text = s.toString();

                    // This runs again on every keystroke. When a search returns null or an empty
                    // list, the adapter is removed, so no previous results stay visible.
                    airportsearch_list = dbhelp.getAirportSearch(text);
                    if (airportsearch_list != null && airportsearch_list.size() > 0) {
                        SettingListAdapter adapter = null;

                        // A new adapter replaces the old one on every change, so the list shows
                        // only the latest query's rows.
                        adapter = new SettingListAdapter(Search_Airpot.this, airportsearch_list, "");

                        list.setAdapter(adapter);
                    } else {
                        list.setAdapter(null);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Calling super finishes the activity first; overridePendingTransition after it sets the
        // exit animation, left_in/right_out, which reverses the right_in/left_out used when a row
        // opens the arrival screen.
        Search_Airpot.super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    public void airports(final String cname) {
    }

    /**
     * Adapter over one search result list. Each row has its own click listener instead of using
     * the ListView item click, and that listener reads type from the enclosing activity.
     */
    public class SettingListAdapter extends BaseAdapter {
        Context mContext;
        List<Airport_Search> data;
        String s3Url;

        public SettingListAdapter(final Context context, final List<Airport_Search> ld, String baseURL) {
            mContext = context;
            data = ld;
            this.s3Url = baseURL;

        }

        @Override
        public int getCount() {
            // Assumes data is non-null; onTextChanged only builds an adapter for a non-empty list.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, and getItemId returns 0, so rows are identified only by their position
            // within data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            // A row is inflated only when the ListView has none to recycle; the ViewHolder kept in
            // the tag saves the findViewById lookups on reused rows.
            if (convertView == null) {

                holder = new ViewHolder();
                v = View.inflate(mContext, R.layout.airport_search_grid, null);

                holder.airportname = (TextView) v.findViewById(R.id.airportname);
                holder.text2 = (TextView) v.findViewById(R.id.text2);


                holder.searchlayout_airports = (LinearLayout) v.findViewById(R.id.searchlayout_airports);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The first line reads "city, country"; for example "Oslo" and "Norway" give "Oslo,
            // Norway". Only the city part gets the ClickableSpan below.
            String city = data.get(position).getCity_name();

            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString ss1 = new SpannableString(city);
            ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), 0); // set color
            // Bold is set on the first character only here; the ClickableSpan's updateDrawState
            // later draws the whole city part bold.
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(ss1);

            String country = ", " + data.get(position).getCountry_name();
            SpannableString ss2 = new SpannableString(country);
            ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Search_Airpot.this, R.color.black)), 0, ss2.length(), 0); // set color
            builder.append(ss2);


            // onClick is empty, so the span serves only to style the city: updateDrawState paints
            // it black and bold and turns off the default link underline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View textView) {

                }

                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLACK);
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                    ds.setUnderlineText(false);
                }
            };

            builder.setSpan(clickableSpan, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.airportname.setText(builder, TextView.BufferType.SPANNABLE);


            String iata = data.get(position).getIata_name();

            SpannableStringBuilder builder1 = new SpannableStringBuilder();

            SpannableString ss3 = new SpannableString(iata);
            ss3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Search_Airpot.this, R.color.normal_gray)), 0, ss3.length(), 0); // set color

            builder1.append(ss3);

            // No space is put between the code and the dash, so IATA "ABC" with airport "Sample
            // Field" shows as "ABC- Sample Field", all in normal_gray.
            SpannableString airport_country_name = new SpannableString("- " + data.get(position).getAirport_name());
            airport_country_name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Search_Airpot.this, R.color.normal_gray)), 0, airport_country_name.length(), 0); // set color
            builder1.append(airport_country_name);


            // Same no-op span on the IATA code, used only to turn off the underline; its
            // updateDrawState sets no colour.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                public void onClick(View textView) {

                }

                public void updateDrawState(TextPaint ds) {

                    ds.setUnderlineText(false);
                }
            };

            builder1.setSpan(clickableSpan1, 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.text2.setText(builder1, TextView.BufferType.SPANNABLE);


            // The listener is set again each time a row is bound, so a recycled row always acts on
            // its current position.
            holder.searchlayout_airports.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (type == 0) {
                        // Country and airport positions arrive as strings and must be integer
                        // text, or parseInt throws.
                        source_p = Integer.parseInt(data.get(position).getCountry_pos());
                        source_c = Integer.parseInt(data.get(position).getAirports_pos());


                        // Opens a new instance in arrival mode and finishes this one, so going
                        // back from the arrival screen does not return to the departure search.
                        Intent intent = new Intent(mContext, Search_Airpot.class);
                        intent.putExtra("type", 1);

                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        Search_Airpot.this.finish();
                    } else if (type == 1) {
                        destination_p = Integer.parseInt(data.get(position).getCountry_pos());
                        destination_c = Integer.parseInt(data.get(position).getAirports_pos());

                        // Arrival mode only closes, which returns to the screen below it in the
                        // task.
                        Search_Airpot.this.finish();

                    }
                }
            });
            return v;
        }

        public class ViewHolder {
            public TextView airportname;
            public TextView text2;
            LinearLayout searchlayout_airports;


        }
    }
}
