/*
 * Holds an operator's name and phone as strings with plain getters and setters. Unlike the other
 * models here it does not implement Serializable, so Java serialization of it throws
 * NotSerializableException.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class OperatorInfo implements Serializable {

    private String operatorName;
    private String operatorPhone;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public void setOperatorPhone(String operatorPhone) {
        this.operatorPhone = operatorPhone;
    }
}
