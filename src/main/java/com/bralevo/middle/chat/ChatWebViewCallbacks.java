package com.bralevo.middle.chat;

import android.webkit.JavascriptInterface;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Added to the chat web view as the "callbacks" object: the page calls onInitChat, onHideChat and
 * onCloseChat, which are emitted as ChatEvents.
 */
public class ChatWebViewCallbacks {

    private final PublishSubject<ChatEvent> events = PublishSubject.create();

    @JavascriptInterface
    public void onInitChat() {
        events.onNext(ChatEvent.INITIALIZED);
    }

    @JavascriptInterface
    public void onHideChat() {
        events.onNext(ChatEvent.HIDDEN);
    }

    @JavascriptInterface
    public void onCloseChat() {
        events.onNext(ChatEvent.CLOSED);
    }

    public Observable<ChatEvent> observe() {
        return events;
    }
}
