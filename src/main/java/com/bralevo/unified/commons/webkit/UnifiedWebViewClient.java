/*
 * Routes a WebView's navigation through htcmd handling, a per-page load timeout, a private back
 * stack and an optional JavaScript message bridge. shouldOverrideUrlLoading sends htcmd URLs to
 * HtcmdCommandManager and loads all other URLs itself unless the listener claims them.
 * onPageStarted records the URL, posts the timeout and injects the bridge script. onPageFinished,
 * SSL errors and load errors cancel that timeout and notify the optional StateChangedListener.
 * Page messages reach messagesObservable only if injectJavaScriptInterface has registered
 * "jsInterface" on the view.
 */
package com.bralevo.unified.commons.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.unified.utils.Logger;

import java.util.LinkedList;

import rx.subjects.PublishSubject;

public class UnifiedWebViewClient extends WebViewClient {

    private static final String LOG_TAG = "UnifiedWebViewClient";
    /**
     * Number of back-stack entries taken up by a loading screen, which canGoBack does not count as
     * history.
     */
    private static final int LOADING_SCREEN_COUNT = 1;

    private static final long DEFAULT_TIMEOUT = 30000L;
    private boolean disableTimeout = false;

    private StateChangedListener listener;

    private HtcmdCommandManager commandManager = new HtcmdCommandManager();
    private long timeOut = DEFAULT_TIMEOUT;
    private boolean ignoreSslErrors;
    /**
     * Timeout callbacks run on the looper of the thread that constructs this client.
     */
    private Handler handler = new Handler();
    private Runnable timeOutRunnable = new TimeOutRunnable();
    private boolean isTimeoutPosted = false;
    /**
     * Visited URLs, oldest first; a revisited URL is moved to the end instead of being stored
     * twice.
     */
    private LinkedList<String> backStackWebUrls = new LinkedList<>();
    private final HtcmdUrlAdapter htcmdUrlAdapter;
    private final boolean jsInterfaceEnabled;
    private PublishSubject<String> messagesObservable = PublishSubject.create();
    private boolean hasLoadingScreen;

    public UnifiedWebViewClient(@Nullable HtcmdUrlAdapter htcmdUrlAdapter, boolean jsInterfaceEnabled) {
        this.htcmdUrlAdapter = htcmdUrlAdapter;
        this.jsInterfaceEnabled = jsInterfaceEnabled;
    }

    public UnifiedWebViewClient(@Nullable HtcmdUrlAdapter htcmdUrlAdapter, boolean jsInterfaceEnabled, boolean hasLoadingScreen) {
        this.htcmdUrlAdapter = htcmdUrlAdapter;
        this.jsInterfaceEnabled = jsInterfaceEnabled;
        this.hasLoadingScreen = hasLoadingScreen;
    }

    public void registerHtcmdCommandHandler(String commandName, HtcmdCommandHandler commandHandler) {
        commandManager.registerCommandHandler(commandName, commandHandler);
    }

    public void unregisterHtcmdCommandHandler(HtcmdCommandHandler handler) {
        commandManager.unregisterCommandHandler(handler);
    }

    public PublishSubject<String> getMessagesObservable() {
        return messagesObservable;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d(LOG_TAG, "shouldOverrideUrlLoading: url = " + url);
        // The adapter may rewrite the URL before it is tested for the htcmd form, so rewritten
        // URLs can become commands.
        if (htcmdUrlAdapter != null) {
            url = htcmdUrlAdapter.adapt(url);
        }
        Htcmd htcmd = Htcmd.parse(url);
        if (htcmd != null) {
            commandManager.handleCommand(htcmd);
        } else {
            if (listener == null || !listener.shouldOverrideUrlLoading(view, url)) {
                view.loadUrl(url);
            }
        }
        // Returning true stops the WebView's own loading; non-command URLs load only through the
        // explicit loadUrl above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.d(LOG_TAG, "onPageStarted: url = " + url);
        // Example: stack [A, B] and A starts again gives [B, A], so goBack returns to B.
        if (backStackWebUrls.contains(url)) {
            backStackWebUrls.remove(url);
        }
        backStackWebUrls.add(url);
        scheduleTimeout();
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
        // The bridge script is loaded on every page start, since each new document starts without
        // the window.webkit object.
        injectMessagesListener(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.d(LOG_TAG, "onPageFinished: url = " + url);
        // true clears isTimeoutPosted, so a later onResume does not repost the timeout for a page
        // that already finished.
        cancelTimeout(true);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.requestFocus();
        }
    }

