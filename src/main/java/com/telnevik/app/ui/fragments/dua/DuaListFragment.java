/*
 * Lists the `dua_title` strings in a `ListView` under a fixed title. Tapping a row opens
 * `DuaDetails` with the row index as "pos", replacing the product container and adding the step to
 * the back stack so Back returns to the list. Row positions match the indexes `DuaDetails` uses
 * because both read the same array.
 */
package com.telnevik.app.ui.fragments.dua;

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
import com.telnevik.app.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DuaListFragment extends Fragment {

	View header;
	HomeModel homeModel;
	TextView txtTitle;
	private ImageView imageView, imageView1;
	private DuaListAdapter adapter;
	private ListView list;
	private Context context;
	private List<String> listHomeModels;
	View view;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches a view kept from a previous call from its old parent before a fresh one is
		// inflated.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.home, container, false);


			txtTitle = (TextView) view.findViewById(R.id.title_text);
			imageView = (ImageView) view.findViewById(R.id.imageView);
			imageView.setVisibility(View.INVISIBLE);
			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			imageView1.setVisibility(View.INVISIBLE);

			txtTitle.setText(getResources().getString(R.string.travel_dua));

			listHomeModels = new ArrayList<String>();
			// Replaces the empty `ArrayList` with a fixed-size list backed by the resource array.
			listHomeModels = Arrays.asList(getActivity().getResources().getStringArray(R.array.dua_title));
			
			context = getActivity().getApplicationContext();
			list = (ListView) view.findViewById(R.id.list);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int pos, long id) {
					Fragment someFragment;
					someFragment = new DuaDetails();
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					// The adapter position is used directly as the array index in `DuaDetails`, so
					// rows must stay in array order.
					bundle.putInt("pos", pos);
					someFragment.setArguments(bundle);
					transaction.replace(R.id.fragment_container_product,
							someFragment);

					// Lets Back pop the details fragment and return to this list.
					transaction.addToBackStack(null);
					transaction.commit();
				}

			});

			adapter = new DuaListAdapter(context, listHomeModels,"");
			list.setAdapter(adapter);

		} catch (Exception e) {

		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		super.setUserVisibleHint(isFragmentVisible_);
	}

}
