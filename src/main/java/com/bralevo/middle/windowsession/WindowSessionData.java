/*
 * Holds the subscription choices of a UMS window session and is built through Builder. Each setter
 * stores one value and returns the builder for chaining, and createData copies the builder's field
 * values into a new instance. The lists are held as references, not copies, so the builder's
 * caller and the data share them.
 */
package com.bralevo.middle.windowsession;

import java.util.List;

/**
 * What a UMS window session subscribes to: the balance types, action types, player data codes and
 * bonus events it wants notifications about.
 */
public class WindowSessionData {

    private final String sessionId;
    private final String name;
    private final String gameType;
    private final List<String> subBalanceTypes;
    private final List<String> subActionTypes;
    private final List<Integer> subRequestedPlayerData;
    private final List<String> subBonusEvents;

    /**
     * Private, so instances come only from Builder.createData; each field takes the builder's
     * value at that moment.
     */
    private WindowSessionData(Builder builder) {
        this.sessionId = builder.sessionId;
        this.name = builder.name;
        this.gameType = builder.gameType;
        this.subBalanceTypes = builder.subBalanceTypes;
        this.subActionTypes = builder.subActionTypes;
        this.subRequestedPlayerData = builder.subRequestedPlayerData;
        this.subBonusEvents = builder.subBonusEvents;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

    public String getGameType() {
        return gameType;
    }

    /**
     * Returns the list given to the builder, or null if it was never set.
     */
    public List<String> getSubBalanceTypes() {
        return subBalanceTypes;
    }

    public List<String> getSubActionTypes() {
        return subActionTypes;
    }

    public List<Integer> getSubRequestedPlayerData() {
        return subRequestedPlayerData;
    }

    public List<String> getSubBonusEvents() {
        return subBonusEvents;
    }

    /**
     * Any field not set stays null in the built data.
     */
    public static class Builder {
        private String sessionId;
        private String name;
        private String gameType;
        private List<String> subBalanceTypes;
        private List<String> subActionTypes;
        private List<Integer> subRequestedPlayerData;
        private List<String> subBonusEvents;

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSubBalanceTypes(List<String> subBalanceTypes) {
            this.subBalanceTypes = subBalanceTypes;
            return this;
        }

        public Builder setSubActionTypes(List<String> subActionTypes) {
            this.subActionTypes = subActionTypes;
            return this;
        }

        /**
         * Each call makes a new instance, so later setter calls do not change data already built,
         * though the lists themselves stay shared.
         */
        public WindowSessionData createData() {
            return new WindowSessionData(this);
        }
    }
}
