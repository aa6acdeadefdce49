/*
 * Activity that sets fragment_layout only in the onCreate overload taking a PersistableBundle,
 * which the system calls only for activities declared to persist across reboots.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.telnevik.app.R;

public class Fragment_Static_Qibla extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


        setContentView(R.layout.fragment_layout);

    }
}
