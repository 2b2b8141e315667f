/*
 * Supplies the web login screen with its login URL, fetched through GetUrls after a connectivity
 * check. Both the htcmd timeout flag and handler registration are delegated: the flag to a boolean
 * resource, and the handlers to the UnifiedWebViewClient that the fragment attaches to its
 * WebView.
 */
package com.bralevo.unified.login.weblogin;

import android.content.Context;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient;
import com.bralevo.unified.login.BaseLoginModel;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class WebLoginModel extends BaseLoginModel implements WebLoginContract.Model {

    private final Context context;
    private final MiddleLayer middleLayer;
    private final UnifiedWebViewClient webViewClient;
    private final GetUrls getUrls;

    public WebLoginModel(
            Context context,
            MiddleLayer middleLayer,
            UnifiedWebViewClient webViewClient,
            GetUrls getUrls,
            GameInfo gameInfo,
            Action action,
            MenuItemStyle menuItemStyle,
            boolean stayOnPageAfterLogin,
            Map<String, String> analyticsParams,
            GameTourModel gameTour
    ) {
        super(context, gameInfo, action, menuItemStyle, stayOnPageAfterLogin, analyticsParams, gameTour);
        this.context = context;
        this.middleLayer = middleLayer;
        this.webViewClient = webViewClient;
        this.getUrls = getUrls;
    }

    @Override
    public Single<String> getUrl() {
        // Without a connection the Single fails at once with NO_CONNECTION, and no request is
        // made. This check runs only when getUrl is called, not again on the retry below.
        if (!AndroidUtils.hasConnection(context)) {
            return Single.error(new GetUrls.GetUrlsException(GetUrls.Error.NO_CONNECTION));
        }
        // Each attempt is limited to 10 seconds, and retry(1) resubscribes once after any error,
        // timeout included. A request that stalls can therefore take about 20 seconds before it
        // fails. The result is delivered on the Android main thread.
        return getUrls.getUrl(UrlType.LOGIN.id())
                .timeout(10L, TimeUnit.SECONDS)
                .retry(1L)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean htcmdTimeoutEnabled() {
        // Read from the htcmd_timeout_enabled boolean resource on each call.
        return context.getResources().getBoolean(R.bool.htcmd_timeout_enabled);
    }

    @Override
    public void registerHtcmdCommandHandler(String key, HtcmdCommandHandler htcmdCommandHandler) {
        // This registers on the shared client directly, so the handler applies to the page in the
        // fragment's WebView.
        webViewClient.registerHtcmdCommandHandler(key, htcmdCommandHandler);
    }

    @Override
    public void unregisterHtcmdCommandHandler(HtcmdCommandHandler htcmdCommandHandler) {
        webViewClient.unregisterHtcmdCommandHandler(htcmdCommandHandler);
    }
}
