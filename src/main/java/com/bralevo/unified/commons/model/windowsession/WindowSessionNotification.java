/*
 * Wraps a single dialog id so it can be passed between components in a Parcel, with BUNDLE_KEY as
 * the shared key string.
 */
package com.bralevo.unified.commons.model.windowsession;

import android.os.Parcel;
import android.os.Parcelable;

public class WindowSessionNotification implements Parcelable {

    public static String BUNDLE_KEY = "WindowSessionNotification";

    private String dialogId;

    public WindowSessionNotification(String dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Reads the one string written by writeToParcel; a null id written there comes back as null.
     */
    public WindowSessionNotification(Parcel in) {
        dialogId = in.readString();
    }

    public String getDialogId() {
        return dialogId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialogId);
    }

    public static final Creator<WindowSessionNotification> CREATOR = new Creator<WindowSessionNotification>() {
        @Override
        public WindowSessionNotification createFromParcel(Parcel in) {
            return new WindowSessionNotification(in);
        }

        @Override
        public WindowSessionNotification[] newArray(int size) {
            return new WindowSessionNotification[size];
        }
    };
}
