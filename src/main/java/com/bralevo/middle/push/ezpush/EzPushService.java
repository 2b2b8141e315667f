/*
 * Adapts the static entry points of EzPushSDK to the PushService lifecycle, forwarding activation,
 * identity, intent and tag updates. Player info is turned into a list of user tags before it is
 * sent.
 */
package com.bralevo.middle.push.ezpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.middle.push.PushService;
import com.bralevo.middle.push.ezpush.sdk.EzPushSDK;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserTags;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.ums.message.data.PlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EzPushService extends PushService {

    private final NetworkConfiguration networkConfiguration;

    public EzPushService(Context context, SdkInfo sdkInfo, NetworkConfiguration networkConfiguration) {
        super(context, sdkInfo);
        this.networkConfiguration = networkConfiguration;
    }

    @Override
    public void activate() {
        // The raw offset is in milliseconds, so dividing by 1000 gives seconds; e.g. UTC+2 gives
        // 7200000 / 1000 = 7200. A raw offset leaves daylight saving out.
        EzPushSDK.init(context, sdkInfo, true, TimeZone.getDefault().getRawOffset() / 1000);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void updateUserIdentity(String userName) {
        EzPushSDK.updateUserIdentity(userName);
    }

    @Override
    public void onNewIntent(Intent intent, Context context) {
        EzPushSDK.onNewIntent(intent);
    }

    @Override
    public void updatePlayerInfo(GetPlayerInfoData getPlayerInfoData) {
        // Builds one tag for each PlayerInfo constant whose value for this data is non-empty. With
        // null data no player tags are added, but casino and language are still sent.
        List<UpdateUserTags.Tag> playerTags = new ArrayList<>();
        if (getPlayerInfoData != null) {
            for (PlayerInfo playerInfo : PlayerInfo.values()) {
                String value = playerInfo.getValue(getPlayerInfoData);
                if (!TextUtils.isEmpty(value)) {
                    UpdateUserTags.Tag tag = new UpdateUserTags.Tag(playerInfo.getName(), value);
                    playerTags.add(tag);
                }
            }
        }
        // These two tags are appended on every call, after any player tags.
        playerTags.add(new UpdateUserTags.Tag("casino", networkConfiguration.getCasinoName()));
        playerTags.add(new UpdateUserTags.Tag("language", networkConfiguration.getLanguage()));
        EzPushSDK.updateUserTags(playerTags);
    }
}
