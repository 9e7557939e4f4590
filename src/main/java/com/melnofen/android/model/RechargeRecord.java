/*
 * Models a recharge record as a total amount, two status codes and a list of RechargeDetail
 * entries, each carrying an amount and ids. The shape follows BetDetail2, with rechargeStatus in
 * place of its details text and proportion.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.List;

public class RechargeRecord implements Serializable {
    private double amt;
    /**
     * Null until setList runs, and the getter returns the stored reference itself.
     */
    private List<RechargeDetail> list;
    /**
     * rechargeStatus and status are separate ints, both 0 by default, and this class does not link
     * them.
     */
    private int rechargeStatus;
    private int status;

    /**
     * A static nested class with the same five fields as BetDetail2.BetDetailItem. It is a
     * distinct type, so a list of one cannot be assigned to the other.
     */
    public static class RechargeDetail implements Serializable {
        private double amt;
        private int confId;
        private int flowId;
        private int target;
        private int userId;         // 用户ID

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

    public List<RechargeDetail> getList() {
        return this.list;
    }

    public int getRechargeStatus() {
        return this.rechargeStatus;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public void setList(List<RechargeDetail> list) {
        this.list = list;
    }

    public void setRechargeStatus(int rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
