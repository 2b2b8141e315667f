/*
 * Wraps the Facebook SDK and a user-name verification script in Rx Singles that a login flow
 * chains together. doLogin drives the SDK login dialog and reports the outcome through
 * callbackManager, which the host Activity feeds via onActivityResult. getUserInfo reads the
 * profile with a blocking Graph call. verifyUserName posts a derived user name to a script URL
 * from GetUrls and turns a SUCCESS reply into LoginCredentials. init must run before doLogin or
 * onActivityResult, and destroy unregisters the callback that login registered.
 */
package com.bralevo.middle.userservice.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.LoginCredentials;

import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Facebook {

    /**
     * Fixed screenName value attached to every event that sendFacebookEvent sends.
     */
    private static final String HOME_SCREEN = "Home Screen";
    /**
     * Compared case-insensitively with the script's result field; any other value, or a missing
     * one, fails verification.
     */
    private static final String SUCCESS_RESPONSE = "SUCCESS";

    /**
     * Created by init and shared by doLogin's callback registration, onActivityResult and destroy;
     * it is null until init runs, so onActivityResult before init throws NullPointerException.
     */
    private CallbackManager callbackManager;

    private final GetUrls getUrls;
    private Analytics analytics;

    public Facebook(Analytics analytics, GetUrls getUrls) {
        this.getUrls = getUrls;
        this.analytics = analytics;
    }

    public void init() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void destroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    /**
     * Emits an empty FacebookLoginResult on SDK success, CancelException on cancel, and the SDK's
     * FacebookException on error, but only after onActivityResult forwards the dialog's result.
     * The work runs on subscribe, so each subscription registers the callback again and opens a
     * new dialog. The approval event fires at call time, and the login event only on success; both
     * fire only when loginToApp is true.
     */
    public Single<FacebookLoginResult> doLogin(final Activity activity, final boolean loginToApp) {
        if (loginToApp) {
            sendFacebookEvent("facebook_approved");
        }

        return Single.create(new Single.OnSubscribe<FacebookLoginResult>() {
            @Override
            public void call(final SingleSubscriber<? super FacebookLoginResult> singleSubscriber) {
                // The callback is registered before the login starts so it is in place when the
                // result is dispatched; the isUnsubscribed checks drop results for subscribers
                // that have already gone.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(final LoginResult loginResult) {
                                if (loginToApp) {
                                    sendFacebookEvent("facebook_login");
                                }
                                if (!singleSubscriber.isUnsubscribed()) {
                                    singleSubscriber.onSuccess(new FacebookLoginResult());
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (!singleSubscriber.isUnsubscribed()) {
                                    singleSubscriber.onError(new CancelException());
                                }
                            }

                            @Override
                            public void onError(final FacebookException error) {
                                if (!singleSubscriber.isUnsubscribed()) {

                                    singleSubscriber.onError(error);
                                }
                            }
                        }
                );
                // Starts the dialog from the given Activity; its outcome returns through that
                // Activity's onActivityResult into callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(
                        "email", "public_profile", "user_birthday"));
            }
        });
    }

    /**
     * Builds an event named eventName, tags it with the home-screen name, and hands it to
     * analytics.
     */
    private void sendFacebookEvent(final String eventName) {
        final AnalyticsEvent facebookEvent = Events.just(eventName);
        facebookEvent.addField("screenName", HOME_SCREEN);
        analytics.sendEvent(facebookEvent);
    }

    /**
     * Deletes the app's granted permissions for the current access token; executeAndWait blocks
     * the calling thread until the Graph request finishes.
     */
    public void logout() {
        final GraphRequest logoutRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE);
        logoutRequest.executeAndWait();
    }

    /**
     * Runs the /me request on the io scheduler and delivers the result on the main thread. The
     * fields id, third_party_id, first_name and last_name are required: a missing one raises
     * JSONException, which is rethrown as FacebookException so the Single errors. Birthday, email
     * and gender fall back to an empty string.
     */
    public Single<FacebookUserInfo> getUserInfo() {
        return Single.fromCallable(new Callable<FacebookUserInfo>() {
            @Override
            public FacebookUserInfo call() throws Exception {
                final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);
                final Bundle parameters = new Bundle();
                parameters.putString("fields", "id,third_party_id,first_name,last_name,birthday,email,gender");
                request.setParameters(parameters);

                final GraphResponse graphResponse = request.executeAndWait();

                try {
                    final String id = graphResponse.getJSONObject().getString("id");
                    final String thirdPartyId = graphResponse.getJSONObject().getString("third_party_id");
                    final String firstName = graphResponse.getJSONObject().getString("first_name");
                    final String lastName = graphResponse.getJSONObject().getString("last_name");
                    final String birthday = graphResponse.getJSONObject().optString("birthday", "");
                    String email = "";
                    if (graphResponse.getJSONObject().has("email")) {
                        email = graphResponse.getJSONObject().getString("email");
                    }
                    final String gender = graphResponse.getJSONObject().optString("gender", "");
                    return new FacebookUserInfo(id, thirdPartyId, firstName, lastName, birthday, email, gender);
                } catch (JSONException e) {
                    throw new FacebookException();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Chains three steps: look up the script URL, post the derived name, then build credentials
     * from the name the script returns. Any failure in the chain, including URL lookup, network or
     * parsing errors, is replaced by NameVerificationException, so callers cannot tell the causes
     * apart.
     */
    public Single<LoginCredentials> verifyUserName(final FacebookUserInfo facebookUserInfo) {

        return getUrls.getUrl(UrlType.FACEBOOK_NAME_SCRIPT)
                .flatMap(new Func1<String, Single<String>>() {
                    @Override
                    public Single<String> call(final String scriptUrl) {
                        return loadUserNameSingle(scriptUrl, facebookUserInfo);
                    }
                })
                .flatMap(new Func1<String, Single<? extends LoginCredentials>>() {
                    @Override
                    public Single<? extends LoginCredentials> call(final String verifiedUserName) {
                        // substring(0, 7) cannot throw here, because loadUserNameSingle errors out
                        // before this step when thirdPartyId is shorter than seven characters.
                        final String password = facebookUserInfo.getThirdPartyId().substring(0, 7);
                        final LoginCredentials loginCredentials = new LoginCredentials();
                        loginCredentials.setUserName(verifiedUserName);
                        loginCredentials.setPassword(password);
                        return Single.just(loginCredentials);
                    }
                })
                .onErrorResumeNext(Single.<LoginCredentials>error(new NameVerificationException()));
    }

    @NonNull
    private Single<String> loadUserNameSingle(final String scriptUrl, final FacebookUserInfo facebookUserInfo) {
        final String facebookId = facebookUserInfo.getId();
        final String thirdPartyId = facebookUserInfo.getThirdPartyId();

        Single<String> result;

        //If parameter is not existing exception no request error is thrown -> java.lang.StringIndexOutOfBoundsException
        if (TextUtils.isEmpty(facebookId) || TextUtils.isEmpty(thirdPartyId) || thirdPartyId.length() < 7) {
            // Missing or too-short ids fail fast without a network call; verifyUserName maps this
            // plain Exception to NameVerificationException.
            result = Single.error(new Exception());
        } else {
            // Example: facebookId "12345" gives userName "SU12345" and the form body
            // "fbUsername=SU12345".
            final String userName = "SU" + facebookId;
            final String content = String.format("fbUsername=%1$s", userName);
            result = makeTypifiedPostRequest(scriptUrl, content, UserNameVerifyResponse.class)
                    .flatMap(new Func1<UserNameVerifyResponse, Single<String>>() {
                        @Override
                        public Single<String> call(final UserNameVerifyResponse userNameVerifyResponse) {
                            // Gson yields null for an empty body, which is treated as a failure
                            // here. On success, the returned name comes from the response's
                            // username field, not from the name that was sent.
                            if (userNameVerifyResponse == null || !SUCCESS_RESPONSE.equalsIgnoreCase(userNameVerifyResponse.result)) {
                                return Single.error(new NameVerificationException());
                            }

                            return Single.just(userNameVerifyResponse.userName);
                        }
                    });
        }
        return result;
    }

    /**
     * Wraps a blocking OkHttp POST on the io scheduler, with no observeOn, so downstream steps
     * also run on an io thread. The body is returned whatever the HTTP status is, and parsing
     * later decides whether it is usable.
     */
    private Single<String> makePostRequest(final String url, final String content) {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(url)
                        .post(RequestBody.create(
                                MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), content))
                        .build();
                final Response response = client.newCall(request).execute();
                // string() reads the whole body before close releases the connection, so the order
                // of these two lines matters.
                final String stringResponse = response.body().string();

                response.close();

                return stringResponse;
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Parses the raw response into aClass with a fresh Gson; a malformed body makes the Single
     * error with Gson's exception.
     */
    private <Config> Single<Config> makeTypifiedPostRequest(final String url, final String content, final Class<Config> aClass) {
        return makePostRequest(url, content)
                .map(new Func1<String, Config>() {
                    @Override
                    public Config call(final String result) {
                        return new Gson().fromJson(result, aClass);
                    }
                });
    }

    /**
     * Must be called from the host Activity's onActivityResult; doLogin's Single only completes
     * once this forwards the login result.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Emitted by doLogin when the user cancels the Facebook dialog.
     */
    public static class CancelException extends Exception {
    }

    /**
     * Emitted by verifyUserName for every failure in its chain.
     */
    public static class NameVerificationException extends Exception {
    }

    /**
     * Immutable profile built by getUserInfo; birthday, email and gender may be empty strings when
     * Facebook omits them.
     */
    public static class FacebookUserInfo {
        private final String id;
        private final String thirdPartyId;
        private final String firstName;
        private final String lastName;
        private final String birthday;
        private final String email;
        private final String gender;

        public FacebookUserInfo(final String id, final String thirdPartyId, final String firstName, final String lastName, final String birthday, final String email, final String gender) {
            this.id = id;
            this.thirdPartyId = thirdPartyId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.birthday = birthday;
            this.email = email;
            this.gender = gender;
        }

        public String getId() {
            return id;
        }

        public String getThirdPartyId() {
            return thirdPartyId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

    }

    /**
     * Gson target for the script's reply; the outer class reads its private fields directly.
     */
    public static class UserNameVerifyResponse {
        @SerializedName("result")
        private
        String result;
        @SerializedName("username")
        private
        String userName;
    }

    /**
     * Carries no data; it only signals that the SDK login succeeded, and the token is then read
     * through AccessToken.getCurrentAccessToken.
     */
    public static class FacebookLoginResult {
    }
}
