/*
 * Passes a purchased tour package's order details from the launching intent to a
 * Tour_Package_Details_Purchased fragment shown in fragment_container_product. onCreate copies
 * eight string extras into fields, puts them into the fragment's argument Bundle under the same
 * keys, and commits a single replace transaction.
 */
package com.telnevik.app.ui.tourpakages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telnevik.app.R;

public class Tour_Package_Details_Purchased_Activity extends AppCompatActivity
{
    /**
     * Each field is filled once from the intent; an extra the caller left out stays null and
     * reaches the fragment as null.
     */
    String packageid,nooftotal,fromdate,totalamount,currency,title,orderid,bookingdate;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        Intent intent = getIntent();
        packageid=intent.getStringExtra( "package_id" );
        nooftotal=intent.getStringExtra( "nooftotal" );
        fromdate=intent.getStringExtra( "fromdate" );
        totalamount=intent.getStringExtra( "totalamount" );
        currency=intent.getStringExtra( "currency" );
        title=intent.getStringExtra( "title" );
        orderid=intent.getStringExtra( "orderid" );
        bookingdate=intent.getStringExtra( "bookingdate" );
        android.support.v4.app.Fragment fragment = new Tour_Package_Details_Purchased();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString( "package_id", packageid );
        bundle.putString( "nooftotal",nooftotal );
        bundle.putString( "fromdate",fromdate );
        bundle.putString( "totalamount",totalamount );
        bundle.putString( "currency", currency );
        bundle.putString( "title", title );
        bundle.putString( "orderid", orderid );
        bundle.putString( "bookingdate",bookingdate );
        // The arguments are attached before commit so they are set when the fragment is created;
        // replace swaps out any fragment already in the container, including one restored after
        // recreation.
        fragment.setArguments( bundle );

        ft.replace( R.id.fragment_container_product, fragment );
        ft.commit();
    }

}
