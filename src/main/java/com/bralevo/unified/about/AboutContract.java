/*
 * Declares the four roles of the About screen: the presenter reacts to the update-check click, the
 * model runs the check as a Completable, and the view and navigator show the result or open the
 * update screen.
 */
package com.bralevo.unified.about;

import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import rx.Completable;

public interface AboutContract {

    interface Navigator extends ICommonNavigator {

        void navigateToUpdateScreen(boolean forceUpdate, boolean googlePlay);

    }

    interface View extends IView {

        void setProgressIndicator(boolean active);

        void showNoInternetError();

        void showInfo(AboutInfo aboutInfo);

        void showNoUpdates();
    }

    interface Model {

        Completable checkUpdate();

    }

    interface Presenter extends HeaderContract.Presenter {

        void checkForUpdatesClick();
    }
}
