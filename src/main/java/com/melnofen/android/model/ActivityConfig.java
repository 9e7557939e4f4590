/*
 * Holds activity placement configuration as one ActivityPlacements object that groups lists of
 * ActivityItem by the slot they fill: banners, capsule images for the betting, order detail and
 * withdrawal screens, deposit tips, join-now, home-page tips, general tips and order detail tips.
 * Every member is a plain getter or setter with no checks or copying, so each list is null until
 * set and callers share the stored list. Both classes implement Serializable, so the whole tree
 * can be written with Java serialization.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动配置信息
 */
public class ActivityConfig implements Serializable {
    /**
     * Null until setActivitys is called. ActivityPlacements is a non-static inner class, so each
     * instance needs an enclosing ActivityConfig to be created, holds a reference to it, and
     * writes it along when serialized.
     */
    private ActivityPlacements activitys;

    /**
     * Returns the stored object itself, so changes made through it show in this config.
     */
    public ActivityPlacements getActivitys() {
        return activitys;
    }

    public void setActivitys(ActivityPlacements activitys) {
        this.activitys = activitys;
    }

    /**
     * 广告位信息
     */
    public class ActivityPlacements implements Serializable {
        public ArrayList<ActivityItem> getBanner() {
            return banner;
        }

        public void setBanner(ArrayList<ActivityItem> banner) {
            this.banner = banner;
        }

        public ArrayList<ActivityItem> getCapsule() {
            return capsule;
        }

        public void setCapsule(ArrayList<ActivityItem> capsule) {
            this.capsule = capsule;
        }

        public ArrayList<ActivityItem> getOrderCapsule() {
            return orderCapsule;
        }

        public void setOrderCapsule(ArrayList<ActivityItem> orderCapsule) {
            this.orderCapsule = orderCapsule;
        }

        public ArrayList<ActivityItem> getOrderDetailCapsule() {
            return orderDetailCapsule;
        }

        public void setOrderDetailCapsule(ArrayList<ActivityItem> orderDetailCapsule) {
            this.orderDetailCapsule = orderDetailCapsule;
        }

        public ArrayList<ActivityItem> getWithdrawCapsule() {
            return withdrawCapsule;
        }

        public void setWithdrawCapsule(ArrayList<ActivityItem> withdrawCapsule) {
            this.withdrawCapsule = withdrawCapsule;
        }

        public ArrayList<ActivityItem> getDepositTips() {
            return depositTips;
        }

        public void setDepositTips(ArrayList<ActivityItem> depositTips) {
            this.depositTips = depositTips;
        }

        public ArrayList<ActivityItem> getJoinNow() {
            return joinNow;
        }

        public void setJoinNow(ArrayList<ActivityItem> joinNow) {
            this.joinNow = joinNow;
        }

        public ArrayList<ActivityItem> getIndex() {
            return index;
        }

        public void setIndex(ArrayList<ActivityItem> index) {
            this.index = index;
        }

        public ArrayList<ActivityItem> getTips() {
            return tips;
        }

        public void setTips(ArrayList<ActivityItem> tips) {
            this.tips = tips;
        }

        public ArrayList<ActivityItem> getOrderDetailTips() {
            return orderDetailTips;
        }

        public void setOrderDetailTips(ArrayList<ActivityItem> orderDetailTips) {
            this.orderDetailTips = orderDetailTips;
        }

        /**
         * Banner list; like every list here it starts null, so readers must check before
         * iterating.
         */
        private ArrayList<ActivityItem> banner;

        /**
         * 胶囊图
         */
        private ArrayList<ActivityItem> capsule;

        /**
         * 下注活动胶囊图
         */
        private ArrayList<ActivityItem> orderCapsule;

        /**
         * 下注活动详情胶囊图
         */
        private ArrayList<ActivityItem> orderDetailCapsule;

        /**
         * 提款活动胶囊图
         */
        private ArrayList<ActivityItem> withdrawCapsule;
        /**
         * 充值活动图
         */
        private ArrayList<ActivityItem> depositTips;

        /**
         * Join-now entries, stored and returned as given with no copy.
         */
        private ArrayList<ActivityItem> joinNow;

        /**
         * 首页tips
         */
        private ArrayList<ActivityItem> index;

        /**
         * General tips list, kept apart from the home-page index tips and the order detail tips.
         */
        private ArrayList<ActivityItem> tips;
        /**
         * 订单详情tips
         */
        private ArrayList<ActivityItem> orderDetailTips;
    }


}
