/*
 * Serializable summary record of a sport with public fields and no behaviour.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class SportEventSummary implements Serializable {

    public String id;
    public String name;
    public double confidenceLive;
    public int eventSize;
    public int sort;
    public int producer;
}
