/*
 * Builds and caches a WebView that hosts a web chat. It fetches three chat URLs, then downloads an
 * HTML template from the configs CDN while it gets the user's name and a temporary token. It fills
 * the template's placeholders, and loads the result into a WebView whose JavaScript bridge reports
 * chat events. The pipeline is cached, so all callers share one WebView until an error or reset
 * clears the cache. A change in login state triggers a reset, so the next chat is built with the
 * new credentials.
 */
package com.bralevo.middle.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.utils.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public final class ChatImpl implements Chat {
    private static final String LOG_TAG = "ChatImpl";

    final Repository repository;
    private final GetUrls getUrls;
    private final UserService userService;
    private final ChatWebViewCallbacks chatCallbacks;
    private final Context context;
    /**
     * A null value means the next createChatView starts a fresh pipeline.
     */
    private Single<WebView> chatSingle;
    /**
     * Set only when the page reports INITIALIZED, and cleared by reset.
     */
    private boolean isInitialized;

    public ChatImpl(@NonNull Context context, @NonNull Repository repository,
                    @NonNull GetUrls getUrls, @NonNull UserService userService) {
        this.context = context;
        this.repository = repository;
        this.getUrls = getUrls;
        this.userService = userService;
        this.chatCallbacks = new ChatWebViewCallbacks();
        this.chatSingle = null;
        this.isInitialized = false;
        // The login and chat-event subscriptions are made once here and never unsubscribed.
        subscribe();
    }

    @Override
    public Single<WebView> createChatView() {
        // defer moves the cache check to subscription time, so a Single obtained before a reset
        // still builds a new chat.
        return Single.defer(new Callable<Single<WebView>>() {
            @Override
            public Single<WebView> call() throws Exception {
                Logger.d(LOG_TAG, "createChatView: is new chatSingle - " + (chatSingle == null));
                if (chatSingle == null) {
                    // cache() runs the URL fetch, downloads and WebView creation once, and every
                    // subscriber receives the same WebView.
                    chatSingle = initializeChat().cache();
                }
                final Single<WebView> single = chatSingle;
                return single.doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The cache is cleared only if it still holds the failing Single, so a
                        // newer pipeline started after a reset survives. The next call then
                        // retries.
                        if (chatSingle == single) {
                            chatSingle = null;
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void reset() {
        Logger.d(LOG_TAG, "reset: isInitialized = " + isInitialized);
        if (chatSingle != null) {
            // Subscribing waits for a pipeline still in progress, or returns the cached WebView at
            // once. The view is destroyed only when it is attached to a ViewGroup.
            chatSingle.subscribe(new Action1<WebView>() {
                @Override
                public void call(WebView webView) {
                    Logger.d(LOG_TAG, "reset WebView");
                    ViewParent parent = webView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(webView);
                        webView.destroy();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.w(LOG_TAG, "reset WebView error: " + throwable.getMessage());
                }
            });
            // Cleared without waiting for the subscription above, so a new chat can be built while
            // the old one is being torn down.
            chatSingle = null;
            isInitialized = false;
        }
    }

    @Override
    public Observable<ChatEvent> observe() {
        return chatCallbacks.observe();
    }

    private Single<WebView> initializeChat() {
        Logger.d(LOG_TAG, "initializeChat");
        // Results are observed on the main thread, so the URL checks and the flatMap below run
        // there.
        return getUrls.getUrls(Arrays.asList(UrlType.CHAT_BASE.id(), UrlType.CHAT_CONFIG.id(),
                UrlType.CHAT_WIDGET.id())).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Map<String, String>, Single<WebView>>() {
                    @Override
                    public Single<WebView> call(Map<String, String> urlMap) {
                        // Values are looked up by the mapped key from getUrlMapping, not the raw
                        // id. Any missing or empty URL fails the chain with
                        // ChatInitializationException.
                        String baseUrl = urlMap.get(getUrls.getUrlMapping(UrlType.CHAT_BASE.id()));
                        String configUrl = urlMap.get(getUrls.getUrlMapping(UrlType.CHAT_CONFIG.id()));
                        String widgetUrl = urlMap.get(getUrls.getUrlMapping(UrlType.CHAT_WIDGET.id()));
                        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(configUrl)
                                || TextUtils.isEmpty(widgetUrl)) {
                            return Single.error(new ChatInitializationException());
                        } else {
                            return initializeChatView(baseUrl, configUrl, widgetUrl);
                        }
                    }
                });
    }

    private Single<WebView> initializeChatView(@NonNull final String baseUrl,
                                               @NonNull final String configUrl,
                                               @NonNull final String widgetUrl) {
        return buildHtmlData(configUrl, widgetUrl).flatMap(new Func1<String, Single<? extends WebView>>() {
            @Override
            public Single<? extends WebView> call(String data) {
                // The WebView is created on the main thread, where Android requires WebViews to be
                // built.
                return initializeWebView(baseUrl, data).subscribeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    private Single<String> buildHtmlData(@NonNull final String configUrl, @NonNull final String widgetUrl) {
        // zip subscribes to both sources, and each runs on the io scheduler, so the template
        // download and the credential lookup can overlap.
        return Single.zip(loadHtmlTemplate(), getUserCredentials(), new Func2<String, Pair<String, String>, String>() {
            @Override
            public String call(String htmlTemplate, Pair<String, String> credentialsPair) {
                String username = credentialsPair.first;
                String token = credentialsPair.second;
                // String.replace is literal and replaces every occurrence. A substituted URL that
                // contains a later placeholder such as {token} is therefore rewritten too.
                return htmlTemplate
                        .replace(PLACEHOLDER_CHAT_CONFIG_URL, configUrl)
                        .replace(PLACEHOLDER_CHAT_WIDGET_URL, widgetUrl)
                        .replace(PLACEHOLDER_INIT_CALLBACK, JS_INIT_CALLBACK)
                        .replace(PLACEHOLDER_HIDE_CALLBACK, JS_HIDE_CALLBACK)
                        .replace(PLACEHOLDER_CLOSE_CALLBACK, JS_CLOSE_CALLBACK)
                        .replace(PLACEHOLDER_LANGUAGE, I18N.get().getCurrentLocale())
                        .replace(PLACEHOLDER_USERNAME, username)
                        .replace(PLACEHOLDER_TOKEN, token);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Single<String> loadHtmlTemplate() {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String baseUrl = repository.getLicenseeEnvironmentConfig().getConfigsCdn();
                // The template URL is the CDN base plus "/chat_wrapper.template", and a new
                // OkHttpClient is built for each load.
                String url = baseUrl + "/" + CHAT_WRAPPER_TEMPLATE_FILE;
                Request request = new Request.Builder().get().url(url).build();
                OkHttpClient client = new OkHttpClient.Builder().build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    private Single<Pair<String, String>> getUserCredentials() {
        return Single.defer(new Callable<Single<Pair<String, String>>>() {
            @Override
            public Single<Pair<String, String>> call() throws Exception {
                // The login state is read at subscription time because of defer. Logged-out users
                // get the "undefined" username and an empty token.
                boolean isLoggedIn = userService.getUserState().isLoggedIn;
                if (isLoggedIn) {
                    return userService.getWebChatTempToken()
                            .map(new Func1<String, Pair<String, String>>() {
                                @Override
                                public Pair<String, String> call(String token) {
                                    // The login name is read only after the token arrives.
                                    String username = repository.getUserInfo().getLoginCredentials().getLoginName();
                                    return new Pair<String, String>(username, token);
                                }
                            });
                } else {
                    return Single.just(new Pair<String, String>(DEFAULT_USERNAME, DEFAULT_TOKEN));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private Single<WebView> initializeWebView(@NonNull final String baseUrl, @NonNull final String data) {
        Logger.d(LOG_TAG, "initializeWebView");
        return Single.fromCallable(new Callable<WebView>() {
            @Override
            public WebView call() throws Exception {
                WebView webView = createWebView();
                // The bridge name "callbacks" matches the JS_*_CALLBACK snippets put into the
                // template, so those page calls reach chatCallbacks.
                webView.addJavascriptInterface(chatCallbacks, JS_OBJECT_CALLBACKS);
                // Passing baseUrl as the base makes relative resources in the template resolve
                // against the chat base URL.
                webView.loadDataWithBaseURL(baseUrl, data, MIME_TYPE_HTML, ENCODING_UTF_8, null);
                return webView;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    private WebView createWebView() {
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // Third-party cookies and mixed-content compatibility are set only on API 21 and above,
        // where these calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return webView;
    }

    private void subscribe() {
        // Only a flip of isLoggedIn passes. The first emission also passes, and reset then does
        // nothing if no chat exists yet.
        userService.getUserStateObservable().distinctUntilChanged(new Func2<UserState, UserState, Boolean>() {
            @Override
            public Boolean call(UserState userState, UserState userState2) {
                return userState.isLoggedIn == userState2.isLoggedIn;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                reset();
            }
        });

        chatCallbacks.observe().subscribe(new Action1<ChatEvent>() {
            @Override
            public void call(ChatEvent chatEvent) {
                // Other chat events are ignored, and the flag is never cleared here, only by
                // reset.
                if (chatEvent == ChatEvent.INITIALIZED) {
                    isInitialized = true;
                }
            }
        });
    }

    /**
     * These JavaScript snippets fill the template's callback placeholders and call methods on the
     * bridge object named by JS_OBJECT_CALLBACKS.
     */
    private static final String JS_INIT_CALLBACK = "callbacks.onInitChat()";
    private static final String JS_HIDE_CALLBACK = "callbacks.onHideChat()";
    private static final String JS_CLOSE_CALLBACK = "callbacks.onCloseChat()";
    private static final String JS_OBJECT_CALLBACKS = "callbacks";

    private static final String CHAT_WRAPPER_TEMPLATE_FILE = "chat_wrapper.template";
    private static final String PLACEHOLDER_CHAT_CONFIG_URL = "{chat_config_url}";
    private static final String PLACEHOLDER_CHAT_WIDGET_URL = "{chat_widget_url}";
    private static final String PLACEHOLDER_INIT_CALLBACK = "{init_callback}";
    private static final String PLACEHOLDER_HIDE_CALLBACK = "{hide_callback}";
    private static final String PLACEHOLDER_CLOSE_CALLBACK = "{close_callback}";
    private static final String PLACEHOLDER_LANGUAGE = "{language}";
    private static final String PLACEHOLDER_USERNAME = "{username}";
    private static final String PLACEHOLDER_TOKEN = "{token}";
    /**
     * These credentials fill the template when no user is logged in.
     */
    private static final String DEFAULT_USERNAME = "undefined";
    private static final String DEFAULT_TOKEN = "";
    private static final String MIME_TYPE_HTML = "text/html";
    private static final String ENCODING_UTF_8 = "UTF-8";
}
