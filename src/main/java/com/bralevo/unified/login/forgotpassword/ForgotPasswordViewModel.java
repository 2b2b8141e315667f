/*
 * Carries both forms' state through recreation: loading, each form's error text and field error
 * flags, and the date picked for each form. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The two dates go through writeDate and readDate, which turn null
 * into -1 and back.
 */
package com.bralevo.unified.login.forgotpassword;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * State of the forgot password and restore user name forms that survives recreation.
 */
public class ForgotPasswordViewModel implements Parcelable {

    boolean isLoading;
    /**
     * Both error texts start empty, which means no error.
     */
    String restorePasswordError = "";
    boolean isUserNameError;
    boolean isDateOfBirthError;
    boolean isEmailError;
    String restoreUsernameError = "";
    boolean isRestoreUsernameEmailError;
    boolean isRestoreUsernameDateOfBirthError;
    /**
     * Date picked for the forgot password form; restoreUserNameDate is the restore user name
     * form's own date, so the two forms never share one.
     */
    Date date;
    Date restoreUserNameDate;

    public ForgotPasswordViewModel() {
    }

    /**
     * The order must match writeToParcel exactly; the two dates come last, date first.
     */
    protected ForgotPasswordViewModel(Parcel in) {
        isLoading = in.readInt() != 0;
        restorePasswordError = in.readString();
        isUserNameError = in.readInt() != 0;
        isDateOfBirthError = in.readInt() != 0;
        isEmailError = in.readInt() != 0;
        restoreUsernameError = in.readString();
        isRestoreUsernameEmailError = in.readInt() != 0;
        isRestoreUsernameDateOfBirthError = in.readInt() != 0;
        date = readDate(in);
        restoreUserNameDate = readDate(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLoading ? 1 : 0);
        dest.writeString(restorePasswordError);
        dest.writeInt(isUserNameError ? 1 : 0);
        dest.writeInt(isDateOfBirthError ? 1 : 0);
        dest.writeInt(isEmailError ? 1 : 0);
        dest.writeString(restoreUsernameError);
        dest.writeInt(isRestoreUsernameEmailError ? 1 : 0);
        dest.writeInt(isRestoreUsernameDateOfBirthError ? 1 : 0);
        writeDate(dest, date);
        writeDate(dest, restoreUserNameDate);
    }

    /**
     * A missing date travels as -1.
     */
    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date != null ? date.getTime() : -1L);
    }

    private static Date readDate(Parcel in) {
        // Example: an unset date is written as -1 and read back as null, while a set date's epoch
        // milliseconds make a new Date.
        long time = in.readLong();
        return time != -1L ? new Date(time) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForgotPasswordViewModel> CREATOR = new Creator<ForgotPasswordViewModel>() {
        @Override
        public ForgotPasswordViewModel createFromParcel(Parcel in) {
            return new ForgotPasswordViewModel(in);
        }

        @Override
        public ForgotPasswordViewModel[] newArray(int size) {
            return new ForgotPasswordViewModel[size];
        }
    };
}
