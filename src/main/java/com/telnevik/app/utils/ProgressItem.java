package com.telnevik.app.utils;

/**
 * One segment of a CustomProgressBar: its share of the bar in percent and its colour resource.
 */
public class ProgressItem {
    public int color;
    public int progressItemPercentage;
}
