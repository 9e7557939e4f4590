package com.melnofen.android.model;

/**
 * A casino game as the game list gives it: its id and the address of its files.
 */
public class GameInfo {

    private int gameId;
    private String resource;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
