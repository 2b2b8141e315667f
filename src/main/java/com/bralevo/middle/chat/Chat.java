package com.bralevo.middle.chat;

import android.webkit.WebView;

import rx.Observable;
import rx.Single;

/**
 * The support chat shown in a web view; observe reports when it is ready.
 */
public interface Chat {

    Single<WebView> createChatView();

    boolean isInitialized();

    void reset();

    Observable<ChatEvent> observe();
}
