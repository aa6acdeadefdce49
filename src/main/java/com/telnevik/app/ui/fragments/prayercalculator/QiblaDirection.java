/*
 * Shows a compass needle that turns to the qibla angle of whichever entry the user picks in a
 * spinner. onCreate tints the status bar and takes the "timestamp" argument. onCreateView, which
 * the framework calls after onCreate, uses that timestamp to load QiblaM rows from DBHelper, logs
 * an analytics screen view and binds the rows to the spinner. Selecting an entry schedules a
 * rotation of imgNeedle 1.5 seconds later.
 */
package com.telnevik.app.ui.fragments.prayercalculator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.adapter.SpinnerAdapter;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.QiblaM;

import java.util.ArrayList;
import java.util.List;

public class QiblaDirection extends Fragment {
    private Context context;
    private DBHelper dbhelp;

    private MyToast myToast = new MyToast();
    private ImageView imgNeedle;
    String timestamp = "";
    private Spinner spnQibla;
    List<QiblaM> liQiblaMs = new ArrayList<>();
    ImageView imageView,imageView1;

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21; the translucent flag is cleared and the
        // bar-background flag added so the colour actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle bu=getArguments();
        if(bu!=null){
            // Read here rather than in onCreateView because the database query there needs it, and
            // the fragment lifecycle always runs onCreate first.
            timestamp=bu.getString("timestamp");

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qibla_direction, container, false);
        dbhelp = DBHelper.getInstance(getActivity());

        imgNeedle = (ImageView) view.findViewById(R.id.imgQiblaNeedle);
        // The spinner adapter is built from this same list, so a spinner position is also an index
        // into liQiblaMs inside the listener.
        liQiblaMs=dbhelp.getQibla(timestamp);
        context=getActivity().getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle item = new Bundle();
        item.putString("key", "QiblaDirection");
        mFirebaseAnalytics.logEvent("someKey", item);

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "QiblaDirection", null);

        spnQibla = (Spinner) view.findViewById(R.id.spnQibla);
        SpinnerAdapter adapter=new SpinnerAdapter(getActivity(),liQiblaMs,"");
        spnQibla.setAdapter(adapter);



        spnQibla.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {

                // The Handler binds to the looper of the thread calling onItemSelected, which is
                // the UI thread, so the delayed run() may touch the ImageView.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        RotateAnimation ra;
                        float rotaionCurrent = 0;
                        // The stored angle string must parse as a float. The rotation pivots on
                        // the needle's centre (0.5 of its own width and height) and always starts
                        // at 0, so picking a second entry snaps back to 0 and turns from there
                        // rather than from the previous angle.
                        ra = new RotateAnimation(rotaionCurrent, Float.parseFloat(liQiblaMs.get(position).getRotation_angel()), Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        // Without fillAfter the needle would jump back to 0 when the animation
                        // ends.
                        ra.setFillAfter(true);

                        imgNeedle.startAnimation(ra);

                    }
                }, 1500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        TextView main_head=(TextView)view.findViewById(R.id.title_text);
        main_head.setText(getResources().getString(R.string.qibla_direction));
        imageView=(ImageView)view.findViewById(R.id.imageView);
        // INVISIBLE hides the header icons but keeps their space in the layout.
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.drawable.refresh);

        return view;
    }

}
