package com.melnofen.android.bet.model;

/**
 * One line of the predictions ticker (Gson): the tipster's picture and name, the text with
 * "%nickname" in it, and the prediction and user it opens.
 */
public class NoticeItem {

    public int recommendId;
    public int userId;
    public String headurl;
    public String name;
    public String text;
}
