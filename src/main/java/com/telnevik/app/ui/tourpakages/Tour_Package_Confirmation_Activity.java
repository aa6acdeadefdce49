/*
 * Receives a tour booking's details as intent extras and hands them on unchanged as arguments to a
 * Tour_Pakages_Confirmation fragment. onCreate reads each extra into a field, copies it into a
 * Bundle, and shows the fragment in fragment_container_product of activity_main with a single
 * replace transaction.
 */
package com.telnevik.app.ui.tourpakages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telnevik.app.R;

public class Tour_Package_Confirmation_Activity extends AppCompatActivity
{
    /**
     * Each field holds one extra for the life of the activity; a string extra the caller did not
     * send stays null and is passed to the fragment as null.
     */
    String adultno, firstname,secondname,contactno,emailid,childno,halapassid,totaltour_amount,discountvalue,startdate,package_image,package_title,currency;
    /**
     * childCount, like flag below, falls back to 0 when the intent has no such int extra.
     */
    int childCount;
    String pricetype,edtpromovalue;
    int flag;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        Intent intent = getIntent();
        adultno=intent.getStringExtra( "adultno" );
        firstname=intent.getStringExtra( "firstname" );
        secondname=intent.getStringExtra( "secondname" );
        emailid=intent.getStringExtra( "emailid" );
        contactno=intent.getStringExtra( "contactno" );
        childno=intent.getStringExtra( "childno" );
        startdate=intent.getStringExtra( "datestart" );
        package_image=intent.getStringExtra( "package_image" );
        // This is the only key renamed on the way: package_name from the intent becomes
        // package_title in the fragment's arguments, while every other key keeps its name.
        package_title=intent.getStringExtra( "package_name" );
        halapassid=intent.getStringExtra( "halalpassid" );
        edtpromovalue=intent.getStringExtra( "promocode" );
        discountvalue=intent.getStringExtra( "discount" );
        childCount=intent.getIntExtra("childCount",0);
        pricetype=intent.getStringExtra( "pricetype" );
        currency=intent.getStringExtra( "currency" );
        flag=intent.getIntExtra( "flag",0 );
        totaltour_amount=intent.getStringExtra( "totaltouramount" );

        // The bundle is attached before commit so the arguments are already in place when the
        // fragment is created.
        android.support.v4.app.Fragment fragment = new Tour_Pakages_Confirmation();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString( "adultno", adultno );
        bundle.putString( "childno",childno );
        bundle.putString( "datestart",startdate );
        bundle.putString( "totaltouramount", totaltour_amount );
        bundle.putString("halalpassid",halapassid);
        bundle.putString("promocode",edtpromovalue);
        bundle.putString("discount",discountvalue);
        bundle.putString("firstname",firstname);
        bundle.putString("secondname",secondname);
        bundle.putString("package_image",package_image);
        bundle.putString("package_title",package_title);
        bundle.putString("emailid",emailid);
        bundle.putString( "currency",currency );
        bundle.putInt("childCount",childCount);
        bundle.putString( "pricetype",pricetype );
        bundle.putString("contactno",contactno);
        bundle.putInt("flag",flag);
        Log.e( "halapassid",""+halapassid );
        fragment.setArguments( bundle );

        // replace removes any fragment already in the container, including one restored after
        // recreation, so a second onCreate does not stack copies; commit schedules the change
        // rather than applying it at once.
        ft.replace( R.id.fragment_container_product, fragment );
        ft.commit();

    }
}
