/*
 * Parcelable bonus notification holding a message and a flag that tells whether the user must
 * confirm it, alongside the dialog id kept by the superclass.
 */
package com.bralevo.middle.windowsession;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

public class BonusNotification extends WindowSessionNotification {

    /**
     * Android uses this to rebuild instances from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<BonusNotification> CREATOR =
            new Parcelable.Creator<BonusNotification>() {
                @Override
                public BonusNotification createFromParcel(final Parcel in) {
                    return new BonusNotification(in);
                }

                @Override
                public BonusNotification[] newArray(final int size) {
                    return new BonusNotification[size];
                }
            };
    private String message;
    private boolean needConfirmation;

    BonusNotification(final String dialogId, final boolean needConfirmation, final String message) {
        super(dialogId);
        this.message = message;
        this.needConfirmation = needConfirmation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNeedConfirmation() {
        return needConfirmation;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The flag is written as an int, 1 or 0, and is read back as true only for 1.
        dest.writeInt(needConfirmation ? 1 : 0);
        dest.writeString(message);
    }

    /**
     * Reads must follow the write order in writeToParcel: superclass fields first, then the flag,
     * then the message.
     */
    private BonusNotification(final Parcel in) {
        super(in);
        needConfirmation = in.readInt() == 1;
        message = in.readString();
    }
}
