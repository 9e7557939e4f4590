package com.melnofen.android.bet.model;

import java.io.Serializable;

/**
 * The prediction the server made from a publish: its id and its author.
 */
public class PredictionCreateResult implements Serializable {

    private int id;
    private int userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
