package com.bralevo.gameplatform;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts native games, or switches from the running game to another one.
 */
public interface ILauncher {

    void startGame(Activity activity, Bundle options, String code, String name, boolean isRealMode);

    void switchGame(Activity activity, Bundle options, String code, String name);
}
