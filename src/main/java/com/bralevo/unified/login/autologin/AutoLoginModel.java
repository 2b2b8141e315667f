/*
 * Parcelable holder for the auto-login view model's single LoginState, so the fragment can save it
 * and restore it. The state is written and read as a Serializable, which works because Java enums
 * are serializable. An unset state travels as null and comes back as null.
 */
package com.bralevo.unified.login.autologin;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.middle.userservice.UserService;

import java.io.Serializable;

class AutoLoginModel implements AutoLoginContract.ViewModel, Parcelable {
    private UserService.LoginState loginState;

    AutoLoginModel() {
    }

    AutoLoginModel(Parcel in) {
        // readSerializable gives null when null was written, and the field then stays null, which
        // the presenter treats like LoggedOut.
        Serializable serializable = in.readSerializable();
        if (serializable != null) {
            loginState = (UserService.LoginState) serializable;
        }
    }

    public static final Creator<AutoLoginModel> CREATOR = new Creator<AutoLoginModel>() {
        @Override
        public AutoLoginModel createFromParcel(Parcel in) {
            return new AutoLoginModel(in);
        }

        @Override
        public AutoLoginModel[] newArray(int size) {
            return new AutoLoginModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(loginState);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling such as file descriptors, so no flags are
        // reported.
        return 0;
    }

    public UserService.LoginState getLoginState() {
        return loginState;
    }

    public void setLoginState(UserService.LoginState loginState) {
        this.loginState = loginState;
    }
}
