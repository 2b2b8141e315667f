/*
 * Drives the About screen: each resume shows the about info from settings, and a click runs the
 * model's update check on an I/O thread with results delivered on the main thread. The
 * subscription field marks a check in progress. It is set on start, cleared on completion or
 * error, and only unsubscribed on pause, so a check cut off by a pause is restarted on the next
 * resume. Completion means no update and shows the label; errors choose the update screen, the
 * internet alert or the label.
 */
package com.bralevo.unified.about;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.unified.header.HeaderPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class AboutPresenter extends HeaderPresenter<AboutContract.View, AboutContract.Navigator>
        implements AboutContract.Presenter {

    private static final String TAG = AboutPresenter.class.getSimpleName();
    private final AboutContract.Model model;
    private final Settings settings;

    /**
     * Non-null only while a check is running or was interrupted by onPause.
     */
    private Subscription subscription;

    public AboutPresenter(AboutContract.View view, AboutContract.Navigator navigator, MiddleLayer middleLayer, AboutContract.Model model) {
        super(view, navigator);
        this.model = model;
        settings = middleLayer.getSettings();
    }

    @Override
    public void onResume() {
        if (subscription != null) {
            checkForUpdatesClick();
        }

        // Subscribed again on every resume; the returned subscription is not kept.
        settings.getAboutInfo().subscribe(new Action1<AboutInfo>() {
            @Override
            public void call(AboutInfo aboutInfo) {
                view.showInfo(aboutInfo);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            // The reference is left in place so onResume sees it and restarts the check.
            subscription.unsubscribe();
        }
    }

    @Override
    public void checkForUpdatesClick() {
        view.setProgressIndicator(true);

        subscription = model.checkUpdate()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onComplete, onError);
    }

    private final Action0 onComplete = new Action0() {
        @Override
        public void call() {
            view.setProgressIndicator(false);
            view.showNoUpdates();
            subscription = null;
        }
    };

    /**
     * Maps each UpdateManager exception to navigateToUpdateScreen(forceUpdate, googlePlay), e.g. a
     * Google Play optional update gives (false, true).
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable exception) {
            AboutPresenter.this.view.setProgressIndicator(false);

            if (exception instanceof UpdateManager.ForceUpdateAvailableException) {
                AboutPresenter.this.navigator.navigateToUpdateScreen(true, false);
            } else if (exception instanceof UpdateManager.OptionalUpdateAvailableException) {
                AboutPresenter.this.navigator.navigateToUpdateScreen(false, false);
            } else if (exception instanceof UpdateManager.GooglePlayForceUpdateAvailableException) {
                AboutPresenter.this.navigator.navigateToUpdateScreen(true, true);
            } else if (exception instanceof UpdateManager.GooglePlayOptionalUpdateAvailableException) {
                AboutPresenter.this.navigator.navigateToUpdateScreen(false, true);
            } else if (exception instanceof Network.NoInternetException) {
                AboutPresenter.this.view.showNoInternetError();
            } else {
                // Any other failure is reported as no updates available
                AboutPresenter.this.view.showNoUpdates();
            }
            subscription = null;
        }
    };
}
