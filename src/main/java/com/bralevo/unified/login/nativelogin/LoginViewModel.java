/*
 * Holds the login form's progress flag, error text and per-field error flags, and flattens them
 * into a Parcel so the form can be restored after recreation.
 */
package com.bralevo.unified.login.nativelogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the login form that survives recreation: progress, error text and highlighted fields.
 */
public class LoginViewModel implements Parcelable {

    boolean isLoading;
    /**
     * Starts empty rather than null; a null written to the parcel comes back as null, because
     * writeString and readString both carry null.
     */
    String error = "";
    boolean isUserNameError;
    boolean isPasswordError;

    public LoginViewModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: loading, error, user name flag, password
     * flag. Any change to one method must be mirrored in the other, or the fields are restored
     * shifted.
     */
    protected LoginViewModel(Parcel in) {
        // Booleans travel as ints, 1 for true and 0 for false, so any nonzero value reads back as
        // true.
        isLoading = in.readInt() != 0;
        error = in.readString();
        isUserNameError = in.readInt() != 0;
        isPasswordError = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLoading ? 1 : 0);
        dest.writeString(error);
        dest.writeInt(isUserNameError ? 1 : 0);
        dest.writeInt(isPasswordError ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginViewModel> CREATOR = new Creator<LoginViewModel>() {
        @Override
        public LoginViewModel createFromParcel(Parcel in) {
            return new LoginViewModel(in);
        }

        @Override
        public LoginViewModel[] newArray(int size) {
            return new LoginViewModel[size];
        }
    };
}
