/*
 * Game tour data that can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order (id, name, description, image, then the
 * game list), because a Parcel is read back in the order it was written. The no-argument
 * constructor leaves every field null.
 */
package com.bralevo.unified.commons.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A configured game tour: its id, texts, image and the game ids it suggests, in order.
 */
public class GameTourModel implements Parcelable {

    private String id;
    private String name;
    private String description;
    private String image;
    private List<String> suggestedGames;

    public GameTourModel() {
    }

    protected GameTourModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        suggestedGames = in.createStringArrayList();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<String> getSuggestedGames() {
        // Never returns null: a missing list is replaced by a new empty list. That list is not
        // stored, so adding to it changes nothing in the model.
        return suggestedGames != null ? suggestedGames : new ArrayList<String>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeStringList(suggestedGames);
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which must be public, static,
     * final and named CREATOR.
     */
    public static final Creator<GameTourModel> CREATOR = new Creator<GameTourModel>() {
        @Override
        public GameTourModel createFromParcel(Parcel in) {
            return new GameTourModel(in);
        }

        @Override
        public GameTourModel[] newArray(int size) {
            return new GameTourModel[size];
        }
    };
}
