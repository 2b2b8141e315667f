/*
 * Shows a last-login dialog while an activity is resumed and the feature config enables it.
 * onResume stores the activity and subscribes to the UMS last-login stream. Each non-null date is
 * reformatted and shown with the current user's name. onPause drops both the activity and the
 * subscription, so the calls must come in pairs.
 */
package com.bralevo.middle.userservice;

import android.app.Activity;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.dialogs.CommonDialogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import rx.Subscription;
import rx.functions.Action1;

public class LoginPopupManagerImpl implements LoginPopupManager {

    private final Repository repository;
    private final UserService userService;
    private final UmsService umsService;
    private final CommonDialogs commonDialogs;

    private Activity activity;
    private Subscription subscription;

    public LoginPopupManagerImpl(Repository repository, UserService userService, UmsService umsService,
                                 CommonDialogs commonDialogs) {
        this.repository = repository;
        this.userService = userService;
        this.umsService = umsService;
        this.commonDialogs = commonDialogs;
    }

    @Override
    public void onResume(Activity activity) {
        // When the feature is disabled or the config is absent, nothing is stored, and onPause
        // then has nothing to release.
        if (repository.getFeatureConfig() != null && repository.getFeatureConfig().isLastLoginEnabled()) {
            this.activity = activity;
            subscription = umsService.getLastLoginObservable().subscribe(loginAction);
        }
    }

    @Override
    public void onPause() {
        // Clearing the reference stops the popup from holding a paused activity.
        activity = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Parses with the licensee-configured pattern and time zone, then re-formats in the default
     * time zone as day/month/year with time and zone name. Any failure, such as a missing pattern
     * or an unparsable date, returns the input string unchanged.
     */
    private String getFormattedLoginDate(String loginDate) {
        try {
            String umsDateFormat = repository.getLicenseeEnvironmentConfig().getLastLoginResponseTimeFormat();
            String timeZone = repository.getLicenseeEnvironmentConfig().getLastLoginResponseTimeZone();
            DateFormat utcFormat = new SimpleDateFormat(umsDateFormat);
            utcFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

            Date date = utcFormat.parse(loginDate);
            DateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z");
            loginDate = outFormat.format(date).toString();
        } catch (Exception e) {
        }
        return loginDate;
    }

    private Action1<String> loginAction = new Action1<String>() {
        @Override
        public void call(String loginDate) {
            // Null dates produce no dialog. The dialog uses the activity stored by onResume.
            if (loginDate != null) {
                commonDialogs.showLastLoginDialog(activity, userService.getUserState().userName, getFormattedLoginDate(loginDate));
            }
        }
    };
}
