/*
 * Unit tests for the prayer parsers and models: prayer times for a flight, saved flights,
 * next-prayer cards and a place's daily prayer times. Two tests also send the parsed model through
 * the storage path the screens use: Java serialization in one and a Gson round trip in the other.
 * So they check that every nested model survives that trip, not only the parse.
 */
package com.telnevik.app.parser;

import com.google.gson.Gson;
import com.telnevik.app.model.PrayerTimesModel.AllPrayersTimeModel;
import com.telnevik.app.model.createprayer.CreatePrayerModel;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.model.sync.FlightsSync;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Prayer times for a flight, saved flights, the next-prayer card, and a place's prayer times. */
public class PrayerParsersTest {

    /** The flight result goes to GetPrayerTimeAdd as Serializable extras. */
    @Test
    public void flightPrayerTimesSurviveIntentSerialization() throws Exception {
        JSONObject reply = new JSONObject("{\"status\":\"1\",\"from_airport\":\"KUL\",\"to_airport\":\"LHR\","
                + "\"prayer_times\":[{\"name\":\"Fajr\",\"time_origin\":\"05:50\",\"time_destination\":\"22:50\",\"comment\":\"\"},"
                + "{\"name\":\"Dhuhr\",\"time_origin\":\"13:10\",\"time_destination\":\"06:10\",\"comment\":\"in flight\"}],"
                + "\"qibla_direction_data\":[{\"origin_time\":\"05:50\",\"destination_time\":\"22:50\",\"rotation_angel\":\"292.5\"}]}");

        // The parser is expected to split the reply into a prayer-time list and a separate
        // direction list read from qibla_direction_data.
        PrayerModel parsed = new PrayerParser().parsePrayers(reply);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream throws NotSerializableException if PrayerModel or any model in its
        // lists is not Serializable, which is how this test catches it.
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(parsed);
        out.close();
        // Reading back from the same bytes yields a fresh object graph, so the assertions check
        // what arrives after the round trip.
        PrayerModel model = (PrayerModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("1", model.getStatus());
        assertEquals(2, model.getListPrayerTimeModels().size());
        assertEquals("Dhuhr", model.getListPrayerTimeModels().get(1).getName());
        assertEquals("06:10", model.getListPrayerTimeModels().get(1).getTime_destination());
        assertEquals("in flight", model.getListPrayerTimeModels().get(1).getComment());
        // rotation_angel keeps the reply's spelling and stays a string.
        assertEquals("292.5", model.getListDirectionModels().get(0).getRotation_angel());
    }

    @Test
    public void savedFlightsAreReadFromFlightsArray() throws Exception {
        // count is present, but the list is expected to come from the flights array; airport codes
        // and date-time strings are kept exactly as given.
        JSONObject reply = new JSONObject("{\"code\":200,\"count\":1,\"flights\":[{\"id\":\"12\",\"title\":\"KUL-LHR\","
                + "\"trip_id\":\"1\",\"departure_airport\":\"WMKK\",\"arrival_airport\":\"EGLL\","
                + "\"departure_date\":\"2030-01-02 10:00\",\"arrival_date\":\"2030-01-02 17:00\","
                + "\"created_at\":\"2030-01-01\",\"updated_at\":\"2030-01-01\"}]}");

        List<FlightsSync> flights = new JsonFlightSyncParser().parseFlights(reply);

        assertEquals(1, flights.size());
        assertEquals("12", flights.get(0).getId());
        assertEquals("WMKK", flights.get(0).getDeparture_airport());
        assertEquals("EGLL", flights.get(0).getArrival_airport());
        assertEquals("2030-01-02 17:00", flights.get(0).getArrival_date());
    }

    @Test
    public void nextPrayerCardReadsPlaceholderAsText() throws Exception {
        // The input is a bare JSONArray, not a reply object; id is a JSON number while the times
        // are strings.
        JSONArray prayers = new JSONArray("[{\"time\":\"2030-01-02 13:10:00\",\"name\":\"Dhuhr\",\"placeholder\":\"Next prayer\","
                + "\"endtime\":\"2030-01-02 16:30:00\",\"id\":2,\"title\":\"Dhuhr\"}]");

        ArrayList<CreatePrayerModel> models = new PrayerTimesParser().parsePrayerModels(prayers);

        assertEquals(1, models.size());
        assertEquals("Dhuhr", models.get(0).getName());
        // placeholder is expected under getText, and id comes back as an int.
        assertEquals("Next prayer", models.get(0).getText());
        assertEquals(2, models.get(0).getId());
    }

    /** The prayer times screen caches the reply with toJson and pages through fromJson. */
    @Test
    public void placePrayerTimesSurviveTheGsonCache() {
        String reply = "{\"code\":200,\"result\":1,\"prayer\":[{\"date\":\"02-01-2030\","
                + "\"times\":[\"05:50\",\"07:10\",\"13:10\",\"16:30\",\"19:20\",\"20:30\"]}]}";
        Gson gson = new Gson();

        // Parsing, writing back with toJson and parsing again mirrors the cache; a field Gson
        // skips, such as a transient one, would come back null here.
        AllPrayersTimeModel cached = gson.fromJson(gson.toJson(gson.fromJson(reply, AllPrayersTimeModel.class)), AllPrayersTimeModel.class);

        // code and result are boxed Integers, hence intValue.
        assertEquals(200, cached.getCode().intValue());
        assertEquals(1, cached.getResult().intValue());
        assertEquals("02-01-2030", cached.getPrayer().get(0).getDate());
        // times is a plain list of six strings per day, and index 4 is the fifth entry, 19:20.
        assertEquals("19:20", cached.getPrayer().get(0).getTimes().get(4));
    }
}
