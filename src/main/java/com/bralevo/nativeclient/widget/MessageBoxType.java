/*
 * Maps a message type to its marker string and its icon resource. getType compares its argument
 * with the markers of WARNING and ERROR and returns INFO for anything else. Example: "{err}" gives
 * ERROR and "xyz" gives INFO. str must be non-null.
 */
package com.bralevo.nativeclient.widget;

import com.bralevo.nativeclient.commons.R;

public enum MessageBoxType {

    INFO("{info}", R.drawable.info),
    ERROR("{err}", R.drawable.error),
    WARNING("{warn}", R.drawable.warning);

    private final String displayType;
    private final int iconResId;

    private MessageBoxType(String displayType, int iconResId) {
        this.displayType = displayType;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public String toString() {
        // getType relies on this returning the marker string rather than the constant name.
        return displayType;
    }

    public static MessageBoxType getType(String str) {
        return str.equals(WARNING.toString()) ? WARNING : str.equals(ERROR.toString()) ? ERROR : INFO;
    }
}
