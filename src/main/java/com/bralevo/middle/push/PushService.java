/*
 * Base class for one push SDK integration, holding the context and SDK config that subclasses use.
 * PushImpl drives the abstract lifecycle: activate after construction, destroy before replacement,
 * and user, player info and intent updates in between.
 */
package com.bralevo.middle.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public abstract class PushService {

    protected static final String URL_KEY_TYPE = "url";

    /**
     * Limits getDataKey arguments to the listed constants at compile time; source retention means
     * it has no effect at runtime.
     */
    @StringDef({URL_KEY_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataKeyType {

    }

    protected final Context context;
    protected final SdkInfo sdkInfo;

    protected PushService(Context context, SdkInfo sdkInfo) {
        this.context = context;
        this.sdkInfo = sdkInfo;
    }

    @Nullable
    protected String getDataKey(@DataKeyType String type) {
        Map<String, String> pushDataKeys = sdkInfo.getPushDataKeys();
        String result = null;
        if (pushDataKeys != null) {
            result = pushDataKeys.get(type);
        }
        return result;
    }

    public abstract void activate();

    public abstract void destroy();

    public abstract void updateUserIdentity(String userName);

    public abstract void updatePlayerInfo(GetPlayerInfoData getPlayerInfoData);

    public abstract void onNewIntent(Intent intent, Context context);



}
