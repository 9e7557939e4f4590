package com.melnofen.android.model;

/**
 * The Me page's account row: loginStatus (0 logged out, 1 logged in, 2 and 3 the page's other states),
 * the user and the number of gifts.
 */
public class AccountInfo {

    public int loginStatus;
    public UserInfo userInfo;
    public int giftsNum;
}
