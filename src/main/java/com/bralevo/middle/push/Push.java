package com.bralevo.middle.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;

/**
 * Push notifications: started with the middle layer, bound to the user service, and handed the
 * intents that push messages open.
 */
public interface Push {

    void init(Application application, MiddleLayer middleLayer);

    void subscribe(UserService userService);

    void onNewIntent(Intent intent, Context context);
}
