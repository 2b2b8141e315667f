/*
 * Carries the regulation settings returned for a game: autoplay options, feature switches, a
 * minimum spin duration and currency formatting. It also holds currency and help text, which are
 * set after construction. Gson maps the annotated fields from their JSON keys, and toString turns
 * the whole object back into JSON.
 */
package com.bralevo.gameplatform.regulations.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class RegulationResponse {

    /**
     * A final field with a constant initializer, so getClassifier always returns this literal.
     * Gson still includes it under the key classifier when serializing.
     */
    private final String classifier = "IGetRegulationsResponse";

    @SerializedName("autoplay")
    private final int[] autoplay;
    @SerializedName("autospin")
    private final boolean autospin;
    @SerializedName("confirmDialog")
    private final boolean confirmDialog;
    @SerializedName("marvelJackpot")
    private final boolean marvelJackpot;
    @SerializedName("spinStopDisabled")
    private final boolean spinStopDisabled;
    @SerializedName("untilFeature")
    private final boolean untilFeature;
    @SerializedName("turboMode")
    private final boolean turboMode;
    @SerializedName("min_spin_duration")
    private final long minSpinDuration;
    @SerializedName("currencyFormat")
    private final CurrencyFormat currencyFormat;

    /**
     * Not annotated, so Gson uses the field names currency and helpRegulations as keys. Both stay
     * null until their setters run or JSON supplies them.
     */
    private String currency;

    private String helpRegulations;

    public RegulationResponse(int[] autoplay, boolean autospin, boolean confirmDialog, boolean marvelJackpot, boolean spinStopDisabled, boolean untilFeature, boolean turboMode, long minSpinDuration, CurrencyFormat currencyFormat) {
        this.autoplay = autoplay;
        this.autospin = autospin;
        this.confirmDialog = confirmDialog;
        this.marvelJackpot = marvelJackpot;
        this.spinStopDisabled = spinStopDisabled;
        this.untilFeature = untilFeature;
        this.turboMode = turboMode;
        this.minSpinDuration = minSpinDuration;
        this.currencyFormat = currencyFormat;
    }

    public String getClassifier() {
        return classifier;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this response.
     */
    public int[] getAutoplay() {
        return autoplay;
    }

    public boolean isAutospin() {
        return autospin;
    }

    public boolean isConfirmDialog() {
        return confirmDialog;
    }

    public boolean isMarvelJackpot() {
        return marvelJackpot;
    }

    public boolean isSpinStopDisabled() {
        return spinStopDisabled;
    }

    public boolean isUntilFeature() {
        return untilFeature;
    }

    public boolean isTurboMode() {
        return turboMode;
    }

    public long getMinSpinDuration() {
        return minSpinDuration;
    }

    public CurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHelpRegulations() {
        return helpRegulations;
    }

    public void setHelpRegulations(String helpRegulations) {
        this.helpRegulations = helpRegulations;
    }

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }

}
