/*
 * Resolves the url for the web page screen and holds its mutable state. A url given at
 * construction is used as it is with the query bundle appended, and otherwise the url id is
 * resolved through the middle layer with the same bundle. Either way, no connection turns the
 * result into an error. The login subscription flag, the stay-on-page flag, the back url and the
 * last login command are plain fields that the presenter reads and writes, and page-command
 * handler registration is passed straight to the shared web view client.
 */
package com.bralevo.unified.externalpage;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient;

import java.util.Arrays;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Resolves the page url (given directly or by url id, with the query added) and keeps the page's
 * login and navigation state.
 */
public class ExternalPageModel implements ExternalPageContract.Model {

    private final Context context;
    private final UnifiedWebViewClient webViewClient;
    private final MiddleLayer middleLayer;
    private final String urlId;
    /**
     * When non-null this takes precedence over urlId, which is then ignored by getUrl.
     */
    private final String url;
    private final GameInfo currentGame;
    private final Bundle query;

    /**
     * Starts from the constructor argument and changes only through subscribeToLoginEvents.
     */
    private boolean subscribedToLoginEvents;
    private boolean stayOnPageAfterLogin;
    private String backUrl;
    private Htcmd lastLoginCommand;

    public ExternalPageModel(Context context, UnifiedWebViewClient webViewClient, MiddleLayer middleLayer,
                             String urlId, String url, GameInfo currentGame, Bundle query,
                             boolean subscribedToLoginEvents) {
        this.context = context;
        this.webViewClient = webViewClient;
        this.middleLayer = middleLayer;
        this.urlId = urlId;
        this.url = url;
        this.currentGame = currentGame;
        this.query = query;
        this.subscribedToLoginEvents = subscribedToLoginEvents;
    }

    @Override
    public Single<String> getUrl() {
        // Checked first, so even a url given directly fails offline with NO_CONNECTION instead of
        // being emitted.
        if (!AndroidUtils.hasConnection(context)) {
            return Single.error(new GetUrls.GetUrlsException(GetUrls.Error.NO_CONNECTION));
        }
        if (url != null) {
            // Emits at once on the subscriber's thread, while the looked-up url below is moved to
            // the main thread explicitly.
            return Single.just(appendQuery(url));
        }
        return middleLayer.getUrls().getUrl(urlId, AndroidUtils.bundleToMap(query))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String appendQuery(String url) {
        // A null or empty bundle leaves the url untouched, so no empty query string is added.
        if (query == null || query.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Each bundle entry is appended with its toString value, and a null value becomes an empty
        // parameter. Existing parameters stay and are not replaced: for "page?a=1" and a bundle
        // holding b=2 the result is "page?a=1&b=2".
        for (String key : query.keySet()) {
            Object value = query.get(key);
            builder.appendQueryParameter(key, value != null ? value.toString() : "");
        }
        return builder.build().toString();
    }

    /**
     * Pages whose url id the build lists are opened in the browser instead.
     */
    @Override
    public boolean openInExternalBrowser() {
        // A null url id gives false, so pages opened by direct url are never sent to the browser.
        // The resource list is read again on each call.
        return urlId != null && Arrays.asList(context.getResources().getStringArray(R.array.external_browser_url_ids)).contains(urlId);
    }

    @Override
    public String getBackUrl() {
        return backUrl;
    }

    @Override
    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    @Override
    public Htcmd lastLoginCommand() {
        return lastLoginCommand;
    }

    @Override
    public void storeLastLoginCommand(Htcmd command) {
        lastLoginCommand = command;
    }

    @Override
    public void registerHtcmdCommandHandler(String command, HtcmdCommandHandler commandHandler) {
        webViewClient.registerHtcmdCommandHandler(command, commandHandler);
    }

    @Override
    public void unregisterHtcmdCommandHandler(HtcmdCommandHandler commandHandler) {
        webViewClient.unregisterHtcmdCommandHandler(commandHandler);
    }

    @Override
    public boolean isSubscribedToLoginEvents() {
        return subscribedToLoginEvents;
    }

    @Override
    public void subscribeToLoginEvents(boolean subscribed) {
        subscribedToLoginEvents = subscribed;
    }

    @Override
    public boolean stayOnPageAfterLogin() {
        return stayOnPageAfterLogin;
    }

    @Override
    public void stayOnPageAfterLogin(boolean stayOnPage) {
        stayOnPageAfterLogin = stayOnPage;
    }

    @Override
    public GameInfo getCurrentGame() {
        return currentGame;
    }

    @Override
    public boolean isOpenCashierAfterSignUp() {
        // Read from the feature config on every call, not cached by the model.
        return middleLayer.getRepository().getFeatureConfig().isOpenCashierAfterSignUp();
    }

    /**
     * Remembers the new player's name for the next login form.
     */
    @Override
    public void registrationComplete(String userName) {
        // A null name is ignored, which keeps any previously saved name.
        if (userName != null) {
            middleLayer.getSettings().saveUsername(userName);
        }
    }
}
