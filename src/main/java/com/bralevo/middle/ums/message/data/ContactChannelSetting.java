package com.bralevo.middle.ums.message.data;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the player accepts contact through one channel (e-mail, SMS, ...).
 */
public class ContactChannelSetting {
    @SerializedName("channel")
    public final String channel;
    @SerializedName("enabled")
    public final boolean enabled;

    public ContactChannelSetting(String channel, boolean enabled) {
        this.channel = channel;
        this.enabled = enabled;
    }
}
