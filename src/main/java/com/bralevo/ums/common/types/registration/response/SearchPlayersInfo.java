package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

import java.util.List;

public class SearchPlayersInfo implements IInfo {

    /**
     * Nothing here ties resultCount to the size of foundPlayers; each is set on its own.
     */
    private Integer resultCount;
    /**
     * The list reference is kept as given and may be null.
     */
    private List<PlayerData> foundPlayers;

    /**
     * @return the resultCount
     */
    public Integer getResultCount() {
        return resultCount;
    }

    /**
     * @param resultCount
     *            the resultCount to set
     */
    public void setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * @return the foundPlayers
     */
    public List<PlayerData> getFoundPlayers() {
        return foundPlayers;
    }

    /**
     * @param foundPlayers
     *            the foundPlayers to set
     */
    public void setFoundPlayers(List<PlayerData> foundPlayers) {
        this.foundPlayers = foundPlayers;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the whole player list, so the output grows with the result count.
        return "SearchPlayersInfo [resultCount=" + resultCount + ", foundPlayers=" + foundPlayers + "]";
    }
}
