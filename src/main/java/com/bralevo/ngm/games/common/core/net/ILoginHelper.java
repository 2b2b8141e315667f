package com.bralevo.ngm.games.common.core.net;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.utils.concurrent.Callback;

/**
 * Logs the game in to the game server; the callback gets the broken round's data, if any.
 */
public interface ILoginHelper<T extends ResponseMessage> {

    void login(Callback<T> loginCallback);

    void relogin(Callback<T> loginCallback);

    void logout();

    boolean isFirstLogin();
}
