/*
 * Immutable bundle of the player's names, sex and QR code bytes, passed between components as a
 * Parcelable; the Parcel constructor reads the four fields in the same order writeToParcel writes
 * them.
 */
package com.bralevo.unified.dialogs.virtualcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the virtual card shows: the player's name and sex, and the QR code image bytes.
 */
public class VirtualCardData implements Parcelable {

    private final String firstName;
    private final String lastName;
    private final String sex;
    private final byte[] qrCodeBytes;

    public VirtualCardData(String firstName, String lastName, String sex, byte[] qrCodeBytes) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.sex = sex;
        this.qrCodeBytes = qrCodeBytes;
    }

    protected VirtualCardData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        sex = in.readString();
        // A null array written by writeByteArray comes back as null here.
        qrCodeBytes = in.createByteArray();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show in this object despite
     * the final field.
     */
    public byte[] getQrCodeBytes() {
        return qrCodeBytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(sex);
        dest.writeByteArray(qrCodeBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the name the Parcelable machinery looks up to rebuild instances.
     */
    public static final Creator<VirtualCardData> CREATOR = new Creator<VirtualCardData>() {
        @Override
        public VirtualCardData createFromParcel(Parcel in) {
            return new VirtualCardData(in);
        }

        @Override
        public VirtualCardData[] newArray(int size) {
            return new VirtualCardData[size];
        }
    };
}
