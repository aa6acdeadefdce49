/*
 * Shows a fixed list of titles from the etiquettes_title string array in a ListView. Tapping a row
 * opens SettingsPolicyFragment in the fragment_container_product container, with an integer "pos"
 * argument chosen by the row's position. The view is rebuilt on every onCreateView call. The only
 * state kept between calls is the previously returned view, which is detached from its old parent
 * first.
 */
package com.telnevik.app.ui.fragments.etiquettes;

import android.content.Context;
import android.os.Bundle;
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
import com.telnevik.app.model.home.HomeModel;
import com.telnevik.app.ui.settings.SettingsPolicyFragment;
import com.telnevik.app.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrayerEtiquettesFragment extends Fragment {

    private List<String> listHomeModels;
    private Context context;
    private ListView list;
    private DuaListAdapter adapter;
    HomeModel homeModel;
    View header;
    View view;
    private ImageView imageView,imageView1;
    TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // A view from an earlier call may still be attached to a parent, so it is removed before a
        // fresh view is inflated below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Any exception during setup is caught and ignored, so the returned view may be only
        // partly configured. If inflation itself fails on the first call, the method returns null.
        try {
            view = inflater.inflate(R.layout.home, container, false);
            txtTitle = (TextView) view.findViewById(R.id.title_text);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            txtTitle.setText(getResources().getString(R.string.travel_etiquettes));
            listHomeModels = new ArrayList<>();
            // Arrays.asList gives a fixed-size list backed by the resource array and replaces the
            // empty ArrayList made just before. Its order sets the row positions that the click
            // handler switches on.
            listHomeModels = (Arrays.asList(getActivity().getResources().getStringArray(R.array.etiquettes_title)));
            // The adapter receives the application context rather than the activity.
            context = getActivity().getApplicationContext();
            list = (ListView) view.findViewById(R.id.list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Fragment startfrag = new SettingsPolicyFragment();
                    FragmentTransaction Frag = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    // Rows 0, 1 and 2 each map to their own "pos" value. Any other row leaves the
                    // bundle empty, so the opened fragment gets no "pos" key at all.
                    switch (position) {
                        case 0:
                            args.putInt("pos", 64);
                            break;
                        case 1:
                            args.putInt("pos", 65);
                            break;
                        case 2:
                            args.putInt("pos", 66);
                            break;
                    }

                    startfrag.setArguments(args);
                    Frag.replace(R.id.fragment_container_product,
                            startfrag);
                    // Adding the transaction to the back stack lets Back pop the settings fragment
                    // and bring this list back.
                    Frag.addToBackStack(null);
                    Frag.commit();
                }
            });

            adapter = new DuaListAdapter(context, listHomeModels, "");
            list.setAdapter(adapter);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
