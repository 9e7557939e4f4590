/*
 * Serializable data model for one recommendation entry: two counters, an int focus flag and a
 * nested RecommendUser, with the remaining fields typed Object. Accessors store and return values
 * directly, with no validation or copying, so unset fields stay null or 0.
 */
package com.melnofen.android.bet.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the fields, so any field change breaks
 * reading instances serialized before it.
 */
public class Recommendation implements Serializable {


    /**
     * Object fields accept any value; serializing the entry works only if what they hold at that
     * moment is Serializable, and readers must check the type before casting.
     */
    private Object recommend;
    private int recommendNum;
    private int fireNum;
    /**
     * Null until set, so callers must check it before reading the user's fields.
     */
    private RecommendUser recommendUser;
    private Object deadLine;
    private Object matchVoList;
    private Object matchResultVos;
    private Object matchStatus;
    /**
     * Stored as an int rather than a boolean, so any int value is accepted; it defaults to 0.
     */
    private int isFocus;

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public int getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    public int getFireNum() {
        return fireNum;
    }

    public void setFireNum(int fireNum) {
        this.fireNum = fireNum;
    }

    public RecommendUser getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(RecommendUser recommendUser) {
        this.recommendUser = recommendUser;
    }

    public Object getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(Object deadLine) {
        this.deadLine = deadLine;
    }

    public Object getMatchVoList() {
        return matchVoList;
    }

    public void setMatchVoList(Object matchVoList) {
        this.matchVoList = matchVoList;
    }

    public Object getMatchResultVos() {
        return matchResultVos;
    }

    public void setMatchResultVos(Object matchResultVos) {
        this.matchResultVos = matchResultVos;
    }

    public Object getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(Object matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * Nested holder of the recommending user's profile and statistics; fields are set one by one
     * with no checks between them.
     */
    public static class RecommendUser implements Serializable {

        private int id;
        private String userAlias;
        private String phone;
        private String headPortrait;
        private int fansAmount;
        private int winStreakAmount;
        /**
         * Kept as a String, not a number, so any numeric use needs parsing by the caller, which
         * fails on non-numeric text.
         */
        private String winProbability;
        private String selfAccount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserAlias() {
            return userAlias;
        }

        public void setUserAlias(String userAlias) {
            this.userAlias = userAlias;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public int getFansAmount() {
            return fansAmount;
        }

        public void setFansAmount(int fansAmount) {
            this.fansAmount = fansAmount;
        }

        public int getWinStreakAmount() {
            return winStreakAmount;
        }

        public void setWinStreakAmount(int winStreakAmount) {
            this.winStreakAmount = winStreakAmount;
        }

        public String getWinProbability() {
            return winProbability;
        }

        public void setWinProbability(String winProbability) {
            this.winProbability = winProbability;
        }

        public String getSelfAccount() {
            return selfAccount;
        }

        public void setSelfAccount(String selfAccount) {
            this.selfAccount = selfAccount;
        }
    }
}
