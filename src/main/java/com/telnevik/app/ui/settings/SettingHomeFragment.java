package com.telnevik.app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.adapter.DuaListAdapter;
import com.telnevik.app.ui.activities.Language_Select_Activity;
import com.telnevik.app.ui.tourpakages.Tour_Package_Purchase;
import com.telnevik.app.utils.LocaleUtils;
import com.telnevik.app.utils.Utilities;

import java.util.Arrays;
import java.util.List;

/**
 * The settings hub of the signed-in user (argument user_id). One row per entry of
 * setting_home_title, in this order: profile and photos, username, password, prayer and app
 * settings, anonymous mode, language, help, privacy policy, terms of use, disclaimer, and the
 * user's purchased tour packages (Tour_Package_Purchase, which no other screen opens). The
 * account and settings screens that are fragments open in the host's container with Back
 * returning here; the others are activities of their own.
 */
public class SettingHomeFragment extends Fragment {

    View view;
    String user_id;
    ListView listSettingHome;
    ImageView imageView, imageView1;
    TextView titleText;
    List<String> rows;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_home, container, false);
        titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.settings));
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        // imageView1 is the back arrow of the header; it closes the host.
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.VISIBLE);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rows = Arrays.asList(getResources().getStringArray(R.array.setting_home_title));
        listSettingHome = (ListView) view.findViewById(R.id.listSettingHome);
        listSettingHome.setAdapter(new DuaListAdapter(getActivity(), rows, ""));
        listSettingHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRow(position);
            }
        });
        return view;
    }

    /**
     * The language list (row 5) leaves its pick pending in SettingsFragment's statics (tempType
     * 88) and closes; on the return it is stored under "language" and applied, with the codes
     * that MainActivity uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && SettingsFragment.tempType == 88) {
            String[] codes = {"en", "ar", "ms", "in", "tr", "fr"};
            getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                    .putInt("language", SettingsFragment.tempvalue).commit();
            LocaleUtils.initialize(getActivity(), codes[SettingsFragment.tempvalue]);
            SettingsFragment.tempType = -1;
            SettingsFragment.tempvalue = 0;
        }
    }

    private void openRow(int position) {
        switch (position) {
            case 0: {
                // UserProfile must live in User_Profile_Activity, which serves its photo picks.
                Intent intent = new Intent(getActivity(), User_Profile_Activity.class);
                intent.putExtra("userid", user_id);
                startActivity(intent);
                break;
            }
            case 1:
                showFragment(new UpdateUser());
                break;
            case 2:
                showFragment(new ChangePassword());
                break;
            case 3:
                showFragment(new SettingsFragment());
                break;
            case 4:
                showFragment(new PrivacySettingFragment());
                break;
            case 5:
                startActivityForResult(new Intent(getActivity(), Language_Select_Activity.class), 5);
                break;
            case 6:
                startActivity(new Intent(getActivity(), HelpSetting_Activity.class));
                break;
            case 7:
                startActivity(new Intent(getActivity(), PrivacyPolicy_Activity.class));
                break;
            case 8:
                startActivity(new Intent(getActivity(), Termsuse_Activity.class));
                break;
            case 9:
                startActivity(new Intent(getActivity(), Disclaimer_Activity.class));
                break;
            case 10:
                startActivity(new Intent(getActivity(), Tour_Package_Purchase.class));
                break;
            default:
                break;
        }
    }

    /**
     * The settings screens open their own sub-screens through the activity's fragment manager in
     * fragment_container_product, so they are placed there too.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_product, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
