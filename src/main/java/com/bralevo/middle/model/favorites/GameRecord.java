package com.bralevo.middle.model.favorites;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * What the device keeps about one game: whether it is a favorite and since when, when it was
 * last played, and the bets per line last used, comma-separated.
 */
public class GameRecord extends RealmObject {
    @PrimaryKey
    private String gameId;
    private boolean isFavorite;
    private long favoritesChangeDate;
    private long lastPlayedDate;
    private String betsPerLine;

    public GameRecord() {
    }

    public GameRecord(String gameId, boolean isFavorite) {
        this.gameId = gameId;
        this.isFavorite = isFavorite;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavoritesChangeDate(long favoritesChangeDate) {
        this.favoritesChangeDate = favoritesChangeDate;
    }

    public long getLastPlayedDate() {
        return lastPlayedDate;
    }

    public void setLastPlayedDate(long lastPlayedDate) {
        this.lastPlayedDate = lastPlayedDate;
    }

    public String getBetsPerLine() {
        return betsPerLine;
    }

    public void setBetsPerLine(String betsPerLine) {
        this.betsPerLine = betsPerLine;
    }
}
