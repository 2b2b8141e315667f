/*
 * Holds one player profile record, with every value kept as a String except two lists. The
 * constructor assigns each argument unchanged, and any of them may be null. PlayerInfo reads the
 * String fields through its getValue overrides, while changeTimestamp and the two lists are not
 * read there. toString renders the whole record as JSON.
 */
package com.bralevo.middle.ums.message.data;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GetPlayerInfoData {

    @SerializedName("changeTimestamp")
    public final String changeTimestamp;

    /**
     * The list reference is stored as given, so if the caller later modifies its list, this object
     * sees the change too.
     */
    @SerializedName("playerNetworkData")
    public final List<String> playerNetworkData;

    @SerializedName("contactPreferences")
    public final List<ContactChannelSetting> contactPreferences;

    @SerializedName("casinoName")
    public final String casinoName;

    @SerializedName("username")
    public final String username;

    @SerializedName("birthDate")
    public final String birthDate;

    @SerializedName("city")
    public final String city;

    @SerializedName("countryCode")
    public final String countryCode;

    @SerializedName("currency")
    public final String currency;

    @SerializedName("title")
    public final String title;

    @SerializedName("firstName")
    public final String firstName;

    @SerializedName("lastName")
    public final String lastName;

    /**
     * noBonus, frozen, suspended and wantMail are stored as raw Strings with no parsing or
     * validation, so any reader has to interpret them itself.
     */
    @SerializedName("noBonus")
    public final String noBonus;

    @SerializedName("sex")
    public final String sex;

    /**
     * The only field not declared final, so it can be reassigned after construction;
     * PlayerInfo.ACTIVE_ID_TOKEN reads whatever value it holds at call time.
     */
    @SerializedName("activeIdToken")
    public String activeIdToken;

    @SerializedName("vipLevel")
    public final String vipLevel;

    @SerializedName("wantMail")
    public final String wantMail;

    @SerializedName("zip")
    public final String zip;

    @SerializedName("advertiser")
    public final String advertiser;

    @SerializedName("clientType")
    public final String clientType;

    @SerializedName("signupDate")
    public final String signupDate;

    @SerializedName("frozen")
    public final String frozen;

    @SerializedName("suspended")
    public final String suspended;

    /**
     * Nothing is checked or defaulted here, so a null argument leaves the matching field null, and
     * PlayerInfo.getValue then returns null for that attribute.
     */
    public GetPlayerInfoData(@Nullable String changeTimestamp,
                             @Nullable List<String> playerNetworkData,
                             @Nullable List<ContactChannelSetting> contactPreferences,
                             @Nullable String casinoName,
                             @Nullable String username,
                             @Nullable String birthDate,
                             @Nullable String city,
                             @Nullable String countryCode,
                             @Nullable String currency,
                             @Nullable String title,
                             @Nullable String firstName,
                             @Nullable String lastName,
                             @Nullable String noBonus,
                             @Nullable String sex,
                             @Nullable String activeIdToken,
                             @Nullable String vipLevel,
                             @Nullable String wantMail,
                             @Nullable String zip,
                             @Nullable String advertiser,
                             @Nullable String clientType,
                             @Nullable String signupDate,
                             @Nullable String frozen,
                             @Nullable String suspended) {

        this.changeTimestamp = changeTimestamp;
        this.playerNetworkData = playerNetworkData;
        this.contactPreferences = contactPreferences;
        this.casinoName = casinoName;
        this.username = username;
        this.birthDate = birthDate;
        this.city = city;
        this.countryCode = countryCode;
        this.currency = currency;
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.noBonus = noBonus;
        this.sex = sex;
        this.activeIdToken = activeIdToken;
        this.vipLevel = vipLevel;
        this.wantMail = wantMail;
        this.zip = zip;
        this.advertiser = advertiser;
        this.clientType = clientType;
        this.signupDate = signupDate;
        this.frozen = frozen;
        this.suspended = suspended;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes the fields under their SerializedName
        // keys; Gson omits null fields by default, so a record with only username set prints as a
        // JSON object with that single key.
        return new Gson().toJson(this);
    }
}
