/*
 * Holds one game's id, jackpot amount and online player count, all as strings with plain getters
 * and setters, so callers parse the numbers themselves.
 */
package com.melnofen.android.model;

import java.io.Serializable;

/**
 * Description:游戏在线人数，彩池金额
 */
public class GameOnlineInfoItemResponse implements Serializable {

    private String gameId;      //游戏ID

    private String jackpot;     //彩池金额

    private String playerNum;   //人数

    public String getGameId() {
        return gameId;
    }

    public String getJackpot() {
        return jackpot;
    }

    public String getPlayerNum() {
        return playerNum;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setJackpot(String jackpot) {
        this.jackpot = jackpot;
    }

    public void setPlayerNum(String playerNum) {
        this.playerNum = playerNum;
    }

    /**
     * Prints playerNum before jackpot, unlike the field order, and shows unset fields as null. For
     * example, gameId "7" with nothing else set gives GameOnlineInfoItemResponse{gameId='7',
     * playerNum='null', jackpot='null'}.
     */
    @Override
    public String toString() {
        return "GameOnlineInfoItemResponse{" +
                "gameId='" + gameId + '\'' +
                ", playerNum='" + playerNum + '\'' +
                ", jackpot='" + jackpot + '\'' +
                '}';
    }
}
