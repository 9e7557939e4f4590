package com.melnofen.android.bet.model;

/**
 * One row of the predictions lists: a tipster's prediction, a section title (strStartTitleString,
 * bIsTitleOpen) or a filter entry (iMenuType, iNumOfCount). The screens fill it from the server's maps.
 */
public class RecommendItem {

    public int iType;
    public int iMenuType;
    public int category;
    public int iNumOfCount;
    public int recommendId;
    public int iUserID;
    public int iFollowType;
    public int iWeight;
    public int iWinsInARow;
    public int iHotNum;
    public int iIssueStatus;
    public String strAvatar;
    public String strNickName;
    public String strWinningRate;
    public String strAmount;
    public String strDescrption;
    public String strBetTitle;
    public String strSportID;
    public String strSportName;
    public String strNoCommissionTag;
    public String strEventTime;
    public String strRemainingTimeInPeriod;
    public String strMatchStatusDescription;
    public String strStartTitleString;
    public double dTotalOdds;
    public double dTotalProfile;
    public boolean isFollowBet;
    public boolean bIsTitleOpen;
    public boolean bIsUserDetails;
    public boolean bIsSelfDetail;
}
