package com.melnofen.android.model;

/**
 * The reply to a log in or register: the session token and the key that signs later calls.
 */
public class LoginData {

    public String token;
    public String secretKey;
}
