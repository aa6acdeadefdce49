/*
 * Shows a vertical list of the items passed in the "list" intent extra, under a header whose
 * right-hand text toggles between "Edit" and "Done". The "flag" extra picks which adapter class
 * draws the rows: 1 selects ViewAllFriendsAdapter, any other value selects ViewAllFriendAdapter2.
 * Each tap flips the shared isEdit field and installs a new adapter of the same class built with
 * the new mode, so the list is always drawn by one adapter type for the life of the screen.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.adapter.ViewAllFriendAdapter2;
import com.telnevik.app.adapter.ViewAllFriendsAdapter;
import com.telnevik.app.model.Prayer_Analytics.analytics_item;

import java.util.ArrayList;

public class ViewAllFriendsActivity extends AppCompatActivity {
    TextView title_text,title_side_right,title_side_right2;
    ImageView imageView,imageView1;
    ArrayList<analytics_item> myList,myList1;
    RecyclerView list_friend;
    /**
     * Read once in onCreate and never changed, so the adapter class chosen there holds for every
     * later tap.
     */
    int flag;
    /**
     * Starts false, so the first adapter is built in view mode and the first tap turns edit mode
     * on.
     */
    boolean isEdit=false;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayercalc_invite2);
        list_friend = (RecyclerView) findViewById(R.id.list_friend);
        // A missing extra gives the default 0, which falls into the ViewAllFriendAdapter2 branch.
        flag = getIntent().getIntExtra("flag", 0);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout of itself.
        list_friend.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list_friend.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_friend.setNestedScrollingEnabled(false);
        // Unchecked cast of the Serializable extra; whatever comes back, null included, is handed
        // unchanged to every adapter built below.
        myList = (ArrayList<analytics_item>) getIntent().getSerializableExtra("list");
        imageView = (ImageView)findViewById(R.id.imageView);
        // Both header images are hidden, leaving only the title and one right-hand text in the
        // header.
        imageView.setVisibility(View.GONE);
        imageView1 = (ImageView)findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);

        title_text = (TextView)findViewById(R.id.title_text);
        title_text.setText(getText(R.string.All_friends));

        title_side_right2 = (TextView)findViewById(R.id.title_side_right2);
        title_side_right2.setVisibility(View.GONE);
        title_side_right = (TextView)findViewById(R.id.title_side_right);
        title_side_right.setVisibility(View.VISIBLE);
        // The label starts as "Edit" to match isEdit being false; the listeners keep it naming the
        // action the next tap will take.
        title_side_right.setText("Edit");
        if(flag==1)
        {

            title_side_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap switches edit mode, then applies it by building a new adapter, not
                    // by updating the old one, so every row is rebound on each tap.
                    isEdit=!isEdit;
                    if(isEdit)
                    {
                        // "Done" is shown while editing, so the next tap leaves edit mode.
                        title_side_right.setText("Done");
                        ViewAllFriendsAdapter allFriendsAdapter=new ViewAllFriendsAdapter(ViewAllFriendsActivity.this,myList,isEdit);
                        list_friend.setAdapter(allFriendsAdapter);

                    }
                    else
                    {
                        title_side_right.setText("Edit");
                        ViewAllFriendsAdapter allFriendsAdapter=new ViewAllFriendsAdapter(ViewAllFriendsActivity.this,myList,isEdit);
                        list_friend.setAdapter(allFriendsAdapter);
                    }
                }
            });

            // Builds the first adapter in view mode so the list shows before any tap; the listener
            // above replaces it on each tap.
            ViewAllFriendsAdapter allFriendsAdapter=new ViewAllFriendsAdapter(this,myList,isEdit);
            list_friend.setAdapter(allFriendsAdapter);
        }
        else
        {
            // The same toggle as the flag 1 branch, but every adapter it builds is a
            // ViewAllFriendAdapter2.
            title_side_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isEdit=!isEdit;
                    if(isEdit)
                    {
                        title_side_right.setText("Done");
                        ViewAllFriendAdapter2 allFriendsAdapter=new ViewAllFriendAdapter2(ViewAllFriendsActivity.this,myList,isEdit);
                        list_friend.setAdapter(allFriendsAdapter);

                    }
                    else
                    {
                        title_side_right.setText("Edit");
                        ViewAllFriendAdapter2 allFriendsAdapter=new ViewAllFriendAdapter2(ViewAllFriendsActivity.this,myList,isEdit);
                        list_friend.setAdapter(allFriendsAdapter);
                    }
                }
            });

            ViewAllFriendAdapter2 allFriendsAdapter=new ViewAllFriendAdapter2(this,myList,isEdit);
            list_friend.setAdapter(allFriendsAdapter);

        }

    }
}
