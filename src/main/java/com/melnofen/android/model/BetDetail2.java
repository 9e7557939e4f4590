/*
 * Models a bet detail as a summary (amount, details text, proportion, status) plus a list of
 * per-entry items; each item is a nested BetDetailItem with its own amount and ids.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.List;

public class BetDetail2 implements Serializable {
    /**
     * Amounts are doubles, so values such as 0.1 are not exact in binary floating point, and sums
     * over many items can drift slightly.
     */
    private double amt;
    private String details;
    /**
     * Null until setList is called. getList and setList pass the same List reference, so edits
     * made through either side are shared.
     */
    private List<BetDetailItem> list;
    private int proportion;
    private int status;

    /**
     * A static nested class, so items can be created and serialized without an enclosing
     * BetDetail2 instance.
     */
    public static class BetDetailItem implements Serializable {
        private double amt;
        private int confId;
        private int flowId;
        private int target;
        private int userId;

        public double getAmt() {
            return this.amt;
        }

        public int getConfId() {
            return this.confId;
        }

        public int getFlowId() {
            return this.flowId;
        }

        public int getTarget() {
            return this.target;
        }

        public int getUserId() {
            return this.userId;
        }

        public void setAmt(double amt) {
            this.amt = amt;
        }

        public void setConfId(int confId) {
            this.confId = confId;
        }

        public void setFlowId(int flowId) {
            this.flowId = flowId;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public double getAmt() {
        return this.amt;
    }

    public String getDetails() {
        return this.details;
    }

    public List<BetDetailItem> getList() {
        return this.list;
    }

    public int getProportion() {
        return this.proportion;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setList(List<BetDetailItem> list) {
        this.list = list;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
