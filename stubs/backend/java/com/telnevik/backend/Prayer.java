// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Locale;

/**
 * Prayer times by the sun's position (the usual astronomical formulas: Fajr and Isha at a depression
 * angle of the method, Asr at shadow factor 1 (Shafi) or 2 (Hanafi), sunrise and sunset at 0.833
 * degrees), and the qibla bearing by great circle to the Kaaba.
 */
final class Prayer {

    static final double KAABA_LAT = 21.4225;
    static final double KAABA_LON = 39.8262;

    /** Names of the six times, in the order the app reads them. */
    static final String[] NAMES = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};

    /**
     * Calculation methods by the index of the app's cal_method setting: name, Fajr angle, Isha
     * angle (or minutes after Maghrib when above 30), Maghrib angle (0 = at sunset).
     */
    static final Object[][] METHODS = {
            {"University of Islamic Sciences, Karachi", 18.0, 18.0, 0.0},
            {"Muslim World League", 18.0, 17.0, 0.0},
            {"Islamic Society of North America", 15.0, 15.0, 0.0},
            {"Egyptian General Authority of Survey", 19.5, 17.5, 0.0},
            {"Umm Al-Qura University, Makkah", 18.5, 90.0, 0.0},
            {"Institute of Geophysics, University of Tehran", 17.7, 14.0, 4.5},
            {"Shia Ithna Ashari, Leva Institute, Qum", 16.0, 14.0, 4.0},
    };

    private Prayer() {
    }

    /** Settings of one computation: method index, Asr method (2 = Hanafi) and high-latitude rule. */
    static final class Settings {
        final int method;
        final int asr;
        final int highLat;

        Settings(int method, int asr, int highLat) {
            this.method = method >= 0 && method < METHODS.length ? method : 1;
            this.asr = asr;
            this.highLat = highLat;
        }
    }

    /**
     * The six times of the date at the place as local clock hours (may pass 24 or fall below 0
     * only in extreme latitudes).
     */
    static double[] times(LocalDate date, double lat, double lon, ZoneId zone, Settings s) {
        double tz = zone.getRules().getOffset(date.atTime(12, 0)).getTotalSeconds() / 3600.0;
        double jd = julian(date.getYear(), date.getMonthValue(), date.getDayOfMonth()) - lon / (15 * 24.0);
        double fajrAngle = (Double) METHODS[s.method][1];
        double isha = (Double) METHODS[s.method][2];
        double maghribAngle = (Double) METHODS[s.method][3];

        double fajr = sunAngleTime(jd, fajrAngle, 5 / 24.0, lat, true);
        double sunrise = sunAngleTime(jd, 0.833, 6 / 24.0, lat, true);
        double dhuhr = midDay(jd, 12 / 24.0);
        double asr = asrTime(jd, s.asr == 2 ? 2 : 1, 13 / 24.0, lat);
        double sunset = sunAngleTime(jd, 0.833, 18 / 24.0, lat, false);
        double maghrib = maghribAngle > 0 ? sunAngleTime(jd, maghribAngle, 18 / 24.0, lat, false) : sunset;
        double ishaT = isha > 30 ? maghrib + isha / 60.0 : sunAngleTime(jd, isha, 18 / 24.0, lat, false);

        double shift = tz - lon / 15.0;
        double[] t = {fajr + shift, sunrise + shift, dhuhr + shift, asr + shift, maghrib + shift, ishaT + shift};
        double sr = sunrise + shift;
        double ss = sunset + shift;
        double night = fix(sr - ss, 24);
        t[0] = highLat(t[0], sr, fajrAngle, night, true, s.highLat);
        if (isha <= 30) {
            t[5] = highLat(t[5], ss, isha, night, false, s.highLat);
        }
        if (maghribAngle > 0) {
            t[4] = highLat(t[4], ss, maghribAngle, night, false, s.highLat);
        }
        return t;
    }

    /** "HH:mm" of a clock hour value. */
    static String hm(double hours) {
        int min = (int) Math.round(fix(hours, 24) * 60) % (24 * 60);
        return String.format(Locale.US, "%02d:%02d", min / 60, min % 60);
    }

    /** The moment of a clock hour value on the date. */
    static LocalDateTime at(LocalDate date, double hours) {
        long min = Math.round(hours * 60);
        return date.atStartOfDay().plusMinutes(min);
    }

    /** Initial great-circle bearing from the point to the Kaaba, in degrees from north. */
    static double qibla(double lat, double lon) {
        return bearing(lat, lon, KAABA_LAT, KAABA_LON);
    }

    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return fix(Math.toDegrees(Math.atan2(y, x)), 360);
    }

    /**
     * The sun seen from the point at the moment: {altitude, hour angle (-180..180, negative before
     * noon), declination}, in degrees.
     */
    static double[] sunAt(java.time.Instant t, double lat, double lon) {
        double jd = t.toEpochMilli() / 86400000.0 + 2440587.5;
        double[] sun = sun(jd);
        double utcHours = fix(t.toEpochMilli() / 3600000.0, 24);
        double h = fix((utcHours + lon / 15 + sun[1] - 12) * 15 + 180, 360) - 180;
        double alt = Math.toDegrees(Math.asin(sin(lat) * sin(sun[0]) + cos(lat) * cos(sun[0]) * cos(h)));
        return new double[]{alt, h, sun[0]};
    }

    /** The sun's altitude at the start of Asr for the shadow factor. */
    static double asrAltitude(int factor, double lat, double decl) {
        return Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
    }

    // ---- astronomy

    private static double julian(int y, int m, int d) {
        if (m <= 2) {
            y -= 1;
            m += 12;
        }
        double a = Math.floor(y / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
    }

    /** {declination in degrees, equation of time in hours} at the Julian date. */
    private static double[] sun(double jd) {
        double dd = jd - 2451545.0;
        double g = fix(357.529 + 0.98560028 * dd, 360);
        double q = fix(280.459 + 0.98564736 * dd, 360);
        double l = fix(q + 1.915 * sin(g) + 0.020 * sin(2 * g), 360);
        double e = 23.439 - 0.00000036 * dd;
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        double eqt = q / 15 - fix(ra, 24);
        double decl = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[]{decl, eqt};
    }

    private static double midDay(double jd, double portion) {
        return fix(12 - sun(jd + portion)[1], 24);
    }

    private static double sunAngleTime(double jd, double angle, double portion, double lat, boolean before) {
        double decl = sun(jd + portion)[0];
        double noon = midDay(jd, portion);
        double c = (-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat));
        double t = Math.toDegrees(Math.acos(c)) / 15;
        return noon + (before ? -t : t);
    }

    private static double asrTime(double jd, int factor, double portion, double lat) {
        double decl = sun(jd + portion)[0];
        double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return sunAngleTime(jd, angle, portion, lat, false);
    }

    /**
     * Keeps a twilight time within its share of the night (1 = middle of the night, 2 = one
     * seventh, otherwise angle/60), or sets it there when the sun never reaches the angle.
     */
    private static double highLat(double time, double base, double angle, double night, boolean before, int rule) {
        double portion = (rule == 1 ? 0.5 : rule == 2 ? 1 / 7.0 : angle / 60.0) * night;
        double diff = before ? fix(base - time, 24) : fix(time - base, 24);
        if (Double.isNaN(time) || diff > portion) {
            return base + (before ? -portion : portion);
        }
        return time;
    }

    private static double sin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double cos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    static double fix(double a, double b) {
        a = a - b * Math.floor(a / b);
        return a < 0 ? a + b : a;
    }
}
