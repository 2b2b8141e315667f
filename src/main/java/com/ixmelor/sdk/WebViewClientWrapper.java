/*
 * Wraps an app's WebViewClient so page loads can be timed, while each overridden callback is
 * forwarded to the wrapped client, or to WebViewClient's defaults when none was given.
 * onPageStarted creates a fresh NetworkMetric and marks its start. onPageFinished, once the SDK is
 * initialized and the URL is http or https, sets the URL and secure flag on that metric, records a
 * 200 response and completes it. The tracker field is the only state the two callbacks share, and
 * each new start replaces it.
 */
package com.ixmelor.sdk;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewClientWrapper extends  WebViewClient  {
    private static final String TAG = WebViewClientWrapper.class.getSimpleName();
    /**
     * Null means every forwarded callback falls back to the base WebViewClient behaviour.
     */
    private WebViewClient delegate = null;

    /**
     * Null until the first onPageStarted; onPageFinished reads it without clearing it.
     */
    private NetworkMetric tracker = null;
    /**
     * Used for the initialized check and to create trackers; error reports go through
     * IxmelorSdk.getInstance() instead.
     */
    private final IxmelorSdk sdk;

    public WebViewClientWrapper(final IxmelorSdk sdk, final WebViewClient inner) {
        this.sdk = sdk;
        delegate = inner;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Callbacks that only forward, like this one, take no measurements.
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (delegate != null) {
            delegate.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null) {
            delegate.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Callbacks marked TargetApi exist only from that API level on; the annotation quiets lint and
     * does not change forwarding.
     */
    @TargetApi(23)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Logger.info(TAG, "onPageFinished request for URL: " + url);
            // Nothing is tracked before the SDK is initialized, and the page-finished callback is
            // still forwarded below.
            if (sdk.initialized) {
                // A string with no registered protocol handler throws MalformedURLException, which
                // is only logged.
                final URL netUrl = new URL(url);
                final String scheme = netUrl.getProtocol();
                // startsWith("http") admits both http and https; other schemes such as file are
                // not tracked.
                if (scheme!= null && scheme.startsWith("http")) {

                    // Only a tracker made by onPageStarted with a nonzero startTime is completed;
                    // before any page start the field is null.
                    if (tracker != null && tracker.startTime != 0) {
                        tracker.setUrl(netUrl);
                        if (scheme.startsWith("https")) {
                            tracker.secure = true;
                        } else {
                            tracker.secure = false;
                        }
                        // WebViewClient reports no status code here, so every finished http or
                        // https page is recorded as HTTP_OK.
                        tracker.markResponse(HttpURLConnection.HTTP_OK, 0, false);
                        tracker.complete();
                    }
                }
            }
        } catch (MalformedURLException e) {
            Logger.error(TAG, "MalformedURLException for: " + url);
        } catch (Exception e) {
            Logger.error(TAG, "Exception occurred in onPageFinished", e);
            IxmelorSdk.getInstance().reportError(this.getClass(), e);
        }
        // Forwarding sits outside the try, so a failure while measuring never keeps the wrapped
        // client from seeing the event.
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info(TAG, "onPageStarted request for URL: " + url);
        // Each page start replaces the tracker, so an earlier load that never finished is dropped
        // without being completed.
        tracker = new NetworkMetric(sdk, 5);
        tracker.markStart();
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url,favicon);
        }
    }

    @TargetApi(21)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (delegate != null) {
            delegate.onReceivedClientCertRequest(view, request);
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    /**
     * Both onReceivedError overloads are forwarded separately, so the wrapped client receives
     * whichever one the platform invokes.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description ,failingUrl);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (delegate != null) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * With no wrapped client, the base class handles the error, and its default cancels the load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (delegate != null) {
            delegate.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (delegate != null) {
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) {
            delegate.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Return values pass through unchanged, so the wrapped client's interception decisions
        // apply. The base class returns null, which lets the WebView load the resource itself.
        if (delegate != null) {
            return delegate.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (delegate != null) {
            return delegate.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) {
            return delegate.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Likewise, the wrapped client's true or false decides whether the WebView loads the URL
        // itself.
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
