/*
 * Serializable record of a sangam bid: the sangam value, its points and its game type, all
 * strings. The only constructor sets all three, and the setters allow later changes.
 */
package com.mb.mbgames.model;

import java.io.Serializable;

public class SangamInfo implements Serializable {
    /**
     * Package-private like the other fields, so same-package code can bypass the setters.
     */
    String sangam;
    String sangamPoints;
    String gameType;

    public SangamInfo(String sangam, String sangamPoints, String gameType) {
        this.sangam = sangam;
        this.sangamPoints = sangamPoints;
        this.gameType = gameType;
    }

    public String getSangam() {
        return sangam;
    }

    public void setSangam(String sangam) {
        this.sangam = sangam;
    }

    public String getSangamPoints() {
        return sangamPoints;
    }

    public void setSangamPoints(String sangamPoints) {
        this.sangamPoints = sangamPoints;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
