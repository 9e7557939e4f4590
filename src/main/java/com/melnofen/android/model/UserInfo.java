package com.melnofen.android.model;

/**
 * The logged-in user, as the server sends it and as UserUtils keeps it (fastjson, pref "userInfo").
 * balance is the amount as text; cts is the account creation time in milliseconds, as text.
 * gender is -1 when unset, 0 for male.
 */
public class UserInfo {

    public int userId;
    public String token;
    public String username;
    public String nickname;
    public String firstName;
    public String lastName;
    public String email;
    public int gender = -1;
    public String birthday;
    public String bvn;
    public boolean bvnVerified;
    public String country;
    public String balance;
    public String cts;
    public boolean deposited;
    public String firstDepositBonus;
    public float couponTotalAmount;
    public boolean containsDiscount;
    public int lotteryChance;
    public int kycRequired;
    public int kycPassV1;
    public boolean existBets;
    public boolean automaticPredict;
    public boolean booleanRecommend;
    public String facebookId;
    /** Betradar ids of the matches the user has bet on (the match reminder needs one). */
    public java.util.ArrayList<String> eventIds;
}
