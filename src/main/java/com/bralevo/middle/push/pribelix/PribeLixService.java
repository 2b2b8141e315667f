/*
 * Push service backed by the PribeLix library. The constructor initialises the library with the
 * application and SDK configuration. activate, the identity and player-info updates and destroy do
 * nothing, so onNewIntent holds all the behaviour. An intent with extras is registered with the
 * library, and when a key for "url" resolves and the extras hold a string under it, the lobby
 * opens that URL.
 */
package com.bralevo.middle.push.pribelix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.push.PushService;
import com.bralevo.middle.sdk.pribelix.PribeLix;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;

public class PribeLixService extends PushService {
    private final Lobby lobby;

    public PribeLixService(Application application, SdkInfo config, Lobby lobby) {
        super(application.getApplicationContext(), config);
        this.lobby = lobby;
        PribeLix.init(application, config);
    }

    @Override
    public void activate() {

    }

    @Override
    public void updateUserIdentity(String userIdentity) {

    }

    @Override
    public void updatePlayerInfo(GetPlayerInfoData getPlayerInfoResponse) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onNewIntent(Intent intent, Context context) {
        Bundle data = intent.getExtras();
        if (data != null) {
            // Every intent that carries extras goes to the PribeLix library, including ones
            // without a URL.
            OlAndroidLibrary.getInstance(context).registerIntent(intent);
            // getDataKey supplies the extras key that holds the link; a null key or a missing
            // string skips opening the URL.
            String urlKey = getDataKey("url");
            if (urlKey != null) {
                String url = data.getString(urlKey);
                if (url != null) {
                    lobby.openSampleUrl(context, "", url);
                }
            }
        }
    }
}
