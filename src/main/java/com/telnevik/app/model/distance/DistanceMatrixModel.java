/*
 * Carries one distance and travel-time result as four strings, a display form and a value form of
 * each. It is Parcelable, so it can be passed between Android components or nested inside another
 * parcel. The parcel constructor reads the four strings in the order that writeToParcel writes
 * them: distance, time, distance_value, time_value.
 */
package com.telnevik.app.model.distance;

import android.os.Parcel;
import android.os.Parcelable;

public class DistanceMatrixModel implements Parcelable {

    private String distance;
    private String time;
    private String distance_value;
    private String time_value;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance_value() {
        return distance_value;
    }

    public void setDistance_value(String distance_value) {
        this.distance_value = distance_value;
    }

    public String getTime_value() {
        return time_value;
    }

    public void setTime_value(String time_value) {
        this.time_value = time_value;
    }

    /**
     * The reads must match the order in writeToParcel. All four fields are strings, so swapping
     * two reads would raise no error and would put one value into the other's field.
     */
    protected DistanceMatrixModel(Parcel in) {
        distance = in.readString();
        time = in.readString();
        distance_value = in.readString();
        time_value = in.readString();
    }

    public DistanceMatrixModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distance);
        dest.writeString(time);
        dest.writeString(distance_value);
        dest.writeString(time_value);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    public static final Parcelable.Creator<DistanceMatrixModel> CREATOR = new Parcelable.Creator<DistanceMatrixModel>() {
        @Override
        public DistanceMatrixModel createFromParcel(Parcel in) {
            return new DistanceMatrixModel(in);
        }

        @Override
        public DistanceMatrixModel[] newArray(int size) {
            return new DistanceMatrixModel[size];
        }
    };
}
