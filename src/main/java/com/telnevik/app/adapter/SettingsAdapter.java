/*
 * Renders the main settings list, where each row shows a title, its current value read from the
 * "MyPrefsFile" shared preferences, and an info button that opens that row's description. Rows
 * with an empty title, and the rows at positions 10 and 12, are styled as section headers. Tapping
 * a row opens a SettingsList fragment with the row position as "type", except position 3, which
 * opens a prompt that writes the cruising height. Titles and descriptions are indexed by the same
 * position, and the count comes from titles.
 */
package com.telnevik.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.ui.settings.SettingsFragment;
import com.telnevik.app.ui.settings.SettingsList;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    Context mContext;

    List<String> titles;
    List<String> values;
    List<String> descriptions;
    String baseUrl;
    SharedPreferences sharedPref;
    /**
     * Created once here, it is what showD uses to commit the cruising height.
     */
    SharedPreferences.Editor editor;
    SettingsFragment settingsFragment;

    public SettingsAdapter(Context context, List<String> titles, List<String> values, List<String> descs, String baseUrl, SettingsFragment settingsFragment) {
        this.mContext = context;
        this.titles = titles;
        this.values = values;
        this.descriptions = descs;
        this.baseUrl = baseUrl;
        this.settingsFragment = settingsFragment;

        sharedPref = mContext.getSharedPreferences("MyPrefsFile", mContext.MODE_PRIVATE);
        editor = sharedPref.edit();
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row flagged as a header is never reused; a fresh row is inflated instead, because
        // header styling (grey backgrounds, hidden button and description, blue title) is never
        // undone for normal rows.
        if (convertView == null || ((ViewHolder) convertView.getTag()).header) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.settings_child_rom, null);
            holder.title = (TextView) convertView.findViewById(R.id.txtSettingTitle);
            holder.desc = (TextView) convertView.findViewById(R.id.txtSettingDesc);
            holder.imgButton = (ImageButton) convertView.findViewById(R.id.imgbtnSettingInfo);
            holder.llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
            holder.llTop = (LinearLayout) convertView.findViewById(R.id.llTop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Empty titles and positions 10 and 12 are section headers
        if (titles.get(position).equalsIgnoreCase("") || position == 10 || position == 12) {
            holder.llTitle.setBackgroundColor(mContext.getResources().getColor(R.color.GrayLight));
            holder.llTop.setBackgroundColor(mContext.getResources().getColor(R.color.GrayLight));
            holder.imgButton.setVisibility(View.GONE);
            holder.desc.setVisibility(View.GONE);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.Blue));
            // Marks this view as unsuitable for reuse by the check at the top of getView.
            holder.header = true;

        }

        holder.title.setText(titles.get(position));

        // Positions 8, 10 and 12 get no click action, and the listener is cleared so a recycled
        // row cannot keep the previous row's action.
        if (position != 8 && position != 10 && position != 12) {

            holder.llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position != 3) {

                        Fragment fragment = new SettingsList();
                        // mContext must be a FragmentActivity for this cast, and replacing
                        // fragment_container_product while adding to the back stack lets Back
                        // return to this list.
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        Bundle data = new Bundle();
                        // "type" tells the SettingsList fragment which setting's options to show.
                        data.putInt("type", position);
                        fragment.setArguments(data);
                        fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                        fragmentTransaction.addToBackStack("B");
                        fragmentTransaction.commit();

                    } else if (position == 3) {

                        showD();
                    }

                }
            });
        } else {
            holder.llTitle.setOnClickListener(null);
        }

        // The info dialog shows the description at the same position, so descriptions must be at
        // least as long as titles.
        holder.imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shDialog(descriptions.get(position), position);
            }
        });

        SharedPreferences pref = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        pref.edit();

        // Position 7 shows "annony" (default 1). Positions 0, 1, 2, 3 and 5 are handled in the
        // switch. Any other position clears the description text.
        if (position != 7) {
            // Each case indexes a string array with a stored int, and any exception such as an
            // out-of-range index is swallowed, which leaves whatever text the view already held;
            // for example, asr_method with no stored value uses 2, the third entry of
            // asr_method_list.
            switch (position) {
                case 0:
                   try {

                    //Type="cal_method"    Default="1"
                    holder.desc.setText(mContext.getResources().getStringArray(R.array.calculating_method_list)[pref.getInt("cal_method", 1)]);
                }catch (Exception e){}

                    break;

                case 1:
                    try {

                    holder.desc.setText(mContext.getResources().getStringArray(R.array.asr_method_list)[pref.getInt("asr_method", 2)]);
                } catch (Exception e) {

                }

                    break;

                case 2:
                   try {

                    //Type="higher_lat"    Default="4"
                    holder.desc.setText(mContext.getResources().getStringArray(R.array.adj_for_higher_lati_list)[pref.getInt("higher_lat", 4)]);
                }catch (Exception e){}
                    break;

                case 3:
                   try {

                    //  Type="cruising_height"    Default="11800"
                    holder.desc.setText(Long.toString(pref.getLong("cruising_height", 11800)));
                }catch (Exception e){}
                    break;

                case 5:
                  //  Type="radius"    Default="0"
                   try {
                    holder.desc.setText(mContext.getResources().getStringArray(R.array.dish_within_value)[pref.getInt("radius", 0)]);
                 }catch (Exception e){}
                    break;

                // The other positions clear the description so a recycled row does not show a
                // stale value.
                default:
                    holder.desc.setText("");
                    break;

            }

        } else {

            //  Type="annony"    Default="1"

            try {
                // Position 7 shows an entry of make_annonymous indexed by "annony", defaulting to
                // 1.
                holder.desc.setText(mContext.getResources().getStringArray(R.array.make_annonymous)[pref.getInt("annony", 1)]);
            } catch (Exception e) {
            }
        }

        return convertView;
    }

    /**
     * Shows a prompt that cannot be dismissed by tapping outside it. Set parses the trimmed input,
     * so "12000" becomes 12000, which goes into SettingsFragment.tempvalue and is saved as a long
     * under "cruising_height". Empty input changes nothing, and non-numeric input throws an
     * exception that is caught, so nothing is saved. The list row is not refreshed here; the new
     * value appears on the next getView.
     */
    protected void showD() {

        LayoutInflater li = LayoutInflater.from(mContext);

        View promptsView = li.inflate(R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mContext);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Set",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    if (userInput.getText().toString().trim().length() > 0) {

                                        SettingsFragment.tempvalue = Integer.parseInt(userInput.getText().toString().trim());
                                        editor.putLong("cruising_height", Integer.parseInt(userInput.getText().toString().trim()));
                                        // commit writes synchronously, so the value is stored
                                        // before the dialog closes.
                                        editor.commit();

                                    }
                                } catch (Exception e) {
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        }
                );
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Builds a dismissible dialog titled with the row's title and the given message, with an OK
     * button that closes it.
     */
    public void shDialog(String message, int pos) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setTitle(titles.get(pos));

        builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public class ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageButton imgButton;
        public LinearLayout llTitle;
        public LinearLayout llTop;
        public boolean header;
    }
}
