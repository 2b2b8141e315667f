/*
 * Holds allow and block lists of languages and countries plus an allowed user state, filled from
 * JSON through the Gson field names and passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order: four string sets, then
 * the Visibility value. Sets travel as string lists and are rebuilt as HashSets, so null stays
 * null and element order is not kept. copy() gives new sets but shares the Visibility reference.
 */
package com.bralevo.unified.commons.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Filter implements Parcelable {
    @SerializedName("allowed_languages")
    private Set<String> allowedLanguages;
    @SerializedName("blocked_languages")
    private Set<String> blockedLanguages;
    @SerializedName("allowed_countries")
    private Set<String> allowedCountries;
    @SerializedName("blocked_countries")
    private Set<String> blockedCountries;
    @SerializedName("allowed_user_state")
    private Visibility allowedUserState;

    protected Filter() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put each set
     * into the wrong field.
     */
    protected Filter(Parcel in) {
        allowedLanguages = readStringSet(in);
        blockedLanguages = readStringSet(in);
        allowedCountries = readStringSet(in);
        blockedCountries = readStringSet(in);
        // writeSerializable only accepts a Serializable, so Visibility has to be one for this
        // round trip to compile and work.
        allowedUserState = (Visibility) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeStringSet(dest, allowedLanguages);
        writeStringSet(dest, blockedLanguages);
        writeStringSet(dest, allowedCountries);
        writeStringSet(dest, blockedCountries);
        dest.writeSerializable(allowedUserState);
    }

    private void writeStringSet(Parcel dest, Set<String> set) {
        // Parcel has no set writer, so the set is copied into a list; a null set is written as a
        // null list, which createStringArrayList turns back into null.
        dest.writeStringList(set == null ? null : new ArrayList<>(set));
    }

    private Set<String> readStringSet(Parcel in) {
        List<String> list = in.createStringArrayList();
        // No duplicates can appear because the source was a set, but iteration order of the
        // rebuilt set may differ from the sender's.
        return list == null ? null : new HashSet<>(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    /**
     * Returns the live set, so a caller that changes it changes this filter; use copy() for an
     * independent one.
     */
    public Set<String> getAllowedLanguages() {
        return allowedLanguages;
    }

    public Set<String> getBlockedLanguages() {
        return blockedLanguages;
    }

    public Set<String> getAllowedCountries() {
        return allowedCountries;
    }

    public Set<String> getBlockedCountries() {
        return blockedCountries;
    }

    public Visibility getAllowedUserState() {
        return allowedUserState;
    }

    /**
     * Each non-null set is copied, so edits to the copy's sets leave this filter untouched.
     */
    public Filter copy() {
        Filter filterCopy = new Filter();
        filterCopy.allowedLanguages = allowedLanguages == null ? null : new HashSet<>(allowedLanguages);
        filterCopy.blockedLanguages = blockedLanguages == null ? null : new HashSet<>(blockedLanguages);
        filterCopy.allowedCountries = allowedCountries == null ? null : new HashSet<>(allowedCountries);
        filterCopy.blockedCountries = blockedCountries == null ? null : new HashSet<>(blockedCountries);
        filterCopy.allowedUserState = allowedUserState;
        return filterCopy;
    }
}
