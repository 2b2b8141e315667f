/*
 * Contract between the more-apps screen and its presenter. The view lists AppInfo entries, the
 * presenter reacts to a tap on an app or on its download progress, and the navigator adds nothing
 * to the common navigation.
 */
package com.bralevo.unified.moreapp;

import android.content.Context;

import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * Other apps of the operator: open the installed ones, download and install the others.
 */
public interface MoreAppsContract {

    interface View extends IView {

        Context getContext();

        void showApps(List<AppInfo> apps);

        void scrollContentUp();
    }

    interface Presenter extends HeaderContract.Presenter {

        void onItemClick(AppInfo appModel, DownloadItem downloadItem);

        void onProgressClick(DownloadItem downloadItem);
    }

    interface Navigator extends ICommonNavigator {
    }
}
