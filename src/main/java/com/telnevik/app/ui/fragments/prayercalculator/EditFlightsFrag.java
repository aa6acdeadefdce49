package com.telnevik.app.ui.fragments.prayercalculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevik.app.R;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.db.FlightModel;

/**
 * Edits a saved flight (argument "timestamp", the flight id) from FlightDetails. The form of
 * AddFlight opens filled with the flight's airports, found by the ICAO pair stored with it, and
 * its times. The recalculated flight replaces the old one on the server
 * (inflightapi/updateflight) and in SQLite, and its reminder is set again; Back then shows the
 * details once more.
 */
public class EditFlightsFrag extends AddFlight {

    String flightId;
    /**
     * The form is filled once; later views of this fragment (after an airport pick) keep the
     * user's changes.
     */
    boolean filled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            flightId = bundle.getString("timestamp");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleText.setText(getResources().getString(R.string.edit_flight));
        if (!filled) {
            filled = true;
            fillForm();
        }
        return view;
    }

    private void fillForm() {
        FlightModel flightModel = dbhelp.getFlight(flightId);
        if (flightModel == null) {
            return;
        }
        // extra1 holds "<arrival ICAO>_<departure ICAO>".
        try {
            String[] icao = flightModel.getExtra1().split("_");
            for (int p = 0; p < staticData.getListCountry().size(); p++) {
                for (int c = 0; c < staticData.getListCountry().get(p).getListAirports().size(); c++) {
                    String code = staticData.getListCountry().get(p).getListAirports().get(c).getICAO();
                    if (code.equalsIgnoreCase(icao[1])) {
                        SelectAirportFragment.source_p = p;
                        SelectAirportFragment.source_c = c;
                    }
                    if (code.equalsIgnoreCase(icao[0])) {
                        SelectAirportFragment.destination_p = p;
                        SelectAirportFragment.destination_c = c;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Stored times are dd-MM-yyyy HH:mm; the form keeps yyyy-MM-dd and HH:mm apart.
        String dep = FlightFragment.formateDateFromstring("dd-MM-yyyy HH:mm", "yyyy-MM-dd HH:mm", flightModel.getDeparture_time());
        String arr = FlightFragment.formateDateFromstring("dd-MM-yyyy HH:mm", "yyyy-MM-dd HH:mm", flightModel.getArr_time());
        if (dep.length() > 0) {
            editor.putString("ddate", dep.substring(0, 10));
            editor.putString("dtime", dep.substring(11));
        }
        if (arr.length() > 0) {
            editor.putString("adate", arr.substring(0, 10));
            editor.putString("atime", arr.substring(11));
        }
        editor.commit();
    }

    @Override
    protected void saveFlight(PrayerModel prayerData, String response, String departureDate, String arrivalDate) {
        new CreateAsync(prayerData, response, departureDate, arrivalDate, AppUrl.baseUrl + "inflightapi/updateflight", flightId).execute();
    }

    @Override
    protected void storeFlight(String id, PrayerModel prayerData) {
        // DBHelper.updateQibla keys the new rows by AddFlight.timestamp.
        timestamp = id;
        dbhelp.UpdateFlight(prayerData, id);
        dbhelp.UpdatePrayerTimes(prayerData.getListPrayerTimeModels(), id);
        dbhelp.updateQibla(prayerData.getListDirectionModels(), id);
        setReminder(id, prayerData);
        getFragmentManager().popBackStack();
    }
}
