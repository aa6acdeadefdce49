/*
 * Plain holder whose eight fields are set and read through paired accessors, with no logic of its
 * own. The counts are ints, so a count never set reads 0 rather than null.
 */
package com.telnevik.app.model.Prayer_Analytics;

import java.io.Serializable;

/**
 * Prayer counts of one prayer or one person: alone or in congregation, and where.
 * Serializable, as lists of it travel in intent extras.
 */
public class analytics_item implements Serializable {

    /**
     * name and id are set independently, and either may stay null.
     */
    private String name;
    private String id;
    /**
     * alone and jamat split the prayers by company, while home, mosque, workplace and other split
     * them by place. Nothing here checks that either group adds up to the same total.
     */
    private int alone;
    private int jamat;
    private int home;
    private int mosque;
    private int workplace;
    private int other;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAlone() {
        return alone;
    }

    public void setAlone(int alone) {
        this.alone = alone;
    }

    public int getJamat() {
        return jamat;
    }

    public void setJamat(int jamat) {
        this.jamat = jamat;
    }

    public int getHome() {
        return home;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public int getMosque() {
        return mosque;
    }

    public void setMosque(int mosque) {
        this.mosque = mosque;
    }

    public int getWorkplace() {
        return workplace;
    }

    public void setWorkplace(int workplace) {
        this.workplace = workplace;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }
}
