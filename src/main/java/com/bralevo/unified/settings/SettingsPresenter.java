package com.bralevo.unified.settings;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.header.HeaderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the settings the configuration allows with their stored values, stores switch changes
 * and opens the screens of the other entries.
 */
public class SettingsPresenter extends HeaderPresenter<SettingsContract.View, SettingsContract.Navigator>
        implements SettingsContract.Presenter {

    private final MiddleLayer middleLayer;

    public SettingsPresenter(SettingsContract.View view, SettingsContract.Navigator navigator, MiddleLayer middleLayer) {
        super(view, navigator);
        this.middleLayer = middleLayer;
    }

    @Override
    public void onResume() {
        super.onResume();
        view.showSettingItems(createItems());
    }

    private List<SettingItem> createItems() {
        Settings settings = middleLayer.getSettings();
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(SettingItem.Type.Sound, "LOBBY_SETTINGS_SOUND", "sound_icon", true, settings.isSoundEnabled()));
        if (middleLayer.getRepository().getFeatureConfig().isServerTimeEnabled()) {
            items.add(new SettingItem(SettingItem.Type.ServerTime, "LOBBY_SETTINGS_SERVER_TIME", "server_time_icon", true, settings.isServerTimeEnabled()));
        }
        items.add(new SettingItem(SettingItem.Type.LeftHanded, "LOBBY_SETTINGS_LEFT_HANDED", "left_handed_icon", true, settings.isLeftHanded()));
        if (middleLayer.getRepository().getFeatureConfig().isTouchIdEnabled()) {
            items.add(new SettingItem(SettingItem.Type.Fingerprint, "LOBBY_SETTINGS_FINGERPRINT", "fingerprint_icon", true, settings.isFingerprintEnabled()));
        }
        items.add(new SettingItem(SettingItem.Type.GameManagement, "LOBBY_SETTINGS_GAME_MANAGEMENT", "game_management_icon", false, false));
        items.add(new SettingItem(SettingItem.Type.About, "LOBBY_SETTINGS_ABOUT", "about_icon", false, false));
        return items;
    }

    @Override
    public void onSettingItemClick(SettingItem item) {
        switch (item.getType()) {
            case GameManagement:
                navigator.showGameManagementScreen();
                break;
            case About:
                navigator.showAboutScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSettingItemChanged(SettingItem item, boolean checked) {
        item.setEnabled(checked);
        Settings settings = middleLayer.getSettings();
        switch (item.getType()) {
            case Sound:
                settings.setSoundEnabled(checked);
                break;
            case ServerTime:
                settings.setServerTimeEnabled(checked);
                break;
            case LeftHanded:
                settings.setLeftHanded(checked);
                break;
            case Fingerprint:
                settings.setFingerprintEnabled(checked);
                break;
            default:
                break;
        }
    }
}
