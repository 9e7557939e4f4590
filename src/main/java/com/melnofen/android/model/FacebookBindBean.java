package com.melnofen.android.model;

import java.io.Serializable;

/**
 * The session a Facebook log in opens: token and signing key.
 */
public class FacebookBindBean implements Serializable {

    private String token;
    private String secretKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
