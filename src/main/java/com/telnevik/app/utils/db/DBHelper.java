/*
 * Keeps the app's local SQLite store behind one shared helper object. It holds flight legs, the
 * prayer and qibla rows computed for each flight, an airport search index, notification request
 * codes, and several one-column tables that each cache a text payload. Callers get the single
 * instance through getInstance, then use add, update, empty and get methods that each open the
 * writable database and run a few statements. Flight, prayer and qibla rows are tied together by a
 * text id, taken from GetPrayerTimeAdd.timestamp at insert time, and the getters look rows up by
 * that id. Several getters return a list field that every call clears and refills, so their
 * results are shared between calls.
 */
package com.telnevik.app.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telnevik.app.model.airport_seraching_model.Airport_Search;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.model.prayer.QiblaDirectionModel;
import com.telnevik.app.ui.fragments.prayercalculator.AddFlight;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.GetPrayerTimeAdd;
import com.telnevik.app.ui.notification.NotiModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Holds the one helper for the process, so all callers share its database connection and its
	 * list fields.
	 */
	private static DBHelper sInstance;
	/**
	 * These names are public and not final. onCreate and every query spell the table names as
	 * literals, so changing one of these strings changes only the DROP statements in onUpgrade.
	 */
	public static String DATABASENAME = "hal.sqlite";
	public static String FLIGHTS_TABLE = "flights";
	public static String QIBLA_TABLE = "qibla";
	public static String PRAYERS_TABLE = "prayer";
	public static String AIRPORT_TABLE = "airport";
	public static String FOODSTATIC_TABLE = "foodstaticdata";
	public static String REST_TABLE = "rest";
	public static String DOWNLOAD_GUIDE = "downloadguide";
	public static String TOUR_PUR_DETAIL = "tourpurdetail";
	public static String HPPASS_DETAIL = "hppassdetail";
	public static String PURCHASED_PACKAGED = "purpackage";
	public static String DISH_TABLE = "dish";
	public static String ATTRACTION_TABLE = "attraction";
	public static String NOTI_TABLE = "noti_table";
	public static String PRAYERTIMES_TABLE = "prayertimes";

	public static String AIRPOT_SEARCH = "airpot_search";

	/**
	 * Builds the helper lazily from the application context, so the singleton never holds a
	 * reference to the Activity or other short-lived context passed in.
	 */
	public static DBHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	Context c;

	private DBHelper(Context con) {
		// SQLiteOpenHelper runs onCreate when hal.sqlite does not exist yet, and onUpgrade when
		// the stored schema version is below 19. Both run on the first getWritableDatabase call,
		// not here in the constructor.
		super(con, DATABASENAME, null, 19);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table has an autoincrement id_p key, but lookups use the separate text column id.
		// That column is not unique, so several rows may share one id, and update, delete and
		// select act on all of them.
		db.execSQL("CREATE TABLE if not exists flights (id_p INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,from_airport TEXT,from_country TEXT,from_lat TEXT,from_lon TEXT,from_city TEXT,departure_time TEXT,arr_time TEXT,to_airport TEXT,to_country TEXT,to_lat TEXT,to_lon TEXT,to_city TEXT,dep_facility TEXT,arr_facility TEXT,dep_link TEXT,arr_link TEXT,extra1 TEXT,extra2 TEXT,extra3 TEXT)");

		db.execSQL("CREATE TABLE if not exists prayer(id_p INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,time_origin TEXT,time_destination TEXT,comment TEXT)");
		db.execSQL("CREATE TABLE if not exists qibla(id_p INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,origin_time TEXT,destination_time TEXT,rotation_angel TEXT)");
		// These tables hold one text payload per row. Their getters read only the first row
		// returned, so callers replace content by emptying the table before adding to it.
		db.execSQL("CREATE TABLE if not exists airport(id_p INTEGER PRIMARY KEY AUTOINCREMENT,data TEXT)");
		db.execSQL("CREATE TABLE if not exists foodstaticdata(id_p INTEGER PRIMARY KEY AUTOINCREMENT,data TEXT)");
		db.execSQL("CREATE TABLE if not exists rest(id_p INTEGER PRIMARY KEY AUTOINCREMENT,data TEXT)");
		db.execSQL("CREATE TABLE if not exists downloadguide(id_p INTEGER PRIMARY KEY AUTOINCREMENT,download TEXT)");
		db.execSQL("CREATE TABLE if not exists purpackage(id_p INTEGER PRIMARY KEY AUTOINCREMENT,package TEXT)");
		db.execSQL("CREATE TABLE if not exists tourpurdetail(id_p INTEGER PRIMARY KEY AUTOINCREMENT,detail TEXT)");
		db.execSQL("CREATE TABLE if not exists hppassdetail(id_p INTEGER PRIMARY KEY AUTOINCREMENT,passdetail TEXT)");
		db.execSQL("CREATE TABLE if not exists dish(id_p INTEGER PRIMARY KEY AUTOINCREMENT,data TEXT)");
		db.execSQL("CREATE TABLE if not exists attraction(id_p INTEGER PRIMARY KEY AUTOINCREMENT,data TEXT)");
		db.execSQL("CREATE TABLE if not exists prayertimes(id_p INTEGER PRIMARY KEY AUTOINCREMENT,data TEXT)");
		// Links a flight id to a notification request code; both are stored as text.
		db.execSQL("CREATE TABLE if not exists noti_table(id_p INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,noti_id TEXT)");
		// The two position columns are declared TEXT, so integers inserted by addAirportSearch are
		// stored as text under SQLite type affinity.
		db.execSQL("CREATE TABLE if not exists airpot_search(id_p INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,country_name TEXT,airpot_name TEXT,IATA TEXT,city TEXT,position_country TEXT,position_airpot TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every table, so all stored flights, cached payloads and
		// notification rows are lost. onCreate uses "if not exists", so a table left out of this
		// list keeps its old schema after an upgrade. A new table therefore needs a line here as
		// well as in onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + FLIGHTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PRAYERS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + QIBLA_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + AIRPORT_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FOODSTATIC_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + DISH_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ATTRACTION_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + REST_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_GUIDE);
		db.execSQL("DROP TABLE IF EXISTS " + TOUR_PUR_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS " + HPPASS_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS " + PURCHASED_PACKAGED);
		db.execSQL("DROP TABLE IF EXISTS " + PRAYERTIMES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + NOTI_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + AIRPOT_SEARCH);

		// SQLiteOpenHelper runs onUpgrade inside a transaction, so the drops and the recreation
		// commit together.
		onCreate(db);
	}

	/**
	 * getFlights, getPastFlights and getUpcomingFlights all clear, refill and return this one list.
	 * A list returned earlier therefore changes on the next call to any of them, so copy it if it
	 * must outlive that call.
	 */
	private ArrayList<FlightModel> flightList = new ArrayList<FlightModel>();

	private ArrayList<PrayerModel> mobileList = new ArrayList<PrayerModel>();
	/**
	 * getQibla shares this list the same way: each call clears and refills the list it
	 * returned before.
	 */
	private ArrayList<QiblaM> qiblaList = new ArrayList<QiblaM>();

	/**
	 * The row id comes from the static GetPrayerTimeAdd.timestamp, not from the model.
	 * addPrayerTimes and addQibla read the same field, and getFlight, getPrayerTimes and
	 * getQibla later look up that shared id. The field must be set before these inserts and
	 * left unchanged between them.
	 */
	public void addFlight(PrayerModel name) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", GetPrayerTimeAdd.timestamp);
		Log.e("database", "id" + GetPrayerTimeAdd.timestamp);
		values.put("from_airport", name.getFrom_airport());
		values.put("from_country", name.getFrom_country());
		values.put("from_lat", name.getFrom_latitude());
		values.put("from_lon", name.getFrom_longitude());
		values.put("from_city", name.getFrom_city());
		values.put("departure_time", name.getDeparture_time());
		values.put("arr_time", name.getArr_time());
		values.put("to_airport", name.getTo_airport());
		values.put("to_country", name.getTo_country());
		values.put("to_lat", name.getTo_latitude());
		values.put("to_lon", name.getTo_longitude());
		values.put("to_city", name.getTo_city());
		values.put("dep_facility", name.getDep_facility());
		values.put("arr_facility", name.getArr_facility());
		values.put("dep_link", name.getDep_link());
		values.put("arr_link", name.getArr_link());
		// Only extra1 is filled, from getIcow. No method in this helper writes extra2 or extra3,
		// so they read back as null.
		values.put("extra1", name.getIcow());// icow

		// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing. The result
		// is not checked, so a failed insert leaves no trace here.
		db.insert("flights", null, values);
	}

	/**
	 * Overwrites the listed columns of every row whose id equals time, and keeps that id. extra1
	 * is not in values, so the stored icow value stays unchanged. If no row has this id, update
	 * changes nothing and adds no row.
	 */
	public void UpdateFlight(PrayerModel name, String time) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", time);
		values.put("from_airport", name.getFrom_airport());
		values.put("from_country", name.getFrom_country());
		values.put("from_lat", name.getFrom_latitude());
		values.put("from_lon", name.getFrom_longitude());
		values.put("from_city", name.getFrom_city());
		values.put("departure_time", name.getDeparture_time());
		values.put("arr_time", name.getArr_time());
		values.put("to_airport", name.getTo_airport());
		values.put("to_country", name.getTo_country());
		values.put("to_lat", name.getTo_latitude());
		values.put("to_lon", name.getTo_longitude());
		values.put("to_city", name.getTo_city());
		values.put("dep_facility", name.getDep_facility());
		values.put("arr_facility", name.getArr_facility());
		values.put("dep_link", name.getDep_link());
		values.put("arr_link", name.getArr_link());

		db.update("flights", values, "id=?", new String[] { String.valueOf(time) });
	}

	/**
	 * Deletes every flight row. The prayer, qibla and noti_table rows keyed by the same ids stay
	 * in their tables.
	 */
	public void emptyFlights() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from flights");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every flight row with this id, duplicates included. Prayer, qibla and notification
	 * rows for the id are left untouched.
	 */
	public void removeFlight(String num) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String names[] = { num };
			db.delete("flights", "id=?", names);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no row has this id. When several rows share the id, only the first row the
	 * cursor yields is mapped.
	 */
	public FlightModel getFlight(String num) {
		SQLiteDatabase db = this.getWritableDatabase();

		String query = "select * from flights where id=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(num) });
		FlightModel flightModel = null;
		if (c.getCount() != 0) {
			if (c.moveToFirst() == true) {
				flightModel = new FlightModel();
				flightModel.setArr_facility(c.getString((c
						.getColumnIndex("arr_facility"))));
				flightModel.setArr_link(c.getString((c.getColumnIndex("arr_link"))));
				flightModel.setDep_facility(c.getString((c
						.getColumnIndex("dep_facility"))));
				flightModel.setDep_link(c.getString((c.getColumnIndex("dep_link"))));
				flightModel.setArr_time(c.getString((c.getColumnIndex("arr_time"))));
				flightModel.setDeparture_time(c.getString((c
						.getColumnIndex("departure_time"))));
				flightModel.setExtra1(c.getString((c.getColumnIndex("extra1"))));
				flightModel.setExtra2(c.getString((c.getColumnIndex("extra2"))));
				flightModel.setExtra3(c.getString((c.getColumnIndex("extra3"))));
				flightModel.setFrom_airport(c.getString((c
						.getColumnIndex("from_airport"))));
				flightModel.setFrom_country(c.getString((c
						.getColumnIndex("from_country"))));
				flightModel.setId(c.getString((c.getColumnIndex("id"))));
				flightModel.setTo_airport(c.getString((c
						.getColumnIndex("to_airport"))));
				flightModel.setTo_country(c.getString((c
						.getColumnIndex("to_country"))));
				flightModel.setTo_latitude(c.getString((c.getColumnIndex("to_lat"))));
				flightModel.setTo_longitude(c.getString((c.getColumnIndex("to_lon"))));
				flightModel.setFrom_latitude(c.getString((c.getColumnIndex("from_lat"))));
				flightModel.setFrom_longitude(c.getString((c.getColumnIndex("from_lon"))));
				flightModel.setTo_city(c.getString((c.getColumnIndex("to_city"))));
				flightModel.setFrom_city(c.getString((c.getColumnIndex("from_city"))));
			}
		}
		return flightModel;
	}

	/**
	 * Reads every flight and filters in Java instead of SQL, because departure_time is stored as
	 * dd-MM-yyyy HH:mm, and text in that form does not sort in time order. timestamp must be given
	 * as yyyy-MM-dd HH:mm, because each departure is converted to that form and the two are
	 * compared as text.
	 */
	public ArrayList<FlightModel> getUpcomingFlights(String timestamp) {

		flightList.clear();

		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from flights ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					// A null departure_time makes SimpleDateFormat.parse throw a
					// NullPointerException, which formateDateFromstring does not catch. The empty
					// catch below then skips the row, so it appears neither here nor in
					// getPastFlights. A null timestamp skips every row the same way.
					try {
						// Putting the year first makes text order match time order. In one year,
						// day 10 of month 02 is "10-02" as dd-MM and sorts after "02-10" (day 02
						// of month 10). As MM-dd they become "02-10" and "10-02", which is the
						// true order.
						String date_proposte = formateDateFromstring(
								"dd-MM-yyyy HH:mm", "yyyy-MM-dd HH:mm", c.getString((c
										.getColumnIndex("departure_time"))));

						// A departure_time that fails to parse becomes "", which sorts before any
						// non-empty timestamp. Such rows are left out here and returned by
						// getPastFlights instead.
						if (date_proposte.compareTo(timestamp) >= 0) {
							FlightModel flightModel = new FlightModel();
							flightModel.setArr_facility(c.getString((c
									.getColumnIndex("arr_facility"))));
							flightModel.setArr_link(c.getString((c
									.getColumnIndex("arr_link"))));
							flightModel.setDep_facility(c.getString((c
									.getColumnIndex("dep_facility"))));
							flightModel.setDep_link(c.getString((c
									.getColumnIndex("dep_link"))));
							flightModel.setDeparture_time(c.getString((c
									.getColumnIndex("departure_time"))));
							flightModel.setArr_time(c.getString((c
									.getColumnIndex("arr_time"))));
							flightModel.setExtra1(c.getString((c
									.getColumnIndex("extra1"))));
							flightModel.setExtra2(c.getString((c
									.getColumnIndex("extra2"))));
							flightModel.setExtra3(c.getString((c
									.getColumnIndex("extra3"))));
							flightModel.setFrom_airport(c.getString((c
									.getColumnIndex("from_airport"))));
							flightModel.setFrom_country(c.getString((c
									.getColumnIndex("from_country"))));
							flightModel.setId(c.getString((c.getColumnIndex("id"))));
							flightModel.setTo_airport(c.getString((c
									.getColumnIndex("to_airport"))));
							flightModel.setTo_country(c.getString((c
									.getColumnIndex("to_country"))));
							flightModel.setTo_latitude(c.getString((c
									.getColumnIndex("to_lat"))));
							flightModel.setTo_longitude(c.getString((c
									.getColumnIndex("to_lon"))));
							flightModel.setFrom_latitude(c.getString((c
									.getColumnIndex("from_lat"))));
							flightModel.setFrom_longitude(c.getString((c
									.getColumnIndex("from_lon"))));
							flightModel.setTo_city(c.getString((c
									.getColumnIndex("to_city"))));
							flightModel.setFrom_city(c.getString((c
									.getColumnIndex("from_city"))));
							flightList.add(flightModel);
						}
					} catch (Exception e) {
					}
				} while (c.moveToNext());
			}
		}
		return flightList;
	}

	/**
	 * There is no ORDER BY, so the returned list follows whatever order SQLite yields rows in, not
	 * departure order. The same holds for getUpcomingFlights and getFlights.
	 */
	public ArrayList<FlightModel> getPastFlights(String timestamp) {

		flightList.clear();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from flights ";

		Cursor c = db.rawQuery(sql, null);
		// Logs only the cursor object's identity, not any of its rows.
		Log.e("cursor=", "" + c);
		if (c.getCount() != 0) {
			if (c.moveToFirst() == true) {
				do {
					try {
						String date_proposte = formateDateFromstring(
								"dd-MM-yyyy HH:mm", "yyyy-MM-dd HH:mm", c.getString((c
										.getColumnIndex("departure_time"))));

						// This is the exact complement of the ">= 0" test in getUpcomingFlights.
						// With the same timestamp, every row lands in exactly one of the two lists.
						if (date_proposte.compareTo(timestamp) < 0) {
							FlightModel flightModel = new FlightModel();
							flightModel.setArr_facility(c.getString((c
									.getColumnIndex("arr_facility"))));
							flightModel.setArr_link(c.getString((c
									.getColumnIndex("arr_link"))));
							flightModel.setDep_facility(c.getString((c
									.getColumnIndex("dep_facility"))));
							flightModel.setDep_link(c.getString((c
									.getColumnIndex("dep_link"))));
							flightModel.setDeparture_time(c.getString((c
									.getColumnIndex("departure_time"))));
							flightModel.setArr_time(c.getString((c
									.getColumnIndex("arr_time"))));
							flightModel.setExtra1(c.getString((c
									.getColumnIndex("extra1"))));
							flightModel.setExtra2(c.getString((c
									.getColumnIndex("extra2"))));
							flightModel.setExtra3(c.getString((c
									.getColumnIndex("extra3"))));
							flightModel.setFrom_airport(c.getString((c
									.getColumnIndex("from_airport"))));
							flightModel.setFrom_country(c.getString((c
									.getColumnIndex("from_country"))));
							flightModel.setId(c.getString((c.getColumnIndex("id"))));
							flightModel.setTo_airport(c.getString((c
									.getColumnIndex("to_airport"))));
							flightModel.setTo_country(c.getString((c
									.getColumnIndex("to_country"))));
							flightModel.setTo_latitude(c.getString((c
									.getColumnIndex("to_lat"))));
							flightModel.setTo_longitude(c.getString((c
									.getColumnIndex("to_lon"))));
							flightModel.setFrom_latitude(c.getString((c
									.getColumnIndex("from_lat"))));
							flightModel.setFrom_longitude(c.getString((c
									.getColumnIndex("from_lon"))));
							flightModel.setTo_city(c.getString((c
									.getColumnIndex("to_city"))));
							flightModel.setFrom_city(c.getString((c
									.getColumnIndex("from_city"))));
							flightList.add(flightModel);
						}
					} catch (Exception e) {

					}
				} while (c.moveToNext());
			}
		}
		return flightList;
	}

	/**
	 * Unlike the two filtered readers, this maps every stored row, including those whose
	 * departure_time is null or cannot be parsed.
	 */
	public ArrayList<FlightModel> getFlights() {

		flightList.clear();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from flights ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					FlightModel flightModel = new FlightModel();
					flightModel.setArr_facility(c.getString((c
							.getColumnIndex("arr_facility"))));
					flightModel.setArr_link(c.getString((c.getColumnIndex("arr_link"))));
					flightModel.setDep_facility(c.getString((c
							.getColumnIndex("dep_facility"))));
					flightModel.setDep_link(c.getString((c.getColumnIndex("dep_link"))));
					flightModel.setDeparture_time(c.getString((c
							.getColumnIndex("departure_time"))));
					flightModel.setArr_time(c.getString((c.getColumnIndex("arr_time"))));
					flightModel.setExtra1(c.getString((c.getColumnIndex("extra1"))));
					flightModel.setExtra2(c.getString((c.getColumnIndex("extra2"))));
					flightModel.setExtra3(c.getString((c.getColumnIndex("extra3"))));
					flightModel.setFrom_airport(c.getString((c
							.getColumnIndex("from_airport"))));
					flightModel.setFrom_country(c.getString((c
							.getColumnIndex("from_country"))));
					flightModel.setId(c.getString((c.getColumnIndex("id"))));
					flightModel.setTo_airport(c.getString((c
							.getColumnIndex("to_airport"))));
					flightModel.setTo_country(c.getString((c
							.getColumnIndex("to_country"))));
					flightModel.setTo_latitude(c.getString((c.getColumnIndex("to_lat"))));
					flightModel.setTo_longitude(c.getString((c.getColumnIndex("to_lon"))));
					flightModel.setFrom_latitude(c.getString((c.getColumnIndex("from_lat"))));
					flightModel.setFrom_longitude(c.getString((c.getColumnIndex("from_lon"))));
					flightModel.setTo_city(c.getString((c.getColumnIndex("to_city"))));
					flightModel.setFrom_city(c.getString((c.getColumnIndex("from_city"))));
					flightList.add(flightModel);
				} while (c.moveToNext());
			}
		}
		return flightList;
	}

	/**
	 * Rewrites a date string from one SimpleDateFormat pattern into another, using English month
	 * and day names. A ParseException yields the empty string, but a null inputDate throws
	 * NullPointerException to the caller. Parsing is lenient by default, so an out-of-range field
	 * such as day 32 rolls into the next month instead of failing. parse also ignores any
	 * characters left after the pattern has matched.
	 */
	public static String formateDateFromstring(String inputFormat,
											   String outputFormat, String inputDate) {

		Date parsed = null;
		String outputDate = "";

		// New formatters are built on each call because SimpleDateFormat is not thread-safe and
		// the patterns change with the arguments.
		SimpleDateFormat df_input = new SimpleDateFormat(inputFormat,
				Locale.ENGLISH);
		SimpleDateFormat df_output = new SimpleDateFormat(outputFormat,
				Locale.ENGLISH);

		try {
			parsed = df_input.parse(inputDate);
			outputDate = df_output.format(parsed);

		} catch (ParseException e) {

		}

		return outputDate;

	}

	// prayer times

	public int addPrayerTimes(List<PrayerTimesM> prayerTimes) {
		// Inserts one prayer row per element, all with GetPrayerTimeAdd.timestamp as id. It
		// returns 1 whenever nothing throws, including for an empty list and when insert reports
		// -1. It returns 0 on any exception, such as a null list, and rows inserted before the
		// exception stay.
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			// One ContentValues is reused across iterations. Each pass overwrites all five keys,
			// so no value carries over from one element to the next.
			ContentValues values = new ContentValues();

			for (int i = 0; i < prayerTimes.size(); i++) {
				values.put("id", GetPrayerTimeAdd.timestamp);
				values.put("comment", prayerTimes.get(i).getComment());
				values.put("name", prayerTimes.get(i).getName());
				values.put("time_destination", prayerTimes.get(i)
						.getTime_destination());
				values.put("time_origin", prayerTimes.get(i).getTime_origin());
				// With no surrounding transaction, each insert commits on its own.
				db.insert("prayer", null, values);
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Replaces a flight's prayer rows: it deletes every row whose id is time, then inserts the new
	 * list under that same id. The delete and the inserts are separate statements. If an insert
	 * throws, the old rows are already gone, only some new rows exist, and 0 is returned. An empty
	 * list simply clears the rows for that id.
	 */
	public int UpdatePrayerTimes(List<PrayerTimesM> prayerTimes, String time) {
		try {
			String names[] = { time };
			this.getWritableDatabase().delete("prayer", "id=?", names);

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			for (int i = 0; i < prayerTimes.size(); i++) {
				values.put("id", time);
				values.put("comment", prayerTimes.get(i).getComment());
				values.put("name", prayerTimes.get(i).getName());
				values.put("time_destination", prayerTimes.get(i)
						.getTime_destination());
				values.put("time_origin", prayerTimes.get(i).getTime_origin());
				db.insert("prayer", null, values);
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Clears the prayer rows of every flight, not of a single id.
	 */
	public void emptyPrayers() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from prayer");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new list on each call, unlike getFlights and getQibla, so the caller may keep it.
	 * The list is empty, never null, when no row has this id.
	 */
	public List<PrayerTimesM> getPrayerTimes(String time) {

		List<PrayerTimesM> list = new ArrayList<PrayerTimesM>();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from prayer where id=?";

		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(time) });
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					PrayerTimesM m = new PrayerTimesM();
					m.setComment(c.getString((c.getColumnIndex("comment"))));
					m.setId(c.getString((c.getColumnIndex("id"))));
					m.setName(c.getString((c.getColumnIndex("name"))));
					m.setTime_destination(c.getString((c
							.getColumnIndex("time_destination"))));
					m.setTime_origin(c.getString((c.getColumnIndex("time_origin"))));
					list.add(m);
				} while (c.moveToNext());
			}
		}
		return list;
	}

	// qibla source
	public int addQibla(List<QiblaDirectionModel> qiblaDirections) {
		// Follows the same pattern as addPrayerTimes for qibla rows: one insert per element with
		// GetPrayerTimeAdd.timestamp as id, 1 on normal completion and 0 on any exception.
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			for (int i = 0; i < qiblaDirections.size(); i++) {
				values.put("destination_time", qiblaDirections.get(i)
						.getDestination_time());
				values.put("id", GetPrayerTimeAdd.timestamp);
				values.put("origin_time", qiblaDirections.get(i).getOrigin_time());
				values.put("rotation_angel", qiblaDirections.get(i).getRotation_angel());
				db.insert("qibla", null, values);
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Deletes the qibla rows whose id equals time before inserting the new list. It returns 0 if
	 * any step throws, and by then the old rows may already be removed.
	 */
	public int updateQibla(List<QiblaDirectionModel> qiblaDirections, String time) {
		try {
			String[] names = { time };
			this.getWritableDatabase().delete("qibla", "id=?", names);

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			for (int i = 0; i < qiblaDirections.size(); i++) {
				values.put("destination_time", qiblaDirections.get(i)
						.getDestination_time());
				values.put("id", AddFlight.timestamp);
				values.put("origin_time", qiblaDirections.get(i).getOrigin_time());
				values.put("rotation_angel", qiblaDirections.get(i).getRotation_angel());
				db.insert("qibla", null, values);
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Clears the qibla rows of every flight at once.
	 */
	public void emptyQibla() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from qibla");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps all four stored fields as strings. An id with no rows yields the cleared, empty
	 * qiblaList rather than null.
	 */
	public ArrayList<QiblaM> getQibla(String time) {

		qiblaList.clear();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from qibla where id=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(time) });
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					QiblaM m = new QiblaM();
					m.setDestination_time(c.getString((c
							.getColumnIndex("destination_time"))));
					m.setId(c.getString((c.getColumnIndex("id"))));
					m.setOrigin_time(c.getString((c.getColumnIndex("origin_time"))));
					m.setRotation_angel(c.getString((c
							.getColumnIndex("rotation_angel"))));
					qiblaList.add(m);
				} while (c.moveToNext());
			}
		}
		return qiblaList;
	}

	// airport data
	public int addAirport(String data) {
		// Appends a new row and does not replace earlier ones. getAirport reads only the first
		// row, so emptyAirport must run first for new content to be read back.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("airport", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptyAirport() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from airport");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the data column of the first row the query yields, or null when the table is empty.
	 */
	public String getAirport() {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from airport ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	// food static data

	public int addFoodStaticData(String data) {
		// Uses the same append-only pattern as addAirport; getFoodStaticData reads back only the
		// first row.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("foodstaticdata", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptyFoodStaticData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from foodstaticdata");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an empty table, otherwise the first row's data.
	 */
	public String getFoodStaticData() {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from foodstaticdata ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	// rest data

	public int addRestData(String data) {
		// Appends to the rest table's data column, which getRestData reads back.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("rest", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Writes to the same rest table and data column as addRestData. getRestData and
	 * getPurChasedData therefore both return whichever of the two payloads comes first, and
	 * emptyPurchasedData also clears rest data.
	 */
	public int addPurchasedData(String data) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("rest", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The payload column here is passdetail, and getHppassDetail reads that name. If the names
	 * differ, getColumnIndex returns -1.
	 */
	public int addHppassDetail(String data) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("passdetail", data);
			db.insert("hppassdetail", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptyHppassDetail() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from hppassdetail");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getHppassDetail() {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from hppassdetail ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("passdetail")));
			}
		}
		return null;
	}

	/**
	 * Stores the payload under the column detail, matching getTourPurDetail.
	 */
	public int addTourPurDetail(String data) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("detail", data);
			db.insert("tourpurdetail", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Stores the payload under the column download, matching getDownloadGuide.
	 */
	public int addDownloadGuide(String data) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("download", data);
			db.insert("downloadguide", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Adds one searchable airport row. The two int positions land in TEXT columns, so they are
	 * stored as text, and getAirportSearch reads them back with getString.
	 */
	public int addAirportSearch(String country_name, String airport_name,
			String IATA, String city, int pos_country, int pos_airport) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("country_name", country_name);
			values.put("airpot_name", airport_name);
			values.put("IATA", IATA);
			values.put("city", city);
			values.put("position_country", pos_country);
			values.put("position_airpot", pos_airport);
			db.insert("airpot_search", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptyAirportSearch() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from airpot_search");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list of every row where the text appears anywhere in the country name, airport
	 * name, IATA code or city. A row matching in several columns still appears once.
	 */
	public List<Airport_Search> getAirportSearch(String txt) {
		List<Airport_Search> list = new ArrayList<Airport_Search>();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = "select * from airpot_search where "
				+ "country_name LIKE ? OR airpot_name LIKE ? OR IATA LIKE ? OR city LIKE ? ";
		// txt is bound as a parameter, so quotes in it cannot alter the SQL, but % and _ inside it
		// still act as LIKE wildcards. SQLite's LIKE ignores ASCII case, so a txt of lhr matches
		// an IATA value of LHR. A null txt becomes the pattern %null% through string
		// concatenation.
		String pattern = "%" + txt + "%";

		// Each ? is bound separately, so the same pattern is passed four times.
		Cursor c = db.rawQuery(sql, new String[] { pattern, pattern, pattern, pattern });
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					Airport_Search m = new Airport_Search();
					m.setAirport_name(c.getString((c.getColumnIndex("airpot_name"))));
					m.setCountry_name(c.getString((c.getColumnIndex("country_name"))));
					m.setCountry_pos(c.getString((c.getColumnIndex("position_country"))));
					m.setAirports_pos(c.getString((c.getColumnIndex("position_airpot"))));
					m.setIata_name(c.getString((c.getColumnIndex("IATA"))));
					m.setCity_name(c.getString((c.getColumnIndex("city"))));
					list.add(m);
				} while (c.moveToNext());
			}
		}
		return list;
	}

	/**
	 * Stores the payload under the column package, matching getPurchasedTourpackage.
	 */
	public int addTourPackagePurchased(String data) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("package", data);
			db.insert("purpackage", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptyTourPackage() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from purpackage");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void emptyTourPurDetail() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from tourpurdetail");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void emptyRestData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from rest");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same delete on the rest table as emptyRestData, since both payload kinds share that
	 * table.
	 */
	public void emptyPurchasedData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from rest");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void emptyDownloadGuide() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from downloadguide");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first rest row, which may be a payload written by either addRestData or
	 * addPurchasedData.
	 */
	public String getRestData() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from rest ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	/**
	 * Returns the first row's detail column, or null when the table is empty.
	 */
	public String getTourPurDetail() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from tourpurdetail ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("detail")));
			}
		}
		return null;
	}

	public String getPurchasedTourpackage() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from purpackage ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("package")));
			}
		}
		return null;
	}

	public String getDownloadGuide() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from downloadguide ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("download")));
			}
		}
		return null;
	}

	/**
	 * Runs the same query as getRestData on the shared rest table.
	 */
	public String getPurChasedData() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from rest ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	// dish data

	public int addDishData(String data) {
		// Uses the same append-only pattern as addAirport; getDishData reads only the first row.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("dish", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptDishData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from dish");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDishData() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from dish ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	// add attraction
	public int addAttractionData(String data) {
		// Appends an attraction payload; getAttractionData reads back only the first row, so the
		// table should be emptied before replacing it.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("attraction", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptAttractionData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from attraction");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAttractionData() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from attraction ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	// prayertimes

	public int addPrayerTimesData(String data) {
		// Appends a payload to prayertimes, a table separate from the per-flight prayer rows that
		// addPrayerTimes writes.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			db.insert("prayertimes", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptPrayerTimesData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from prayertimes");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an empty table, otherwise the first row's data.
	 */
	public String getPrayerTimesData() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from prayertimes ";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				return c.getString((c.getColumnIndex("data")));
			}
		}
		return null;
	}

	// Notification list

	List<NotiModel> listNoti = new ArrayList<NotiModel>();

	/**
	 * Stores the flight id and the alarm's request code (getNoti_id). Nothing prevents duplicates,
	 * so adding the same notification twice stores two rows, and getNotiByIdData returns both.
	 */
	public int addNotiData(NotiModel noti) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", noti.getId());
			values.put("noti_id", noti.getNoti_id());
			db.insert("noti_table", null, values);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void emptyNotiData() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from noti_table");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every notification row for this flight id, duplicates included. The id is passed as
	 * a bind argument, so it never becomes part of the SQL text.
	 */
	public void emptyNotiByIdData(String id) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from noti_table where id=?", new Object[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills and returns the listNoti field, which getNotiByIdData also clears and refills. A list
	 * returned by either method therefore changes on the next call to either one.
	 */
	public List<NotiModel> getNotiData() {
		listNoti.clear();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from noti_table";

		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					NotiModel m = new NotiModel();
					m.setId(c.getString((c.getColumnIndex("id"))));
					m.setNoti_id(c.getString((c.getColumnIndex("noti_id"))));
					listNoti.add(m);
				} while (c.moveToNext());
			}
		}
		return listNoti;
	}

	/**
	 * Returns the shared listNoti. It is empty when no row has this id, and noti_id is always read
	 * back as a string with getString.
	 */
	public List<NotiModel> getNotiByIdData(String id) {
		listNoti.clear();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "select * from noti_table where id=?";

		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
		if (c.getCount() != 0)

		{
			if (c.moveToFirst() == true) {
				do {
					NotiModel m = new NotiModel();
					m.setId(c.getString((c.getColumnIndex("id"))));
					m.setNoti_id(c.getString((c.getColumnIndex("noti_id"))));
					listNoti.add(m);
				} while (c.moveToNext());
			}
		}
		return listNoti;
	}

}
