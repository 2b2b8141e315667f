/*
 * Maps selected player profile attributes to a numeric code, a name string and a reader for the
 * matching GetPlayerInfoData field. Each constant supplies all three through its own overrides of
 * the abstract methods, so adding an attribute means adding a constant with all three bodies.
 * allCodes collects the code of every constant in declaration order, and getValue lets a caller
 * pull each attribute from one data object by walking values(). The 20 constants cover every field
 * of GetPlayerInfoData except changeTimestamp, playerNetworkData and contactPreferences.
 */
package com.bralevo.middle.ums.message.data;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public enum PlayerInfo {

    /**
     * Name strings are literals not derived from the constant or field names, and their casing
     * varies (userName here, firstname and lastname below), so none can be computed from another.
     */
    USER_NAME {
        @Override
        public int getCode() {
            return 2;
        }

        @Override
        public String getName() {
            return "userName";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.username;
        }
    },
    /**
     * Codes are unrelated to declaration order: this constant is second but returns 21, while
     * CASINO_NAME, declared tenth, returns 1.
     */
    FIRST_NAME {

        @Override
        public int getCode() {
            return 21;
        }

        @Override
        public String getName() {
            return "firstname";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.firstName;
        }
    },
    LAST_NAME {

        @Override
        public int getCode() {
            return 24;
        }

        @Override
        public String getName() {
            return "lastname";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.lastName;
        }
    },
    TITLE {

        @Override
        public int getCode() {
            return 30;
        }

        @Override
        public String getName() {
            return "title";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.title;
        }
    },
    SEX {

        @Override
        public int getCode() {
            return 28;
        }

        @Override
        public String getName() {
            return "sex";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.sex;
        }
    },
    /**
     * Reads the one non-final field of GetPlayerInfoData, so the result reflects any reassignment
     * made after the data object was built.
     */
    ACTIVE_ID_TOKEN {

        @Override
        public int getCode() {
            return 164;
        }

        @Override
        public String getName() {
            return "activeIdToken";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.activeIdToken;
        }
    },
    COUNTRY_CODE {

        @Override
        public int getCode() {
            return 8;
        }

        @Override
        public String getName() {
            return "countrycode";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.countryCode;
        }
    },
    CITY {

        @Override
        public int getCode() {
            return 7;
        }

        @Override
        public String getName() {
            return "city";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.city;
        }
    },
    BIRTH_DATE {

        @Override
        public int getCode() {
            return 4;
        }

        @Override
        public String getName() {
            return "birthdate";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.birthDate;
        }
    },
    CASINO_NAME {

        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public String getName() {
            return "casinoName";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.casinoName;
        }
    },
    VIP_LEVEL {

        @Override
        public int getCode() {
            return 31;
        }

        @Override
        public String getName() {
            return "viplevel";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.vipLevel;
        }
    },
    CURRENCY {

        @Override
        public int getCode() {
            return 10;
        }

        @Override
        public String getName() {
            return "currency";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.currency;
        }
    },
    ADVERTISER {

        @Override
        public int getCode() {
            return 35;
        }

        @Override
        public String getName() {
            return "advertiser";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.advertiser;
        }
    },
    CLIENT_TYPE {

        @Override
        public int getCode() {
            return 37;
        }

        @Override
        public String getName() {
            return "clienttype";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.clientType;
        }
    },
    FROZEN {

        @Override
        public int getCode() {
            return 89;
        }

        @Override
        public String getName() {
            return "frozen";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.frozen;
        }
    },
    NO_BONUS {

        @Override
        public int getCode() {
            return 25;
        }

        @Override
        public String getName() {
            return "nobonus";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.noBonus;
        }
    },
    SIGNUP_DATE {

        @Override
        public int getCode() {
            return 46;
        }

        @Override
        public String getName() {
            return "signupDate";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.signupDate;
        }
    },
    SUSPENDED {

        @Override
        public int getCode() {
            return 104;
        }

        @Override
        public String getName() {
            return "suspended";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.suspended;
        }
    },
    WANT_MAIL {

        @Override
        public int getCode() {
            return 32;
        }

        @Override
        public String getName() {
            return "wantmail";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.wantMail;
        }
    },
    ZIP {

        @Override
        public int getCode() {
            return 34;
        }

        @Override
        public String getName() {
            return "zip";
        }

        @Override
        public String getValue(@NonNull GetPlayerInfoData data) {
            return data.zip;
        }
    };

    /**
     * Each constant currently returns a distinct code; allCodes does not check this, so a
     * duplicate added later would simply appear twice in its list.
     */
    public abstract int getCode();

    /**
     * Returns a fixed label for the attribute, separate from the Java constant name that name()
     * returns.
     */
    public abstract String getName();

    /**
     * Returns the raw field value with no conversion; it is null whenever that field was
     * constructed with null, and data itself must not be null or the field read throws
     * NullPointerException.
     */
    public abstract String getValue(@NonNull GetPlayerInfoData data);

    /**
     * Builds a list sized to the constant count and appends each code in declaration order, so it
     * holds 20 entries starting 2, 21, 24, 30, 28 and ending 104, 32, 34; a new ArrayList is
     * returned on every call, so callers may modify it without affecting later calls.
     */
    public static List<Integer> allCodes() {

        PlayerInfo[] playerInfos = PlayerInfo.values();
        List<Integer> infoList = new ArrayList<>(playerInfos.length);

        // values() returns constants in declaration order, so reordering the constants reorders
        // the resulting list.
        for (PlayerInfo playerInfo : playerInfos) {
            infoList.add(playerInfo.getCode());
        }

        return infoList;
    }
}