    /**
     * Defines window.webkit.messageHandlers.observe.postMessage in the page, forwarding each
     * string to window.jsInterface.messageHandlers.
     */
    private void injectMessagesListener(WebView view) {
        if (jsInterfaceEnabled) {
            String javascript = "javascript: window.webkit = {\n" +
                    "\"messageHandlers\":{\n" +
                    "\"observe\":{\n" +
                    "\"postMessage\":function(string){window.jsInterface.messageHandlers(string);}\n" +
                    "}\n" +
                    "}\n" +
                    "};";

            view.loadUrl(javascript);
        }
    }

    public void injectJavaScriptInterface(WebView view) {
        if (jsInterfaceEnabled) {
            // Removing first makes sure only one JavaScriptInterface instance is bound under
            // "jsInterface".
            view.removeJavascriptInterface("jsInterface");
            view.addJavascriptInterface(new JavaScriptInterface(), "jsInterface");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.d(LOG_TAG, "onReceivedSslError");
        if (ignoreSslErrors) {
            // Whether ignored or not, the timeout is then cancelled and the listener receives
            // onPageFinished with a null URL.
            super.onReceivedSslError(view, handler, error);
        }
        cancelTimeout(true);
        if (listener != null) {
            listener.onPageFinished(view, null);
            if (!ignoreSslErrors) {
                // The SSL error is forwarded only when not ignored, so the listener decides how
                // the handler answers.
                listener.onReceivedSslError(view, handler, error);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.d(LOG_TAG, "onReceivedError: url = " + failingUrl);
        // Marks the network as unavailable, which the page sees through the navigator.onLine
        // state.
        view.setNetworkAvailable(false);
        cancelTimeout(true);
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void onResume() {
        // onPause keeps the flag set, so resuming reposts the timeout with the full timeOut delay
        // rather than the time left.
        if (isTimeoutPosted) {
            scheduleTimeout();
        }
    }

    public void onPause() {
        if (isTimeoutPosted) {
            cancelTimeout(false);
        }
    }

    public void setHasLoadingScreen(boolean hasLoadingScreen) {
        this.hasLoadingScreen = hasLoadingScreen;
    }

    public boolean canGoBack() {
        // Example: with a loading screen, three entries count as two, so true; two entries count
        // as one, so false.
        return (hasLoadingScreen ? backStackWebUrls.size() - LOADING_SCREEN_COUNT : backStackWebUrls.size()) > 1;
    }

    /**
     * Expects at least two entries, as canGoBack checks; with one entry getLast throws
     * NoSuchElementException after the removal, and removeLast throws on an empty stack.
     */
    public void goBack(WebView webView) {
        backStackWebUrls.removeLast();
        webView.loadUrl(backStackWebUrls.getLast());
    }

    public void clearBackStack() {
        backStackWebUrls.clear();
    }

    public void setTimeout(long timeOut) {
        this.timeOut = timeOut;
    }

    public void disableTimeout() {
        disableTimeout = true;
    }

    public void setWebViewStateListener(StateChangedListener listener) {
        this.listener = listener;
    }

    public void removeWebViewStateListener() {
        this.listener = null;
    }

    public void setIgnoreSslErrors(boolean ignoreSslErrors) {
        this.ignoreSslErrors = ignoreSslErrors;
    }

    /**
     * Each call posts the same runnable again, and one removeCallbacks clears every pending post.
     */
    private void scheduleTimeout() {
        if (!disableTimeout) {
            isTimeoutPosted = true;
            handler.postDelayed(timeOutRunnable, timeOut);
        }
    }

    /**
     * clearFlag false keeps isTimeoutPosted set, so onResume can repost the timeout.
     */
    private void cancelTimeout(boolean clearFlag) {
        if (clearFlag) {
            isTimeoutPosted = false;
        }
        handler.removeCallbacks(timeOutRunnable);
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public void messageHandlers(String calledMethod) {
            messagesObservable.onNext(calledMethod);
        }
    }

    private class TimeOutRunnable implements Runnable {
        @Override
        public void run() {
            // Clearing the flag stops onResume from reposting a timeout that has already fired.
            isTimeoutPosted = false;
            if (listener != null) {
                listener.onPageTimeout();
            }
        }
    }

    public interface StateChangedListener {
        void onPageFinished(WebView view, String url);
        void onPageStarted(WebView view, String url, Bitmap favicon);
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        void onPageTimeout();
    }
}
