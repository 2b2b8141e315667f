package com.bralevo.unified.settings;

/**
 * One row of the settings screen: a switch with its state, or an entry that opens another
 * screen. The name is an I18N key, the icon a style key.
 */
public class SettingItem {

    /**
     * What the row controls.
     */
    public enum Type {
        Sound,
        ServerTime,
        LeftHanded,
        Fingerprint,
        GameManagement,
        About
    }

    private final Type type;
    private final String name;
    private final String icon;
    private final boolean switchItem;
    private boolean enabled;

    public SettingItem(Type type, String name, String icon, boolean switchItem, boolean enabled) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.switchItem = switchItem;
        this.enabled = enabled;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSwitchItem() {
        return switchItem;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
