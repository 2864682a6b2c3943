/*
 * A plain mutable bean the caller fills before init. Each setter stores its argument as given,
 * with no checks, so anything left unset stays null for the strings, false for landS and 0 for the
 * positions.
 */
package com.drarefen.sdk.entry;

/**
 * What the channel hands the SDK at init: package and game ids, game name, orientation, the
 * floating ball's start position.
 */
public class BQIinitInfo {
    private String fromId;
    private String gameId;
    private String gameName;
    private boolean landS;
    /**
     * xLocation and yLocation hold the floating ball's start position as plain ints, and no range
     * is enforced here.
     */
    private int xLocation;
    private int yLocation;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public boolean isLandS() {
        return landS;
    }

    public void setLandS(boolean landS) {
        this.landS = landS;
    }

    public void setxLocation(int xLocation) {
        this.xLocation = xLocation;
    }

    public void setyLocation(int yLocation) {
        this.yLocation = yLocation;
    }
}
