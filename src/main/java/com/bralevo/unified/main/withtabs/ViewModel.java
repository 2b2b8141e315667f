/*
 * Keeps the category tabs and the selected tab index in a Parcel. The list is written as one Gson
 * JSON string and read back with a TypeToken, then the index follows.
 */
package com.bralevo.unified.main.withtabs;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.middle.model.Category;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs state of the main screen kept across recreation: the category tabs and the selected one.
 * Categories travel as their JSON form.
 */
public class ViewModel implements Parcelable {

    List<Category> categories = new ArrayList<>();
    int selectedTab;

    public ViewModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: the JSON string, then the index.
     */
    protected ViewModel(Parcel in) {
        String json = in.readString();
        // The TypeToken keeps the element type, which a plain List.class would lose to erasure, so
        // the items come back as Category objects.
        List<Category> restored = json != null
                ? new Gson().<List<Category>>fromJson(json, new TypeToken<List<Category>>() {
                }.getType())
                : null;
        // A null result turns into an empty list, so categories is never null after restoring.
        categories = restored != null ? restored : new ArrayList<Category>();
        selectedTab = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty list is written as "[]", which reads back as an empty list.
        dest.writeString(new Gson().toJson(categories));
        dest.writeInt(selectedTab);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ViewModel> CREATOR = new Creator<ViewModel>() {
        @Override
        public ViewModel createFromParcel(Parcel in) {
            return new ViewModel(in);
        }

        @Override
        public ViewModel[] newArray(int size) {
            return new ViewModel[size];
        }
    };
}
