/*
 * Holds a status and a code, both kept as Strings, in public fields.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class ResponseStatus implements Serializable {
    public String status;
    public String code;
}
