package com.telnevik.app.ui.tourpakages;

import java.io.Serializable;

/**
 * A trip length span in days for the filters. The filter screen writes startDay and endDay
 * directly as the range bar moves. clone copies both values.
 */
public class DaysRange implements Serializable, Cloneable {

    public int startDay;
    public int endDay;

    @Override
    public Object clone() throws CloneNotSupportedException {

        DaysRange daysRange = new DaysRange();
        daysRange.setStartDay(startDay);
        daysRange.setEndDay(endDay);

        return daysRange;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }
}
