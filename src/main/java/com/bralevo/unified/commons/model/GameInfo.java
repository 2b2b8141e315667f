/*
 * Holds one game's identity and lobby data and moves it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: id, categories, engine type, jackpot id, filter. A subclass must therefore read and write
 * its own fields after calling the super versions. Equality and hashing rest on the id alone, so
 * collections treat two entries with the same id as one game whatever their categories or filter.
 */
package com.bralevo.unified.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.FilteredItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base game entry: id, categories, engine, jackpot and filter. Parcelled in that order so
 * subclasses can append their own fields.
 */
public class GameInfo implements Parcelable, FilteredItem {
    protected String id;
    protected List<String> categories;
    protected int engineType;
    protected String jackpotId;
    protected Filter filter;

    public GameInfo() {
    }

    protected GameInfo(Parcel in) {
        id = in.readString();
        // Null is read back as null, because writeStringList of null writes a marker that
        // createStringArrayList turns into null.
        categories = in.createStringArrayList();
        engineType = in.readInt();
        jackpotId = in.readString();
        filter = in.readParcelable(Filter.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * Records that the category lists this game.
     */
    public void addCategory(String categoryId) {
        // The list is created lazily, and a repeated id is ignored: adding "slots" twice leaves
        // one entry.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        if (!categories.contains(categoryId)) {
            categories.add(categoryId);
        }
    }

    public int getEngineType() {
        return engineType;
    }

    public String getJackpotId() {
        return jackpotId;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(categories == null ? null : new ArrayList<>(categories));
        dest.writeInt(engineType);
        dest.writeString(jackpotId);
        dest.writeParcelable(filter, flags);
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        public GameInfo createFromParcel(Parcel in) {
            return new GameInfo(in);
        }

        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };

    /**
     * Games are the same game when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets a subclass instance equal a plain GameInfo with the same id,
        // and two games with null ids are equal.
        if (!(o instanceof GameInfo)) return false;
        GameInfo other = (GameInfo) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
