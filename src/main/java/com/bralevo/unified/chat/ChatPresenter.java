/*
 * Loads the chat widget from the middle layer's Chat, shows it, and closes the screen once the
 * chat reports it was hidden or closed. onStart opens both subscriptions in a fresh
 * CompositeSubscription and onStop unsubscribes them, so they only live between start and stop.
 * The constructor, the load error callback and onErrorClosed share the errorShown flag. While it
 * is set, onStart only hides the progress and loads nothing.
 */
package com.bralevo.unified.chat;

import android.webkit.WebView;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.chat.Chat;
import com.bralevo.middle.chat.ChatEvent;
import com.bralevo.unified.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Creates the chat widget and shows it; a failure shows the error, and closing the error or the
 * chat itself leaves the screen.
 */
public class ChatPresenter extends BasePresenter<ChatContract.View, ChatContract.Navigator>
        implements ChatContract.Presenter {

    private final IMiddleLayer middleLayer;
    /**
     * True when the screen came back with its error alert still up; the chat is not loaded again.
     */
    private boolean errorShown;
    private CompositeSubscription subscriptions;

    public ChatPresenter(ChatContract.View view, ChatContract.Navigator navigator, IMiddleLayer middleLayer, boolean restore) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        // restore goes straight into errorShown, so a restored screen starts out treating its
        // error alert as still up.
        this.errorShown = restore;
    }

    @Override
    public void onStart() {
        // A new container is made on each start, because onStop unsubscribes the previous one and
        // drops it.
        subscriptions = new CompositeSubscription();
        // Skipping the load leaves the error alert as the only content, with no second chat
        // request.
        if (errorShown) {
            view.hideProgress();
            return;
        }
        final Chat chat = middleLayer.getChat();
        view.showProgress();
        // Results are moved to the main thread before they touch the view.
        subscriptions.add(chat.createChatView()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WebView>() {
                    @Override
                    public void call(WebView webView) {
                        view.hideProgress();
                        view.showChat(webView);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideProgress();
                        // Set before the error is shown, so a stop and start while the alert is up
                        // does not load the chat again.
                        errorShown = true;
                        view.showError();
                    }
                }));
        subscriptions.add(chat.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatEvent>() {
                    @Override
                    public void call(ChatEvent chatEvent) {
                        // Every other event type is ignored.
                        if (chatEvent == ChatEvent.HIDDEN || chatEvent == ChatEvent.CLOSED) {
                            navigator.closeCurrentScreen();
                        }
                    }
                }));
    }

    @Override
    public void onStop() {
        // Guards against onStop being called without a prior onStart, or being called twice.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void onErrorClosed() {
        // Cleared so that a later onStart on this presenter loads the chat again.
        errorShown = false;
        navigator.closeCurrentScreen();
    }
}
