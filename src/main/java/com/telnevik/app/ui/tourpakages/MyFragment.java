/*
 * Builds a page that shows one text message and one image. newInstance stores both values in the
 * argument bundle. onCreateView reads them back, inflates the layout and fills its text view and
 * image view from them.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;

public class MyFragment extends Fragment {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String IMAGE = "EXTRA_IMAGE";
    ImageView iv_image;
    View view;


    /**
     * The image argument is used as a drawable resource id. The Bundle capacity of 1 is only an
     * initial size, so both entries still fit.
     */
    public static final MyFragment newInstance(String message, int image) {
        MyFragment f = new MyFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        bdl.putInt(IMAGE, image);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments is read without a null check, so each instance must be created through
        // newInstance.
        String message = getArguments().getString(EXTRA_MESSAGE);
        int image = getArguments().getInt(IMAGE);

        view = inflater.inflate(R.layout.myfragment_layout, container, false);
        TextView messageTextView = (TextView) view.findViewById(R.id.textView);
        ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(image);
        messageTextView.setText(message);

        return view;
    }

}
