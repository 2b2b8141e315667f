/*
 * Class chosen for "navigation_view" typed elements, adding the navigation_position string. copy()
 * extends the base copy with that field, and newCopyInstance() makes the base create this
 * subclass.
 */
package com.bralevo.middle.model.config.lobby;

import com.google.gson.annotations.SerializedName;

public class NavigationSection extends Section {
    @SerializedName("navigation_position")
    private String navigationPosition;

    public String getNavigationPosition() {
        return navigationPosition;
    }

    @Override
    protected Section newCopyInstance() {
        return new NavigationSection();
    }

    @Override
    public NavigationSection copy() {
        NavigationSection result = (NavigationSection) super.copy();
        result.navigationPosition = navigationPosition;
        return result;
    }
}
