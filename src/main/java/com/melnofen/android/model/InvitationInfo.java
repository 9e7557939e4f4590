/*
 * Holds four public String fields of invitation data, all null until assigned.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class InvitationInfo implements Serializable {
    public String ghkyca;
    public String invitation;
    public String ghkycb;
    public String ghkyc;
}
