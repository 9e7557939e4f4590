/*
 * Holds a public int result and a String info that describe the outcome of an operation.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class OperationResult implements Serializable {
    public int result;
    public String info;
}
