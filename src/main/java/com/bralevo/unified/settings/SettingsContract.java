package com.bralevo.unified.settings;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * Settings screen: switches for app options and entries to related screens.
 */
public interface SettingsContract {

    interface View extends IView {

        void showSettingItems(List<SettingItem> items);
    }

    interface Presenter extends HeaderContract.Presenter {

        void onSettingItemClick(SettingItem item);

        void onSettingItemChanged(SettingItem item, boolean checked);
    }

    interface Navigator extends HeaderContract.Navigator {

        void showGameManagementScreen();

        void showAboutScreen();
    }
}
