/*
 * Describes one game entry for listing: names, pictures, jackpot and player-count text, numeric
 * flags and a sequence number, with a getter and setter for each private field. It implements
 * Comparable, so lists of entries can be sorted by seq with Collections.sort or List.sort. It also
 * adds a public isHeader flag that the accessors do not touch.
 */
package com.melnofen.android.model;

import java.io.Serializable;

public class GameInfo2 implements Serializable, Comparable<GameInfo2> {
    /**
     * A public field outside the getter and setter scheme that starts as false. compareTo does not
     * read it, so header entries sort only by their seq, like any other entry.
     */
    public boolean isHeader = false;

    private String brief;
    private String demoId;
    /**
     * gameId is a String here, while ActivityReward and GameBanner keep gameId as an int, so
     * matching these types against each other needs a conversion.
     */
    private String gameId;
    private String gameMode;
    private String gameTypeForClient;
    /**
     * hotGame, isNew, isPick and isThird are ints, not booleans. They default to 0, and this class
     * reads no meaning into any other value.
     */
    private int hotGame;
    private int isNew;
    private int isPick;
    private int isThird;
    /**
     * jackpot and playerNum are Strings, so any numeric use needs parsing by the caller, and both
     * stay null until set.
     */
    private String jackpot;
    private int jackpotType;
    private String marqueeIcon;
    private String name;
    private int newGameTypeForClient;
    private String pickPicture;
    private String picture;
    private String playerNum;
    private String resource;
    /**
     * seq is the only field compareTo reads. It defaults to 0, so entries whose seq was never set
     * sort together.
     */
    private int seq;
    private String showName;
    private int status;
    private String superscript;
    private String tag;
    private int thirdChannel;

    public String getBrief() {
        return this.brief;
    }

    public String getDemoId() {
        return this.demoId;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getGameMode() {
        return this.gameMode;
    }

    public String getGameTypeForClient() {
        return this.gameTypeForClient;
    }

    public int getHotGame() {
        return this.hotGame;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public int getIsPick() {
        return this.isPick;
    }

    public int getIsThird() {
        return this.isThird;
    }

    public String getJackpot() {
        return this.jackpot;
    }

    public int getJackpotType() {
        return this.jackpotType;
    }

    public String getMarqueeIcon() {
        return this.marqueeIcon;
    }

    public String getName() {
        return this.name;
    }

    public int getNewGameTypeForClient() {
        return this.newGameTypeForClient;
    }

    public String getPickPicture() {
        return this.pickPicture;
    }

    public String getPicture() {
        return this.picture;
    }

    public String getPlayerNum() {
        return this.playerNum;
    }

    public String getResource() {
        return this.resource;
    }

    public int getSeq() {
        return this.seq;
    }

    public String getShowName() {
        return this.showName;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSuperscript() {
        return this.superscript;
    }

    public String getTag() {
        return this.tag;
    }

    public int getThirdChannel() {
        return this.thirdChannel;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDemoId(String demoId) {
        this.demoId = demoId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameTypeForClient(String gameTypeForClient) {
        this.gameTypeForClient = gameTypeForClient;
    }

    public void setHotGame(int hotGame) {
        this.hotGame = hotGame;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsPick(int isPick) {
        this.isPick = isPick;
    }

    public void setIsThird(int isThird) {
        this.isThird = isThird;
    }

    public void setJackpot(String jackpot) {
        this.jackpot = jackpot;
    }

    public void setJackpotType(int jackpotType) {
        this.jackpotType = jackpotType;
    }

    public void setMarqueeIcon(String marqueeIcon) {
        this.marqueeIcon = marqueeIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewGameTypeForClient(int newGameTypeForClient) {
        this.newGameTypeForClient = newGameTypeForClient;
    }

    public void setPickPicture(String pickPicture) {
        this.pickPicture = pickPicture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayerNum(String playerNum) {
        this.playerNum = playerNum;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThirdChannel(int thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    /**
     * Returns this seq minus the other entry's seq. For example, seq 3 against seq 7 gives -4, so
     * 3 comes first and the order is ascending. Equal seq values give 0, which leaves their order
     * to the stability of the sort. A null argument throws NullPointerException at getSeq.
     */
    @Override
    public int compareTo(GameInfo2 gameInfo2) {
        return getSeq() - gameInfo2.getSeq();
    }
}
