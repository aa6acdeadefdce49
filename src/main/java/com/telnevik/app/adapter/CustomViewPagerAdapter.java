package com.telnevik.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnevik.app.R;
import com.telnevik.app.model.PrayerTimesModel.AllPrayersTimeModel;
import com.telnevik.app.utils.SharePref;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * One page per day of the week of prayer times that the prayer times screen cached last. Each
 * page shows the date and the six times (Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha). With nothing
 * cached the pager has no pages.
 */
public class CustomViewPagerAdapter extends PagerAdapter {

    private static final String[] PRAYER_NAMES = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
    Context mContext;
    AllPrayersTimeModel prayerTimes;

    public CustomViewPagerAdapter(Context context) {
        mContext = context;
        // Same cache, and same Gson round trip, as the paging of NewPrayerTimesFragment.
        String cached = SharePref.getInstance(context).getNewPrayerTimeFragment();
        if (cached != null && cached.length() > 0) {
            try {
                prayerTimes = new Gson().fromJson(cached, AllPrayersTimeModel.class);
            } catch (Exception e) {
                prayerTimes = null;
            }
        }
    }

    @Override
    public int getCount() {
        if (prayerTimes == null || prayerTimes.getPrayer() == null) {
            return 0;
        }
        return prayerTimes.getPrayer().size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.sliding_prayer_page, collection, false);
        TextView txtDate = (TextView) layout.findViewById(R.id.txtSlideDate);
        TextView txtFajr = (TextView) layout.findViewById(R.id.txtSlideFajr);
        TextView txtSunrise = (TextView) layout.findViewById(R.id.txtSlideSunrise);
        TextView txtDhuhr = (TextView) layout.findViewById(R.id.txtSlideDhuhr);
        TextView txtAsr = (TextView) layout.findViewById(R.id.txtSlideAsr);
        TextView txtMaghrib = (TextView) layout.findViewById(R.id.txtSlideMaghrib);
        TextView txtIsha = (TextView) layout.findViewById(R.id.txtSlideIsha);

        String date = prayerTimes.getPrayer().get(position).getDate();
        // Server dates come as dd-MM-yyyy; an unreadable one is shown as it came.
        try {
            Timestamp t = new Timestamp(new SimpleDateFormat("dd-MM-yyyy").parse(date).getTime());
            txtDate.setText(new SimpleDateFormat("dd MMM yyyy, EEEE").format(t));
        } catch (Exception e) {
            txtDate.setText(date);
        }
        // Each row reads "<name>  <time>", for example "Fajr  05:42".
        TextView[] times = {txtFajr, txtSunrise, txtDhuhr, txtAsr, txtMaghrib, txtIsha};
        for (int i = 0; i < times.length && i < prayerTimes.getPrayer().get(position).getTimes().size(); i++) {
            times[i].setText(PRAYER_NAMES[i] + "  " + prayerTimes.getPrayer().get(position).getTimes().get(i));
        }

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
