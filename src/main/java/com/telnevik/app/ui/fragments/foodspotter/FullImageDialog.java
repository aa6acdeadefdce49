/*
 * Shows a single image from a URL in a dialog. newInstance stores the URL in the arguments bundle,
 * and onCreateView reads it back and has Universal Image Loader's shared instance display it into
 * the dialog's ImageView. onCreate tints the host activity's status bar on API 21 and above.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telnevik.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FullImageDialog extends DialogFragment{
	private ImageView imgView;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
    }
	
	/**
	 * Stores the URL in arguments rather than a field, so the framework restores it if the dialog
	 * is recreated.
	 */
	public static FullImageDialog newInstance(String url) {
		FullImageDialog f = new FullImageDialog();

        // Supply url input as an argument.
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container whenever container is not
        // null.
        View v = inflater.inflate(R.layout.fullimage, container);
        imgView = (ImageView)v.findViewById(R.id.imageView1);
        
        // Expects an instance built by newInstance; getArguments returns null for one created
        // otherwise, and this call would then throw.
        String url = getArguments().getString("url");
        // The image loads asynchronously, so the view may appear before the picture is shown.
        ImageLoader.getInstance().displayImage(url, imgView);
        return v;
    }

}
