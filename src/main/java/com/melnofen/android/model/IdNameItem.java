/*
 * Holds an id and name pair in public String fields, both null until assigned.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class IdNameItem implements Serializable {
    public String id;
    public String name;
}
