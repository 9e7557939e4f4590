package com.melnofen.android.bet.model;

/**
 * A tipster's avatar in the predictions strip: id, name, picture, badge count and red point,
 * win streak and amount won. type tells the strip's two kinds of entry apart.
 */
public class AvatarItem {

    public int id;
    public int type;
    public String userAlias;
    public String headPortrait;
    public int iNum;
    public boolean isShowRedPoint;
    public int streakAmount;
    public double winAmount;
}
