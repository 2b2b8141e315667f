/*
 * Manages the push-notification services configured for the app and fans calls out to them. init
 * rebuilds the list from the SDK config, creating a service for each entry named "EzPush" or
 * "PribeLix" (ignoring case), and then activates them. subscribe forwards login names and player
 * info updates to the services, and onNewIntent forwards intents. All three share the services
 * list, so forwarded events reach only the services created by the latest init.
 */
package com.bralevo.middle.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.push.ezpush.EzPushService;
import com.bralevo.middle.push.pribelix.PribeLixService;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.UserState;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PushImpl implements Push {

    private static final String EZ_PUSH_SDK = "EzPush";
    private static final String OTHER_LEVELS = "PribeLix";

    /**
     * Empty until init runs, so events forwarded before then reach no service.
     */
    private final List<PushService> services = new ArrayList<>();
    private final Lobby lobby;

    public PushImpl(Lobby lobby) {
        this.lobby = lobby;
    }

    @Override
    public void init(Application application, MiddleLayer middleLayer) {
        // Destroys and drops the services from a previous init so repeated calls do not keep
        // duplicates in the list.
        if (!services.isEmpty()) {
            for (PushService pushService : services) {
                pushService.destroy();
            }
            services.clear();
        }
        for (SdkInfo sdkInfo : middleLayer.getRepository().getSdkConfig().getSdks()) {
            // The two name checks are independent, so a duplicate SDK entry in the config yields a
            // duplicate service.
            if (EZ_PUSH_SDK.equalsIgnoreCase(sdkInfo.getName())) {
                services.add(new EzPushService(application.getApplicationContext(), sdkInfo, middleLayer.getNetwork().getNetworkConfiguration()));
            }
            if (OTHER_LEVELS.equalsIgnoreCase(sdkInfo.getName())) {
                services.add(new PribeLixService(application, sdkInfo, lobby));
            }
        }
        // Activation starts only after every configured service has been created.
        for (PushService pushService : services) {
            pushService.activate();
        }
    }


    @Override
    public void subscribe(UserService userService) {
        userService.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                // Logged-out states are ignored, so services keep the last identity they were
                // given.
                if (userState.isLoggedIn) {
                    for (PushService service : services) {
                        service.updateUserIdentity(userState.userName);
                    }
                }
            }
        });
        userService.getPlayerInfoObservable().subscribe(new Action1<GetPlayerInfoData>() {
            @Override
            public void call(GetPlayerInfoData getPlayerInfoData) {
                for (PushService service : services) {
                    service.updatePlayerInfo(getPlayerInfoData);
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent, Context context) {
        for (PushService service : services) {
            service.onNewIntent(intent, context);
        }
    }
}
