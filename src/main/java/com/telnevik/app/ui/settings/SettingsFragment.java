/*
 * Builds a settings screen whose rows come from two parallel string arrays. Each row shows a value
 * read from the "MyPrefsFile" preferences, using a pending "_temp" key while the static tempType
 * marks an edit in progress. Tapping a row opens SettingsList with the row position, or a
 * cruising-height dialog for row 9. The header save action first moves pending values into their
 * real keys and reschedules flight notifications, then uploads the saved values with SAsync, whose
 * reply overwrites four keys. A GoogleApiClient is built in onCreate, connected in onStart and
 * disconnected in onStop; once connected, the last known location is copied into lat and lon.
 */
package com.telnevik.app.ui.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telnevik.app.R;
import com.telnevik.app.model.createprayer.CreatePrayerModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.parser.PrayerTimesParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both GoogleApiClient callback interfaces so that buildGoogleApiClient can register
 * this fragment as the client's connection and failure listener.
 */
public class SettingsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Pending edit state kept in statics, so it outlives this fragment instance. tempType -1 means
     * nothing pending. 88 marks a language choice, handled in onResume. tempvalue holds the chosen
     * value.
     */
    public static int tempType = -1, tempvalue = 0;
    /**
     * Reply of FetchMosqueNearByAsync, parsed on the background thread and read again in its
     * onPostExecute.
     */
    JSONObject jo_FetchnearMosq;
    /**
     * Raw body of the most recent server reply; SAsync and FetchMosqueNearByAsync both write it.
     */
    String res;
    /**
     * Set in onCreateView, so the click handlers, onResume and both tasks depend on the view
     * having been created first. The single editor is shared by saveSettings, onResume, the height
     * dialog and SAsync.onPostExecute.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    private Context context;
    /**
     * Obtained in onCreateView through DBHelper.getInstance and used later by setPush and
     * FetchMosqueNearByAsync.
     */
    private DBHelper dbhelp;
    /**
     * Container that initialise fills with one row per title; any rebuild must clear it first or
     * the rows appear twice.
     */
    private LinearLayout llAdd;
    ImageView imageView;
    ImageView imageView1;
    /**
     * titleTxtSide is the header save action and titleTxtSide1 the header close action; onPause
     * hides both and onResume shows them again.
     */
    TextView titleTxtSide, titleTxtSide1;
    PrayerParser parser = new PrayerParser();
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    private PrayerModel prayerData = new PrayerModel();
    private CountriesModel staticData = new CountriesModel();
    /**
     * Flights loaded from the database in onCreateView; setPush walks this list to rebuild
     * reminders.
     */
    private List<FlightModel> flightModels = new ArrayList<>();
    /**
     * Replaced by the parse result in initialise(JSONObject) after a successful nearby-mosque
     * reply.
     */
    private List<CreatePrayerModel> createPrayerModels = new ArrayList<>();
    /**
     * Indexed by the same row position: titles label the rows and settingAbout gives each row's
     * info text.
     */
    private List<String> settingTitles, settingAbout;
    /**
     * Set only in callInitialAsync, and only when a location permission is granted and the fused
     * provider has a last location.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * While false, FetchMosqueNearByAsync also sends the device time zone fields with its request.
     */
    public static boolean isLoctionChange = false;
    /**
     * Decimal strings of the last location; they stay null until callInitialAsync finds a location
     * and keep old values when a later lookup finds none.
     */
    String lat, lon;

    /**
     * The API client is built here, before onStart runs, because onStart calls connect on it
     * without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        buildGoogleApiClient();
    }

    /**
     * Adds LocationServices.API, which callInitialAsync needs for getLastLocation, and registers
     * this fragment as both listeners.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_settings, container, false);
        dbhelp = DBHelper.getInstance(getActivity());

        // Parses the airport JSON kept in the database into staticData. On any failure staticData
        // keeps its empty initial model and a toast is shown.
        try {
            JsonParserAirportInfo jsonParserAirportInfo = new JsonParserAirportInfo();
            JSONObject jsonObject = new JSONObject(dbhelp.getAirport());
            staticData = jsonParserAirportInfo.parseCountries(jsonObject);
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something Wrong Try Again", Toast.LENGTH_LONG)
                        .show();
            }
        }

        flightModels = dbhelp.getFlights();
        // Opens the same preferences file that initialise reads through its local preferences
        // object, so the rows and the save path see the same values.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        context = getActivity();
        llAdd = (LinearLayout) rootView.findViewById(R.id.llAddSetting);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        titleTxtSide1 = (TextView) rootView.findViewById(R.id.title_side_left);
        titleTxtSide = (TextView) rootView.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.save));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide1.setVisibility(View.VISIBLE);
        // The close action finishes the whole host activity rather than popping this fragment.
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // saveSettings runs before the network check, so a save commits locally even when offline.
        // SAsync then reads the committed values for its upload.
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
                CheckNetwork checkNetwork = new CheckNetwork();
                if (checkNetwork.checkInternetConnection(getActivity())) {
                    SAsync sAsync = new SAsync();
                    sAsync.execute();

                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG)
                                .show();

                    }
                }
            }
        });
        ((TextView) rootView.findViewById(R.id.title_text)).setText(getResources()
                .getString(R.string.settings));
        // Looks up the same view id as imageView; the icon stays hidden and its click handler does
        // nothing.
        ImageView saveIcon = (ImageView) rootView.findViewById(R.id.imageView);
        saveIcon.setVisibility(View.GONE);
        saveIcon.setImageResource(R.drawable.save);
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        settingTitles = new ArrayList<>();
        settingAbout = new ArrayList<>();
        // The fixed-size lists returned by Arrays.asList replace the empty lists made above. Rows
        // are built only after both lists are set, because initialise indexes into both.
        settingTitles = Arrays.asList(getActivity().getResources().getStringArray(R.array.setting_title_text));
        settingAbout = Arrays.asList(getActivity().getResources().getStringArray(R.array.settings_about));
        initialise();
        return rootView;

    }

    /**
     * Hides the header actions while the fragment is paused; onResume makes them visible again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (titleTxtSide != null)
            titleTxtSide.setVisibility(View.GONE);
        if (titleTxtSide1 != null)
            titleTxtSide1.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Besides restoring the header actions, this applies a pending language choice each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (titleTxtSide != null)
            titleTxtSide.setVisibility(View.VISIBLE);
        if (titleTxtSide1 != null)
            titleTxtSide1.setVisibility(View.VISIBLE);
        // The condition reduces to tempType == 88. tempvalue maps 0 to English, 1 to Arabic, 2 to
        // Malay and 3 to Indonesian. Any other value is stored under "language" without changing
        // the locale. tempType is not reset here, so it stays 88 until saveSettings runs.
        if (tempType >= 0 && tempType == 88) {
            editor.putInt("language", tempvalue);
            if (tempvalue == 0) {
                Locale locale = new Locale("en");
                // Sets the JVM default locale and updates the application resources, so strings
                // resolved after this point use the chosen language.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getApplicationContext()
                        .getResources()
                        .updateConfiguration(config, null);
            } else if (tempvalue == 2) {
                Locale locale = new Locale("ms");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getApplicationContext()
                        .getResources()
                        .updateConfiguration(config, null);
            } else if (tempvalue == 3) {
                Locale locale = new Locale("id");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getApplicationContext()
                        .getResources()
                        .updateConfiguration(config, null);
            } else if (tempvalue == 1) {
                Locale locale = new Locale("ar");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getApplicationContext()
                        .getResources()
                        .updateConfiguration(config, null);
            }
            // A single commit stores the "language" int for every branch.
            editor.commit();
        }

    }

    /**
     * Moves each pending "_temp" choice into its real key, then commits. It runs only while
     * tempType is 0 or more; at -1 the pending values stay as they are. A temp key of -1 means
     * nothing is pending.
     */
    private void saveSettings() {
        if (tempType >= 0) {
            // A temp key of 0 or more is copied as is; for example, a temp of 2 makes
            // "daily_prayer_time_alert" 2. The getInt default on the copy never applies, because
            // the key was just found.
            if (sharedPref.getInt("daily_prayer_time_alert_temp", -1) > -1) {
                editor.putInt("daily_prayer_time_alert", sharedPref.getInt("daily_prayer_time_alert_temp", 1));

                // This temp key, and the workplace one below, is set back to -1, so it no longer
                // counts as pending on later saves.
                editor.putInt("daily_prayer_time_alert_temp", -1);

            }
            if (sharedPref.getInt("workplace_prayer_room_flag_temp", -1) > -1) {
                editor.putInt("workplace_prayer_room_flag", sharedPref.getInt("workplace_prayer_room_flag_temp", 1));

                editor.putInt("workplace_prayer_room_flag_temp", -1);

            }
            if (sharedPref.getInt("cal_method_temp", -1) > -1) {
                editor.putInt("cal_method", sharedPref.getInt("cal_method_temp", 1));
                editor.putInt("cal_method_temp", -1);
            }
            if (sharedPref.getInt("asr_method_temp", -1) > -1) {
                editor.putInt("asr_method", sharedPref.getInt("asr_method_temp", 0));
                editor.putInt("asr_method_temp", -1);
            }
            if (sharedPref.getInt("higher_lat_temp", -1) > -1) {
                editor.putInt("higher_lat", sharedPref.getInt("higher_lat_temp", 0));
                editor.putInt("higher_lat_temp", -1);
            }
            if (sharedPref.getInt("combine_prayer_temp", -1) > -1) {
                editor.putInt("combine_prayer", sharedPref.getInt("combine_prayer_temp", 0));
                editor.putInt("combine_prayer_temp", -1);
            }
            // Committing here, before setPush, rebuilds flight reminders even when only the prayer
            // reminder changed. If flight_reminder_temp is also pending, setPush runs again at the
            // flight step with the new lead.
            if (sharedPref.getInt("prayer_reminder_temp", -1) > -1) {
                editor.putInt("prayer_reminder", sharedPref.getInt("prayer_reminder_temp", 0));
                editor.putInt("prayer_reminder_temp", -1);
                editor.commit();
                setPush();
            }
            if (sharedPref.getInt("radius_mosque_temp", -1) > -1) {
                editor.putInt("radius_mosque", sharedPref.getInt("radius_mosque_temp", 0));
                editor.putInt("radius_mosque_temp", -1);
            }
            if (sharedPref.getInt("travel_mode_temp", -1) > -1) {
                editor.putInt("travel_mode", sharedPref.getInt("travel_mode_temp", 0));
                editor.putInt("travel_mode_temp", -1);
            }

            if (sharedPref.getInt("radius_temp", -1) > -1) {
                editor.putInt("radius", sharedPref.getInt("radius_temp", 0));
                editor.putInt("radius_temp", -1);
            }
            if (sharedPref.getInt("radius_attraction_temp", -1) > -1) {
                editor.putInt("radius_attraction", sharedPref.getInt("radius_attraction_temp", 0));
                editor.putInt("radius_attraction_temp", -1);
            }

            if (sharedPref.getInt("flight_reminder_temp", -1) > -1) {
                editor.putInt("flight_reminder", sharedPref.getInt("flight_reminder_temp", 0));
                editor.putInt("flight_reminder_temp", -1);
                editor.commit();
                setPush();
            }
            if (sharedPref.getInt("like_my_dish_temp", -1) > -1) {
                editor.putInt("like_my_dish", sharedPref.getInt("like_my_dish_temp", 0));
                editor.putInt("like_my_dish_temp", -1);
            }

            if (sharedPref.getInt("new_image_on_dish_temp", -1) > -1) {
                editor.putInt("new_image_on_dish", sharedPref.getInt("new_image_on_dish_temp", 0));
                editor.putInt("new_image_on_dish_temp", -1);
            }

            if (sharedPref.getInt("comments_on_dish_temp", -1) > -1) {
                editor.putInt("comments_on_dish", sharedPref.getInt("comments_on_dish_temp", 0));
                editor.putInt("comments_on_dish_temp", -1);
            }

            if (sharedPref.getInt("new_dish_near_by_temp", -1) > -1) {
                editor.putInt("new_dish_near_by", sharedPref.getInt("new_dish_near_by_temp", 0));
                editor.putInt("new_dish_near_by_temp", -1);
            }

            // The reminder leads are committed before setPush reads them; this commit takes the
            // rest. After it the statics go back to their idle state (-1 and 0), so the next row
            // rebuild shows saved values again.
            editor.commit();
            tempType = -1;
            tempvalue = 0;
        }
    }

    /**
     * For each flight with an id, cancels the notification keyed by that id and departure time,
     * then adds it again. The new lead time comes from flight_time_reminder_value at the saved
     * "flight_reminder" index; for example, index 1 parses the array's second entry as an int. Any
     * exception, such as a non-numeric id or an index past the array, ends the whole loop
     * silently, so later flights keep their old notifications.
     */
    private void setPush() {
        try {
            for (int j = 0; j < flightModels.size(); j++) {
                // The id is parsed as the integer notification id, so null or empty ids are
                // skipped before parseInt can fail on them.
                if (flightModels.get(j).getId() != null && flightModels.get(j).getId().length() > 0) {
                    new AddNoti().cancelNoti(getActivity(), Integer.parseInt(flightModels.get(j).getId()), new AddNoti().convertDatetoMilies(flightModels.get(j).getDeparture_time()), dbhelp);
                    new AddNoti().addNoti(getActivity(), Integer.parseInt(flightModels.get(j).getId()), new AddNoti().convertDatetoMilies(flightModels.get(j).getDeparture_time()),
                            Integer.parseInt(getResources().getStringArray(R.array.flight_time_reminder_value)[sharedPref.getInt("flight_reminder", 1)]), flightModels.get(j).getFrom_country() + " " + flightModels.get(j).getTo_country(), dbhelp, sharedPref);


                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Inflates one settings_child_rom row per title into llAdd, in title order. For each row it
     * sets the header styling, click targets and description text.
     */
    private void initialise() {
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < settingTitles.size(); i++) {
            final int position = i;
            View rowView = inflater.inflate(R.layout.settings_child_rom, llAdd, false);
            TextView textView = ((TextView) rowView.findViewById(R.id.txtSettingTitle));
            TextView txtSettingDesc = ((TextView) rowView.findViewById(R.id.txtSettingDesc));
            ImageButton imgbtnSettingInfo = ((ImageButton) rowView.findViewById(R.id.imgbtnSettingInfo));
            LinearLayout llTitle = ((LinearLayout) rowView.findViewById(R.id.llTitle));
            LinearLayout llTop = ((LinearLayout) rowView.findViewById(R.id.llTop));
            // Positions 0, 5, 13, 15 and 17, and any row with an empty title, are drawn as section
            // headers with their info button and description hidden.
            if (settingTitles.get(position).equalsIgnoreCase("") ||
                    position == 0 || position == 5 || position == 13 || position == 15 || position == 17) {
                llTitle.setBackgroundColor(getResources().getColor(R.color.titlebackground));
                llTop.setBackgroundColor(getResources().getColor(R.color.titlebackground));
                imgbtnSettingInfo.setVisibility(View.GONE);
                txtSettingDesc.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.textcolor));
            }
            textView.setText(settingTitles.get(position));
            // Only the fixed header positions get no click handler, so a non-header row with an
            // empty title is still clickable.
            if (position != 0 && position != 5 && position != 13 && position != 15 && position != 17)
                llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 9 edits the cruising height in place through showD. Every other
                        // clickable row replaces fragment_container_product with SettingsList,
                        // passing its position as "type" and using back-stack name "B".
                        if (position != 9) {
                            Fragment detailedFrag = new SettingsList();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            Bundle args = new Bundle();
                            args.putInt("type", position);
                            detailedFrag.setArguments(args);
                            ft.replace(R.id.fragment_container_product, detailedFrag);
                            ft.addToBackStack("B");
                            ft.commit();

                        } else if (position == 9) showD();
                    }

                });
            // Attached on every row, but it can only be tapped where the info button is visible,
            // which excludes header rows.
            imgbtnSettingInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shDialog(settingAbout.get(position), position);
                }

            });
            // Reads the same file as sharedPref; only case 4 uses this object.
            SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            preferences.edit();
            // A description shows the pending temp value when tempType is above 0 (0 or above for
            // case 6) and its temp key holds one, and the saved value otherwise. Saved defaults
            // differ by key: asr 2, higher_lat 4, radius_attraction 2, most others 0 or 1. An
            // out-of-range index throws and is swallowed, so that row keeps no description.
            switch (position) {
                // For example, a saved "daily_prayer_time_alert" of 1 shows the second entry of
                // prayer_time_reminder.
                case 1:
                    try {
                        if (tempType > 0 && sharedPref.getInt("daily_prayer_time_alert_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.prayer_time_reminder)[sharedPref.getInt("daily_prayer_time_alert_temp", 1)]);

                        } else {
                            sharedPref.getInt("daily_prayer_time_alert", 1);

                            txtSettingDesc.setText(getResources().getStringArray(R.array.prayer_time_reminder)[sharedPref.getInt("daily_prayer_time_alert", 1)]);

                        }
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        if (tempType > 0 && sharedPref.getInt("prayer_reminder_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.prayer_time_reminder_datasource_list)[sharedPref.getInt("prayer_reminder_temp", 1)]);

                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.prayer_time_reminder_datasource_list)[sharedPref.getInt("prayer_reminder", 1)]);

                        }
                    } catch (Exception e) {
                    }
                    break;

                case 3:
                    try {
                        if (tempType > 0 && sharedPref.getInt("flight_reminder_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.flight_time_reminder)[sharedPref.getInt("flight_reminder_temp", 1)]);

                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.flight_time_reminder)[sharedPref.getInt("flight_reminder", 1)]);

                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    try {

                        if (tempType > 0 && sharedPref.getInt("workplace_prayer_room_flag_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.workplace_prayer_room)[sharedPref.getInt("workplace_prayer_room_flag_temp", 1)]);

                        } else {
                            preferences.getInt("workplace_prayer_room_flag", 1);
                            txtSettingDesc.setText(getResources().getStringArray(R.array.workplace_prayer_room)[preferences.getInt("workplace_prayer_room_flag", 1)]);

                        }
                    } catch (Exception e) {
                    }
                    break;
                case 6:
                    try {
                        if (tempType >= 0 && sharedPref.getInt("cal_method_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.calculating_method_list)[sharedPref.getInt("cal_method_temp", 1)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.calculating_method_list)[sharedPref.getInt("cal_method", 1)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 7:
                    try {
                        if (tempType > 0 && sharedPref.getInt("asr_method_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.asr_method_list)[sharedPref.getInt("asr_method_temp", 2)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.asr_method_list)[sharedPref.getInt("asr_method", 2)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 8:
                    try {
                        if (tempType > 0 && sharedPref.getInt("higher_lat_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.adj_for_higher_lati_list)[sharedPref.getInt("higher_lat_temp", 4)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.adj_for_higher_lati_list)[sharedPref.getInt("higher_lat", 4)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Row 9 shows the stored long directly rather than an array entry, with 11800 when
                // unset; showD and SAsync write this value.
                case 9:
                    try {
                        txtSettingDesc.setText(Long.toString(sharedPref.getLong("cruising_height", 11800L)));
                    } catch (Exception e) {
                    }
                    break;
                // Rows 10 and 18 to 21 all index the combine_prayer array, and rows 11, 14 and 16
                // all index dish_within_value.
                case 10:
                    try {
                        if (tempType > 0 && sharedPref.getInt("combine_prayer_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("combine_prayer_temp", 0)]);
                        }
                        else
                        {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("combine_prayer", 0)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 11:
                    try {
                        if (tempType > 0 && sharedPref.getInt("radius_mosque_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.dish_within_value)[sharedPref.getInt("radius_mosque_temp", 0)]);
                        }
                        else
                        {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.dish_within_value)[sharedPref.getInt("radius_mosque", 0)]);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 12:
                    try {
                        if (tempType > 0 && sharedPref.getInt("travel_mode_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.travel_mode)[sharedPref.getInt("travel_mode_temp", 0)]);
                        }
                        else
                        {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.travel_mode)[sharedPref.getInt("travel_mode", 0)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 14:

                    try {
                        if (tempType > 0 && sharedPref.getInt("radius_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.dish_within_value)[sharedPref.getInt("radius_temp", 2)]);
                        }
                        else
                        {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.dish_within_value)[sharedPref.getInt("radius", 2)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 16:
                    try {
                        if (tempType > 0 && sharedPref.getInt("radius_attraction_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.dish_within_value)[sharedPref.getInt("radius_attraction_temp", 2)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.dish_within_value)[sharedPref.getInt("radius_attraction", 2)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 18:
                    try {
                        if (tempType > 0 && sharedPref.getInt("like_my_dish_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("like_my_dish_temp", 0)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("like_my_dish", 0)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 19:
                    try {
                        if (tempType > 0 && sharedPref.getInt("new_image_on_dish_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("new_image_on_dish_temp", 0)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("new_image_on_dish", 0)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 20:
                    try {
                        if (tempType > 0 && sharedPref.getInt("comments_on_dish_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("comments_on_dish_temp", 0)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("comments_on_dish", 0)]);
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 21:
                    try {
                        if (tempType > 0 && sharedPref.getInt("new_dish_near_by_temp", -1) > -1) {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("new_dish_near_by_temp", 0)]);
                        } else {
                            txtSettingDesc.setText(getResources().getStringArray(R.array.combine_prayer)[sharedPref.getInt("new_dish_near_by", 0)]);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }


            // Header positions 0, 5, 13, 15 and 17 match no case, so they are added with no
            // description set.
            llAdd.addView(rowView);
        }
    }

    /**
     * Builds the cruising-height prompt and saves the entered value directly to "cruising_height".
     */
    protected void showD() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // Caps the typed value at 12000: typing 15000 becomes 12000. The replace call fires this
        // watcher again, but 12000 is not above 12000, so the recursion stops. Text that is not an
        // int, such as a number beyond the int range, is left uncapped.
        userInput .addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try{
                    if(Integer.parseInt(s.toString())>12000)
                    {
                        s.replace(0,s.length(),"12000");
                    }

                }catch(NumberFormatException nfe){};


            }

          

            public void beforeTextChanged(CharSequence s, int start, 
                    int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, 
                    int before, int count) {

            }
        });
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Set",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Empty input saves nothing. A value below 9000 is raised to 9000,
                                // so 5000 saves 9000. Input that parseInt rejects throws, and the
                                // swallowed exception leaves the stored height unchanged.
                                try {
                                    if (userInput.getText().toString().trim().length() > 0) {
                                        int height;
                                        if(Integer.parseInt(userInput.getText().toString().trim())<9000)
                                        {
                                            height=9000;

                                        }
                                        else
                                        {
                                            height= Integer.parseInt(userInput.getText().toString().trim());
                                        }
                                       
                                        // Written and committed at once, outside the
                                        // temp/saveSettings path.
                                        editor.putLong("cruising_height", height);
                                        editor.commit();
                                        // Rows are cleared and rebuilt so that row 9 shows the new
                                        // height without duplicating the list.
                                        llAdd.removeAllViews();
                                        initialise();
                                    }
                                } catch (Exception e) {
                                }
                            }

                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows an info dialog titled with the row's title and settingAbout text for the same
     * position; OK or tapping outside dismisses it.
     */
    public void shDialog(String msg, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setTitle(settingTitles.get(position));
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs the location lookup once the client connects, because getLastLocation needs a connected
     * client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        callInitialAsync(getActivity());
    }

    /**
     * Asks the client to connect again after a suspension.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }
  /**
   * Connects each time the fragment starts; onConnected then runs callInitialAsync.
   */
  @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    /**
     * Disconnects before the superclass stop, pairing with the connect in onStart.
     */
    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }
    /**
     * Clears createPrayerModels, then replaces it with the parsed "new" array from the reply. If
     * the key is missing, getJSONArray throws and the list stays empty.
     */
    private void initialise(JSONObject jobj) {
        createPrayerModels.clear();
        try {
            JSONArray jsonArray = jobj.getJSONArray("new");
            if (jsonArray != null) {
                PrayerTimesParser prayerParser = new PrayerTimesParser();
                createPrayerModels = prayerParser.parsePrayerModels(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connection failures are ignored, so lat and lon stay as they were.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * The context is used only for the permission check, since the location comes from
     * mGoogleApiClient. Either fine or coarse permission is enough. Without a permission, or with
     * no last known location, lat and lon keep their previous values, null on first use.
     */
    public void callInitialAsync(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
        }
        if (mLastLocation != null) {
            lat = Double.toString(mLastLocation.getLatitude());
            lon = Double.toString(mLastLocation.getLongitude());
        }





    }

    /**
     * Posts the saved settings to the user-setting endpoint on a background thread and shows the
     * outcome on the main thread.
     */
    class SAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 unless the reply parses and carries a code, so any network or parse failure
         * falls through to the error toast.
         */
        int result = 0;
        JSONObject jo;
        private String response;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog opens before the request and is cancelled in onPostExecute on
            // both success and failure.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                String urlPath = AppUrl.baseUrl + AppUrl.userSettingUrl;
                URL url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                // Each field sends the saved key, not its temp value, which is why the save
                // handler commits before starting this task. Unset keys send the defaults given
                // here; for radius_mosque (2) and workplace_prayer_room_flag (0) these differ from
                // the defaults the rows display.
                values.put("Usersetting[cruising_height]",String.valueOf(sharedPref.getLong("cruising_height", 11800L)));
                values.put("Usersetting[cal_method]",String.valueOf(sharedPref.getInt("cal_method", 1)));
                values.put("Usersetting[asr_method]",String.valueOf(sharedPref.getInt("asr_method", 2)));
                values.put("Usersetting[higher_lat]",String.valueOf(sharedPref.getInt("higher_lat", 4)));
                values.put("Usersetting[radius]",String.valueOf(sharedPref.getInt("radius", 2)));
                values.put("Usersetting[user_anoymous]",String.valueOf(sharedPref.getInt("annony", 1)));
                values.put("Usersetting[prayer_time_alert]",String.valueOf(sharedPref.getInt("prayer_reminder", 1)));
                values.put("Usersetting[flight_time_alert]",String.valueOf(sharedPref.getInt("flight_reminder", 1)));
                values.put("Usersetting[like_dish_alert]",String.valueOf(sharedPref.getInt("like_my_dish", 0)));
                values.put("Usersetting[new_spot_alert]",String.valueOf(sharedPref.getInt("new_dish_near_by", 0)));
                values.put("Usersetting[comment_alert]",String.valueOf(sharedPref.getInt("comments_on_dish", 0)));
                values.put("Usersetting[new_dish_alert]",String.valueOf(sharedPref.getInt("new_image_on_dish", 0)));
                values.put("Usersetting[radius_mosque]",String.valueOf(sharedPref.getInt("radius_mosque", 2)));
                values.put("Usersetting[daily_prayer_time_alert]",String.valueOf(sharedPref.getInt("daily_prayer_time_alert", 1)));
                values.put("Usersetting[workplace_prayer_room_flag]",String.valueOf(sharedPref.getInt("workplace_prayer_room_flag", 0)));
                String prayerTimeFlag=String.valueOf(sharedPref.getInt("daily_prayer_time_alert", 1));
                String workPlaceFlag=String.valueOf(sharedPref.getInt("workplace_prayer_room_flag", 0));
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The form body is written before the response is read; getOutputStream opens the
                // connection, so the later connect call has no further effect.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                // A body that is not JSON, or that lacks an int "code", throws here and leaves
                // result at 0.
                jo = new JSONObject(res);
                result = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    if (reader != null) reader.close();
                } catch (Exception e) {
                }
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            // On code 200, the "seetingupdate" flag is committed to its own preferences file
            // before "usersetting" is parsed. If that object or any of its four fields is missing,
            // the flag is still set and the exception is swallowed.
            if (this.result == 200) {
                try {
                    Toast.makeText(getActivity(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = getActivity().getSharedPreferences("seetingupdate", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("seetingupdate", true);
                    editor.commit();
                    JSONObject jsonObject = jo.getJSONObject("usersetting");
                    // The server values overwrite the local ones through the fragment's shared
                    // editor. cruising_height is read as an int and stored as a long, matching how
                    // row 9 and showD use it.
                    SettingsFragment.this.editor.putInt("cal_method", jsonObject.getInt("cal_method"));
                    SettingsFragment.this.editor.putInt("asr_method", jsonObject.getInt("asr_method"));
                    SettingsFragment.this.editor.putInt("higher_lat", jsonObject.getInt("higher_lat"));
                    SettingsFragment.this.editor.putLong("cruising_height", jsonObject.getInt("cruising_height"));
                    SettingsFragment.this.editor.commit();
                } catch (Exception e) {

                }
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something Wrong Try Again", Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

    /**
     * Posts the current lat and lon with previous=1 to the nearby-mosque endpoint. On code 200 it
     * replaces the stored prayer-times data and parses the reply into createPrayerModels.
     */
    class FetchMosqueNearByAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {
                String urlPath = AppUrl.baseUrl + AppUrl.getNearByMosqueUrl;
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("lat", lat);
                values.put("long", lon);
                values.put("previous", "1");
                if (!isLoctionChange) {
                    // The raw offset in milliseconds becomes hours: 19800000 / 3600000.0 gives
                    // 5.5. The DST saving is sent unconverted, in milliseconds, for example
                    // 3600000.
                    values.put("timeZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000.0));
                    values.put("dstOffset", String.valueOf(TimeZone.getDefault().getDSTSavings()));
                    values.put("timeZoneId", String.valueOf(TimeZone.getDefault().getID()));
                }

                URL url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo_FetchnearMosq = new JSONObject(res);
                result = jo_FetchnearMosq.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Database and list updates happen only on code 200; any other result leaves the
            // stored prayer times untouched.
            if (result == 200) {
                try {
                    // Emptying the table before the add keeps a single stored copy of the
                    // prayer-times reply.
                    dbhelp.emptPrayerTimesData();
                    dbhelp.addPrayerTimesData(jo_FetchnearMosq.toString());
                    initialise(jo_FetchnearMosq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
