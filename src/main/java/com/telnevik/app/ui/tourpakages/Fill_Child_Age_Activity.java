/*
 * Collects an age for each of a given number of children and returns them to the calling activity.
 * The count arrives as the string extra "childno". onCreate inflates one row per child, each with
 * a spinner whose first choice is blank. Each row's listener keeps a one-entry map from spinner
 * position to age text and adds that map to arrayOne on the row's first real pick. The button
 * returns RESULT_OK with arrayOne under "agearray" and flag 6 only once the list size equals the
 * child count.
 */
package com.telnevik.app.ui.tourpakages;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Fill_Child_Age_Activity extends AppCompatActivity{

    LinearLayout parentLayout;
    Button btndownload;
    View view;
    LayoutInflater layoutInflater;
   /**
    * Index 0 is a blank placeholder that is ignored; for the rest, position equals the age, e.g.
    * "3" sits at position 3.
    */
   private String[] child = {" ", "1", "2","3", "4", "5", "6","7","8","9","10"};
    String categoriesCSV = "";
    String childAge; ImageView imageView,imageView1;
    TextView titleTxtSide;
    /**
     * One map per child row, added in the order of each row's first pick, not row order. For
     * example, picking child 2 then child 1 puts child 2's age at index 0.
     */
    ArrayList<HashMap<Integer,String>> arrayOne = new ArrayList<HashMap<Integer, String>>();
    String childcount;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_child_age_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        // Must be a decimal integer string; both the row loop and the button check parse it.
        childcount = getIntent().getStringExtra("childno");

        parentLayout = (LinearLayout) findViewById(R.id.parent_lay);
        btndownload = (Button) findViewById(R.id.btndownload);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);
        titleTxtSide = (TextView) findViewById(R.id.title_text);
        titleTxtSide.setText("Age of children");
       arrayOne.clear();

        parentLayout.removeAllViews();
            // Rows are numbered from 1, so a count of 0 builds no rows.
            for (int i=1;i<=Integer.parseInt(childcount);i++) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.fill_age_grid, null);

            TextView txtquest = (TextView) view.findViewById(R.id.txt_pakage_child);
            txtquest.setText("Age of Child "+i);
            final Spinner spinchid_age = (Spinner) view.findViewById(R.id.spinchid_age);
            spinchid_age.setAdapter(new ArrayAdapter(Fill_Child_Age_Activity.this, R.layout.spinner_item, child));
            // One entry per child: picking again replaces that child's age.
            final HashMap<Integer, String> hm = new HashMap<Integer, String>();
            spinchid_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0, including the spinner's initial selection, is skipped; picking
                    // blank later leaves the earlier age in place.
                    if((position!= 0)){
                        childAge = spinchid_age.getSelectedItem().toString();
                        // The map is empty only before this row's first real pick, so it is added
                        // to arrayOne exactly once.
                        if (hm.isEmpty()) {
                            arrayOne.add(hm);
                        }
                        hm.clear();
                        hm.put(position, childAge);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

                    parentLayout.addView(view);
        }

            btndownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if(arrayOne!=null) {
                            // The sizes match only after every row has had a non-blank pick.
                            if (arrayOne.size()==Integer.parseInt(childcount)) {
                                Intent intent = new Intent();
                                intent.putExtra("flag", 6);
                                // An ArrayList of HashMaps is Serializable, so it can travel as
                                // one intent extra.
                                intent.putExtra("agearray", arrayOne);
                                setResult(RESULT_OK, intent);
                                finish();
                                arrayOne.clear();
                            } else {
                                Toast.makeText(Fill_Child_Age_Activity.this, "Please select age of child", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(Fill_Child_Age_Activity.this, "Please select age of child", Toast.LENGTH_SHORT).show();

                        }
                    }catch (Exception ex){}
                }
            });

    }
}
