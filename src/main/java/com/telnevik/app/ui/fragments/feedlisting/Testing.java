/*
 * Hosts Tab_Nearby_Open_List in the fragment container, copying the item list, coordinates,
 * country, address and flag from the launching intent into the fragment's arguments.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.telnevik.app.R;
import com.telnevik.app.model.globalsearch_model.Items;
import com.telnevik.app.ui.fragments.Tab_Nearby_Open_List;

import java.util.ArrayList;

public class Testing extends AppCompatActivity {
    ArrayList<Items> myList;
    int activityvalue;
    String lat, lon, country_name, country_code;
    int flag;
    String location_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }



        // Unchecked cast of the serialized list; it is null when the caller sent no "mylist"
        // extra.
        myList = (ArrayList<Items>) getIntent().getSerializableExtra("mylist");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        country_name = getIntent().getStringExtra("country_name");
        country_code = getIntent().getStringExtra("country_code");
        // flag and activityvalue default to 1 when absent.
        flag = getIntent().getIntExtra("flag", 1);
        activityvalue = getIntent().getIntExtra("activityvalue", 1);
        location_address=getIntent().getStringExtra("location_address");


        Fragment frg = new Tab_Nearby_Open_List();
        Bundle bundle = new Bundle();

        // The list is forwarded under "myList", with a capital L, unlike the incoming key.
        bundle.putSerializable("myList", myList);
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        bundle.putInt("flag", flag);
        bundle.putString("country_name", country_name);
        bundle.putString("country_code", country_code);
        bundle.putString("location_address", location_address);


        frg.setArguments(bundle);


        // After recreation the fragment manager restores the earlier fragment, so adding again
        // only on a first start avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container_product, frg).commit();
        }

    }
}
