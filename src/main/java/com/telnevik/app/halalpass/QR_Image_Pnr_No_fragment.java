/*
 * Shows a booking's QR code image, its PNR text, the adult and child counts and the tour start
 * date. onCreate tints the status bar and reads every value from the fragment arguments, and
 * onCreateView binds them to the inflated views. The arguments must therefore be set before the
 * fragment is attached. A tap on the header image pops this fragment off the back stack.
 */
package com.telnevik.app.halalpass;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QR_Image_Pnr_No_fragment extends Fragment {
    ImageView city_tour;
    TextView txtpnr,txtadultandchildno;
    TextView txtstartdate;
    String qrcode_imageurl,pnr_no_fromserver,adultno,childno,tourstartdate;

    ImageView qr_imageView,imageView1;
    /**
     * Built once in onCreate and reused when onCreateView loads the QR image.
     */
    DisplayImageOptions defaultOptions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        // With no arguments every string stays null, and onCreateView then fails when it splits
        // tourstartdate.
        Bundle bundle=getArguments();
        if (bundle !=null){
            qrcode_imageurl=bundle.getString("qrcode_imageurl");
            pnr_no_fromserver=bundle.getString("pnrno");
            adultno=bundle.getString("adultno");
            childno=bundle.getString("childno");
            tourstartdate=bundle.getString("tourstartdate");
            Log.e("image",qrcode_imageurl+"="+pnr_no_fromserver);
        }
        // Memory and disk caching mean a reopened fragment reuses the fetched QR image; EXIF
        // orientation is applied, and default_ shows while loading.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();


    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qr_image_pnr_no, container, false);
        txtadultandchildno=(TextView)rootView.findViewById(R.id.adultandchild_no);
        txtstartdate=(TextView)rootView.findViewById(R.id.tourstartdate_tour);
        // String concatenation renders a null count as "null", e.g. "2" and "1" give "2 Adult / 1
        // Child".
        txtadultandchildno.setText(adultno+" Adult / "+childno+" Child");
        // tourstartdate must contain a space, because both date1[0] and date1[1] are read; for
        // "day time" only "day" is shown.
        String date1[]= tourstartdate.split(" ");
        String tourdate= date1[0];
        String time= date1[1];
        txtstartdate.setText(tourdate);

        qr_imageView=(ImageView)rootView.findViewById(R.id.qrimage);
        txtpnr=(TextView)rootView.findViewById(R.id.pnrnumber);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView);
        imageView1.setVisibility(View.VISIBLE);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the top back stack entry at once; with an empty back stack nothing
                // happens.
                getFragmentManager().popBackStackImmediate();
            }
        });
        // The QR image and the PNR are set only when both values arrived; otherwise both views
        // keep their layout defaults.
        if (qrcode_imageurl!=null){
            if (pnr_no_fromserver!=null){
                ImageLoader.getInstance().displayImage(qrcode_imageurl,qr_imageView,defaultOptions);
                txtpnr.setText(pnr_no_fromserver);
            }
        }

        return rootView;
    }
}
