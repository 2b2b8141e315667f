/*
 * Gson fills each private field from the JSON key named in its @SerializedName. The class has
 * getters but no setters, so a parsed record is not changed through it.
 */
package com.bralevo.gameplatform.regulations.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the regulations list resource: the regulation type, the features it switches on
 * and the regulation settings sent to the game.
 */
public class RegulationRecord {

    @SerializedName("type")
    private RegulationType type;
    /**
     * When a key is missing from the JSON, these booleans stay false, so each feature is off
     * unless the resource switches it on.
     */
    @SerializedName("timeAndLossEnabled")
    private boolean timeAndLossEnabled;
    @SerializedName("realityCheckEnabled")
    private boolean realityCheckEnabled;
    @SerializedName("autoplayDialogEnabled")
    private boolean autoplayDialogEnabled;
    @SerializedName("panicButtonEnabled")
    private boolean panicButtonEnabled;
    /**
     * Stays null when the key is absent.
     */
    @SerializedName("regulationResponse")
    private RegulationResponse regulationResponse;

    public RegulationType getType() {
        return type;
    }

    public boolean isTimeAndLossEnabled() {
        return timeAndLossEnabled;
    }

    public boolean isRealityCheckEnabled() {
        return realityCheckEnabled;
    }

    public boolean isAutoplayDialogEnabled() {
        return autoplayDialogEnabled;
    }

    public boolean isPanicButtonEnabled() {
        return panicButtonEnabled;
    }

    public RegulationResponse getRegulationResponse() {
        return regulationResponse;
    }
}
