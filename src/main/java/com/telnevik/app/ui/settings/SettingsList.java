/*
 * Shows a single-choice list for one setting, chosen by the integer "type" argument, and records
 * which row the user taps. onCreate tints the status bar and reads the type. onCreateView picks
 * the string array and the initially checked row, then binds them to SettingListAdapter. The
 * checked row comes from SharedPreferences "MyPrefsFile" or from the static
 * SettingsFragment.tempType/tempvalue pair. A tap stores the row index in
 * SettingsFragment.tempvalue and, for most types, in a "_temp" preference key, then leaves the
 * screen. Those static fields and "_temp" keys are the state shared with the rest of the settings
 * screens.
 */
package com.telnevik.app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.adapter.SettingListAdapter;
import com.telnevik.app.model.home.HomeModel;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.CheckNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsList extends Fragment {

    View header;
    ImageView imageView, imageView1;
    private ListView list;
    private SettingListAdapter adapter;
    private List<String> options;
    private Context context;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    HomeModel homeModel;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Selects which setting this list edits; it stays 0 when no arguments are supplied, and 0
     * leaves the list empty.
     */
    private int type = 0;
    /**
     * Row index handed to SettingListAdapter as the checked item; each case in onCreateView
     * overwrites it.
     */
    private int selected = 0;

    public static int prayertimevalue = 1;
    boolean postupdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. The status bar takes the colour only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared, hence
        // both flag changes first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        // Without arguments type keeps its initial 0, and the list shows nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {

            type = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home, container, false);

        // The same preference file is used for reading here and writing in the click handler; the
        // editor is kept in a field so the listener can reuse it.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Default for types 0, 5, 15 and 17, which keep an empty list and show no rows.
        options = new ArrayList<>();

        // Most cases follow one pattern: use the "_temp" key when SettingsFragment.tempType is
        // non-negative and the temp key holds a value above -1; otherwise read the saved key with
        // a per-case default. Because the probe already proved the temp key exists, the default
        // passed on the second temp read is never used.
        switch (type) {
            case 0:
            case 5:
            case 15:
            case 17:
                break;
            case 1:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.prayer_time_reminder));
                // The pending "_temp" value is used only when SettingsFragment.tempType is
                // non-negative and the temp key holds a value above -1. Otherwise the saved key is
                // read. Here the probe default is -1, so a missing temp key falls through to the
                // saved key. A saved -1 is shown as row 0.
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("daily_prayer_time_alert_temp", -1) > -1) {
                    selected = sharedPref.getInt("daily_prayer_time_alert_temp", 1);
                } else {
                    selected = sharedPref.getInt("daily_prayer_time_alert", 1);
                    if (selected == -1)
                        selected = 0;
                }
                break;
            case 2:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.prayer_time_reminder_datasource_list));
                // The saved key defaults to 1, so with no keys stored at all the second row is
                // checked.
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("prayer_reminder_temp", -1) > -1) {
                    selected = sharedPref.getInt("prayer_reminder_temp", 1);
                } else {
                    selected = sharedPref.getInt("prayer_reminder", 1);
                }
                break;
            case 3:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.flight_time_reminder));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("flight_reminder_temp", -1) > -1) {
                    selected = sharedPref.getInt("flight_reminder_temp", 1);
                } else {
                    selected = sharedPref.getInt("flight_reminder", 1);
                }
                break;
            case 4:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.workplace_prayer_room));
                // As in case 1, the probe default is -1, so a missing temp key falls through to
                // the saved key.
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("workplace_prayer_room_flag_temp", -1) > -1) {
                    selected = sharedPref.getInt("workplace_prayer_room_flag_temp", 1);
                } else {
                    selected = sharedPref.getInt("workplace_prayer_room_flag", 1);
                }
                break;
            // language selection
            case 88:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.languge_list));
                // Language and anonymity keep no "_temp" preference; the pending choice lives only
                // in the static SettingsFragment.tempvalue and is used only when the last tap was
                // on this same type. Example: tapping row 2 here sets tempType 88 and tempvalue 2,
                // so reopening checks row 2 whatever "language" holds.
                if (SettingsFragment.tempType >= 0 && SettingsFragment.tempType == type) {
                    selected = SettingsFragment.tempvalue;
                } else
                    selected = sharedPref.getInt("language", 0);
                break;

            // anonymity selection
            case 99:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.make_annonymous));
                if (SettingsFragment.tempType >= 0 && SettingsFragment.tempType == type) {
                    selected = SettingsFragment.tempvalue;
                } else
                    selected = sharedPref.getInt("annony", 0);
                break;
            case 6:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.calculating_method_list));
                // From this case on, the saved-key default is 0 unless stated otherwise, so a
                // fresh install checks the first row.
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("cal_method_temp", -1) > -1) {
                    selected = sharedPref.getInt("cal_method_temp", 0);
                } else
                    selected = sharedPref.getInt("cal_method", 0);
                break;

            case 7:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.asr_method_list));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("asr_method_temp", -1) > -1) {
                    selected = sharedPref.getInt("asr_method_temp", 0);
                } else
                    selected = sharedPref.getInt("asr_method", 0);
                break;

            case 8:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.adj_for_higher_lati_list));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("higher_lat_temp", -1) > -1) {
                    selected = sharedPref.getInt("higher_lat_temp", 0);
                } else
                    selected = sharedPref.getInt("higher_lat", 0);
                break;
            case 9:
                // Case 9 reads the same "radius_mosque" keys as case 11 but with a saved default
                // of 0 instead of 2. The click handler has no case 9, so a tap here only updates
                // SettingsFragment.tempType.
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.dish_within_value));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("radius_mosque_temp", -1) > -1) {
                    selected = sharedPref.getInt("radius_mosque_temp", 0);
                } else
                    selected = sharedPref.getInt("radius_mosque", 0);
                break;
            case 10:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.combine_prayer));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("combine_prayer_temp", -1) > -1) {
                    selected = sharedPref.getInt("combine_prayer_temp", 0);
                } else
                    selected = sharedPref.getInt("combine_prayer", 0);
                break;
            case 11:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.dish_within_value));
                // Worked example: with neither key stored, the temp probe gives -1 and the saved
                // read gives 2, so the third row is checked. With "radius_mosque_temp" = 0, the
                // first row is checked.
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("radius_mosque_temp", -1) > -1) {
                    selected = sharedPref.getInt("radius_mosque_temp", 1);
                } else
                    selected = sharedPref.getInt("radius_mosque", 2);
                break;

            case 16:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.dish_within_value));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("radius_attraction_temp", -1) > -1) {
                    selected = sharedPref.getInt("radius_attraction_temp", 1);
                } else
                    selected = sharedPref.getInt("radius_attraction", 2);
                break;
            // Types 13 and 14 share the same array and the same "radius" keys, so a change made
            // under one shows under the other.
            case 13:
            case 14:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.dish_within_value));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("radius_temp", -1) > -1) {
                    selected = sharedPref.getInt("radius_temp", 0);
                } else
                    selected = sharedPref.getInt("radius", 2);
                break;
            case 12:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.travel_mode));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("travel_mode_temp", -1) > -1) {
                    selected = sharedPref.getInt("travel_mode_temp", 0);
                } else
                    selected = sharedPref.getInt("travel_mode", 0);
                break;
            case 18:
                // Types 10, 18, 19, 20 and 21 reuse the combine_prayer option array but each has
                // its own preference keys.
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.combine_prayer));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("like_my_dish_temp", -1) > -1) {
                    selected = sharedPref.getInt("like_my_dish_temp", 0);
                } else
                    selected = sharedPref.getInt("like_my_dish", 0);
                break;
            case 21:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.combine_prayer));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("new_dish_near_by_temp", -1) > -1) {
                    selected = sharedPref.getInt("new_dish_near_by_temp", 0);
                } else
                    selected = sharedPref.getInt("new_dish_near_by", 0);
                break;
            case 20:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.combine_prayer));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("comments_on_dish_temp", -1) > -1) {
                    selected = sharedPref.getInt("comments_on_dish_temp", 0);
                } else
                    selected = sharedPref.getInt("comments_on_dish", 0);
                break;
            case 19:
                options = Arrays.asList(getActivity().getResources().getStringArray(R.array.combine_prayer));
                if (SettingsFragment.tempType >= 0 && sharedPref.getInt("new_image_on_dish_temp", -1) > -1) {
                    selected = sharedPref.getInt("new_image_on_dish_temp", 0);
                } else
                    selected = sharedPref.getInt("new_image_on_dish", 0);
                break;

            default:
                // An unrecognised type pops this fragment at once. The method still goes on to
                // build and return a view with the empty list.
                getFragmentManager().popBackStackImmediate();

        }
        // The application context is handed to the adapter instead of the activity, so the adapter
        // holds no reference to the hosting activity.
        context = getActivity().getApplicationContext();
        list = (ListView) root.findViewById(R.id.list);
        // selected is a position in options; a stored value beyond the array length is passed
        // through as is.
        adapter = new SettingListAdapter(context, options, selected);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Set on every tap, including types with no case below such as 0 or 9, so tempType
                // always names the setting touched last. The cases in onCreateView compare against
                // it to decide whether a pending value applies.
                SettingsFragment.tempType = type;


                switch (type) {
                    // The language pick ends the whole activity instead of popping one fragment,
                    // and writes no preference; only the static tempvalue carries the choice.
                    case 88:
                        SettingsFragment.tempvalue = i;
                        getActivity().finish();
                        break;
                    // Anonymity, like language, stores the pick only in the static field, then
                    // returns to the previous fragment.
                    case 99:
                        SettingsFragment.tempvalue = i;
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 6:
                        SettingsFragment.tempvalue = i;
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background. A reader of the same "MyPrefsFile" after the pop
                        // therefore already sees the "_temp" value.
                        editor.putInt("cal_method_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 11:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("radius_mosque_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 12:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("travel_mode_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 16:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("radius_attraction_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 7:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("asr_method_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 8:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("higher_lat_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 10:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("combine_prayer_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 13:
                    case 14:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("radius_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 4:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("workplace_prayer_room_flag_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 2:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("prayer_reminder_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;

                    case 3:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("flight_reminder_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 1:
                        // The daily prayer alert also records the pick in the separate
                        // "changeprayertime" preference file, as a true flag plus the row index.
                        // commit() writes that file synchronously before the fragment is popped.
                        // The postupdate field stays true from here on.
                        postupdate = true;
                        final SharedPreferences preferences = getActivity().getSharedPreferences("changeprayertime", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor viewEditor = preferences.edit();
                        viewEditor.putBoolean("changeprayertime", postupdate);
                        viewEditor.putInt("prayertimevalue", i);
                        viewEditor.commit();
                        SettingsFragment.tempvalue = i;
                        // As in the other cases, the pick goes to the "_temp" key, which the case
                        // 1 read in onCreateView prefers on the next open.
                        editor.putInt("daily_prayer_time_alert_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 18:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("like_my_dish_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 21:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("new_dish_near_by_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 20:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("comments_on_dish_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;
                    case 19:
                        SettingsFragment.tempvalue = i;
                        editor.putInt("new_image_on_dish_temp", i).apply();
                        getFragmentManager().popBackStackImmediate();
                        break;

                }


            }
        });
        // Both header icons from the shared layout are hidden on this screen.
        imageView = (ImageView) root.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) root.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        TextView tv = (TextView) root.findViewById(R.id.title_text);
        // The title follows the same type value; language and anonymity share the language title.
        switch (type) {
            case 88:
            case 99:

                tv.setText(getResources().getString(R.string.language));
                break;
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:

                // The type doubles as an index into setting_title_text, so that array needs
                // entries up to index 20. Types 8 and 21 are not listed and fall to the default,
                // which shows an empty title.
                tv.setText(getResources().getStringArray(R.array.setting_title_text)[type]);
                break;

            default:
                tv.setText("");
                break;
        }
        imageView = (ImageView) root.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        return root;
    }


    /**
     * Adds no behaviour beyond the superclass call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
