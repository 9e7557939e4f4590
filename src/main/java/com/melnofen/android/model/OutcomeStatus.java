/*
 * Outcome status update; producer and orderId are boxed Integers, null when absent.
 */
package com.melnofen.android.model;

import java.io.Serializable;

/**
 * outcome status
 */
public class OutcomeStatus implements Serializable {

    public String status, matchId, marketId, reason, specifiers, sportId;
    public Integer producer, orderId;
    public String outcomeId;

}
