package com.bralevo.unified.game.gameswheel;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

/**
 * A game on the wheel: its id, name, icon address and, while it is visible, its loaded icon.
 */
public class WheelGameItem {

    private final String id;
    private final String name;
    private final Uri iconUri;
    private BitmapDrawable icon;

    public WheelGameItem(String id, String name, Uri iconUri) {
        this.id = id;
        this.name = name;
        this.iconUri = iconUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public BitmapDrawable getIcon() {
        return icon;
    }

    public void setIcon(BitmapDrawable icon) {
        this.icon = icon;
    }
}
