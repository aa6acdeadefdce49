/*
 * Shows a non-cancelable dialog of five checkbox rows, each mapped to an index 0–4 that picks a
 * locale: en, ar, ms, in or tr. When the view is created, it reads the stored "language" int from
 * the "MyPrefsFile" preferences and selects the matching row. Row taps, checkbox checks and that
 * initial restore all go through selectCheckBox. That method sets the default locale, updates the
 * application resources' configuration, leaves exactly one box checked and commits the index.
 * Dismissal is forwarded to the host activity when it implements OnDismissListener.
 */
package com.telnevik.app.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.telnevik.app.R;

import java.util.Locale;

/**
 * {@link DialogFragment} that lets the user pick the app language.
 */
public class LanguageDialog extends DialogFragment {

    /**
     * Checkbox n and row layout lln both stand for selection index n-1. The second through fifth
     * checkboxes are named chckbx2..chckbx5, and the first is chkbx1.
     */
    private Button btnButton;
    private CheckBox chkbx1,chckbx2,chckbx3,chckbx4,chckbx5;
    private LinearLayout ll1,ll2,ll3,ll4,ll5;
    private SharedPreferences sharedPref;
    /**
     * One editor is shared by the whole view lifetime, so edits queued in onCreateView are written
     * by the first commit in selectCheckBox.
     */
    private android.content.SharedPreferences.Editor editor;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment after a
     * configuration change or process restart.
     */
    public LanguageDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, this recolours the status bar of the host activity's window, not
        // the dialog's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
    }

    /**
     * Create a new, non-cancelable instance of the dialog.
     */
    static public LanguageDialog newInstance() {
        LanguageDialog f = new LanguageDialog();
        f.setCancelable(false);
        Bundle args = new Bundle();
        // The arguments bundle is always empty; no state is passed in.
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        // This lets the activity react after the dialog closes, for example once the locale has
        // changed, without this class knowing the activity type.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.language_selection, container);
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // This is only queued here. It reaches storage because the restore below always calls
        // selectCheckBox, whose commit flushes every pending edit in this editor.
        editor.putInt("ftimeapp", 1);
        btnButton = (Button)v.findViewById(R.id.button1);
        btnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calling cancel() directly still closes the dialog, even though
                // setCancelable(false) blocks dismissal by back press and outside touch.
                getDialog().cancel();
            }
        });

        ll1 = (LinearLayout) v.findViewById(R.id.ll1);
        ll2 = (LinearLayout) v.findViewById(R.id.ll2);

        chckbx2 = (CheckBox) v.findViewById(R.id.checkBox2);
        chkbx1 = (CheckBox) v.findViewById(R.id.checkBox1);

        ll3 = (LinearLayout) v.findViewById(R.id.ll3);
        ll4 = (LinearLayout) v.findViewById(R.id.ll4);
        ll5 = (LinearLayout) v.findViewById(R.id.ll5);

        chckbx3 = (CheckBox) v.findViewById(R.id.checkBox3);
        chckbx4 = (CheckBox) v.findViewById(R.id.checkBox4);
        chckbx5 = (CheckBox) v.findViewById(R.id.checkBox5);

        // The first box is checked before any listener is attached, so this fires no callback.
        chkbx1.setChecked(true);

        chkbx1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The guard matters because selectCheckBox unchecks the other four boxes. Without
                // it, each uncheck would call back into selectCheckBox and flip the selection.
                if (isChecked) {
                    selectCheckBox(0);

                }
            }
        });

        chckbx2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectCheckBox(1);

                }
            }
        });

        chckbx3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectCheckBox(2);

                }
            }
        });

        chckbx4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectCheckBox(3);

                }
            }
        });

        chckbx5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectCheckBox(4);

                }
            }
        });
       // This restores the saved choice. A missing key reads as 0, and any value outside 0–4 falls
       // to the else branch, so both give English. For example, a stored 3 leads to
       // selectCheckBox(3), which applies "in" and checks the fourth box.
       if(sharedPref.getInt("language", 0)==0){
           selectCheckBox(0);
        }
        else if(sharedPref.getInt("language", 0)==1){
            selectCheckBox(1);
        }
        else if(sharedPref.getInt("language", 0)==2){
           selectCheckBox(2);
        }
       else if(sharedPref.getInt("language", 0)==3){
           selectCheckBox(3);
        }
       else if(sharedPref.getInt("language", 0)==4){
           selectCheckBox(4);
        }
        else
            selectCheckBox(0);

        // Tapping anywhere on a row selects it, not only tapping its checkbox.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(0);
            }
        });

        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(1);
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(2);
            }
        });
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(3);
            }
        });
        ll5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(4);
            }
        });
        return v;

    }


    /**
     * Applies selection index no and mirrors it in the checkboxes and preferences. Only 0–4 are
     * handled, and any other value does nothing. Checking a box that was unchecked fires its
     * listener, which calls this method once more with the same index. In that nested call the box
     * is already checked, so nothing fires again and the recursion stops after one level.
     */
    private void selectCheckBox(int no) {

        switch (no) {
            case 0:
                Locale locale0 = new Locale("en");
                // Locale.setDefault changes the JVM-wide default, which affects locale-sensitive
                // formatting outside Android resources too.
                Locale.setDefault(locale0);
                Configuration config0 = new Configuration();
                config0.locale = locale0;
                // The fresh Configuration has only its locale set, and no DisplayMetrics is
                // passed. Only the application context's Resources are updated, so strings loaded
                // after this point use the new language, while views already on screen keep their
                // text.
                getActivity().getApplicationContext().getResources().updateConfiguration(config0, null);

                // Exactly one box is checked and the other four are cleared, so the boxes behave
                // like a radio group.
                chkbx1.setChecked(true);
                chckbx2.setChecked(false);
                chckbx3.setChecked(false);
                chckbx4.setChecked(false);
                chckbx5.setChecked(false);
                // commit() writes synchronously, and it also writes the queued "ftimeapp" flag.
                // The stored index is what the restore in onCreateView reads the next time the
                // dialog opens.
                editor.putInt("language", 0).commit();
                break;
            case 1:
                // Index 1 maps to "ar", with the second box checked.
                Locale locale1 = new Locale("ar");
                Locale.setDefault(locale1);
                Configuration config1 = new Configuration();
                config1.locale = locale1;
                getActivity().getApplicationContext().getResources().updateConfiguration(config1, null);
                chkbx1.setChecked(false);
                chckbx2.setChecked(true);
                chckbx3.setChecked(false);
                chckbx4.setChecked(false);
                chckbx5.setChecked(false);
                editor.putInt("language", 1).commit();
                break;
            case 2:
                // Index 2 maps to "ms", with the third box checked.
                Locale locale2 = new Locale("ms");
                Locale.setDefault(locale2);
                Configuration config2 = new Configuration();
                config2.locale = locale2;
                getActivity().getApplicationContext().getResources().updateConfiguration(config2, null);
                chkbx1.setChecked(false);
                chckbx2.setChecked(false);
                chckbx3.setChecked(true);
                chckbx4.setChecked(false);
                chckbx5.setChecked(false);
                editor.putInt("language", 2).commit();
                break;
            case 3:
                // Index 3 maps to "in", with the fourth box checked.
                Locale locale3 = new Locale("in");
                Locale.setDefault(locale3);
                Configuration config3 = new Configuration();
                config3.locale = locale3;
                getActivity().getApplicationContext().getResources().updateConfiguration(config3, null);
                chkbx1.setChecked(false);
                chckbx2.setChecked(false);
                chckbx3.setChecked(false);
                chckbx4.setChecked(true);
                chckbx5.setChecked(false);
                editor.putInt("language", 3).commit();
                break;
            case 4:
                // Index 4 maps to "tr", with the fifth box checked.
                Locale locale4 = new Locale("tr");
                Locale.setDefault(locale4);
                Configuration config4 = new Configuration();
                config4.locale = locale4;
                getActivity().getApplicationContext().getResources().updateConfiguration(config4, null);
                chkbx1.setChecked(false);
                chckbx2.setChecked(false);
                chckbx3.setChecked(false);
                chckbx4.setChecked(false);
                chckbx5.setChecked(true);
                editor.putInt("language", 4).commit();
                break;
        }
    }
}
