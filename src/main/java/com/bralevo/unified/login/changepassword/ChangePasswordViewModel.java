/*
 * Carries the change password form's loading state, general error text and the three per-field
 * error flags. writeToParcel and the Parcel constructor handle the fields in the same order, which
 * lets the state outlive recreation.
 */
package com.bralevo.unified.login.changepassword;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the change password form that survives recreation.
 */
public class ChangePasswordViewModel implements Parcelable {

    boolean isLoading;
    /**
     * Starts as an empty string, which the form treats as no error.
     */
    String error = "";
    boolean isOldPasswordError;
    boolean isNewPasswordError;
    boolean isReEnterPasswordError;

    public ChangePasswordViewModel() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a changed order mixes up
     * the flags.
     */
    protected ChangePasswordViewModel(Parcel in) {
        isLoading = in.readInt() != 0;
        error = in.readString();
        isOldPasswordError = in.readInt() != 0;
        isNewPasswordError = in.readInt() != 0;
        isReEnterPasswordError = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as 1 or 0, and any non-zero value reads back as true.
        dest.writeInt(isLoading ? 1 : 0);
        dest.writeString(error);
        dest.writeInt(isOldPasswordError ? 1 : 0);
        dest.writeInt(isNewPasswordError ? 1 : 0);
        dest.writeInt(isReEnterPasswordError ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChangePasswordViewModel> CREATOR = new Creator<ChangePasswordViewModel>() {
        @Override
        public ChangePasswordViewModel createFromParcel(Parcel in) {
            return new ChangePasswordViewModel(in);
        }

        @Override
        public ChangePasswordViewModel[] newArray(int size) {
            return new ChangePasswordViewModel[size];
        }
    };
}
