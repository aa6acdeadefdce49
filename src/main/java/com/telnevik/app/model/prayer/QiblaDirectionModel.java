package com.telnevik.app.model.prayer;

import java.io.Serializable;

/**
 * One qibla reading of a flight as the server sends it in qibla_direction_data: origin and
 * destination times and the rotation angle. Serializable, as it travels inside PrayerModel.
 */
public class QiblaDirectionModel implements Serializable {

    private String origin_time;
    private String destination_time;
    private String rotation_angel;

    public String getOrigin_time() {
        return origin_time;
    }

    public void setOrigin_time(String origin_time) {
        this.origin_time = origin_time;
    }

    public String getDestination_time() {
        return destination_time;
    }

    public void setDestination_time(String destination_time) {
        this.destination_time = destination_time;
    }

    public String getRotation_angel() {
        return rotation_angel;
    }

    public void setRotation_angel(String rotation_angel) {
        this.rotation_angel = rotation_angel;
    }
}
