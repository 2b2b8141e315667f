/*
 * Builds a script string for a web page from the current Facebook user, choosing between a
 * registration template and a login template. checkRegistrationStatus pairs whether an active
 * Facebook session existed with the user info fetched through the middle layer. It then records
 * the user id in app preferences. The chosen template comes from the repository's script config
 * and is filled by String.format with values passed through escapeScriptValue. When the config,
 * the template or a long enough third-party id is missing, the result is the empty string.
 */
package com.bralevo.unified.externalpage.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.facebook.Facebook;
import com.bralevo.unified.commons.utils.AppPreferences;
import com.bralevo.unified.utils.Utils;

import rx.Single;
import rx.functions.Func2;

public class JSFacebookWrapper implements FacebookWrapper {


    /**
     * Keys passed to getScript to pick the registration or login template from the script config.
     */
    private static final String FACEBOOK_REGISTRATION = "facebookRegistration";
    private static final String FACEBOOK_LOGIN = "facebookLogin";
    private static final String PREFIX_USER_ID = "SU";
    /**
     * The password placeholder gets this many leading characters of the third-party id, and
     * shorter ids produce no script.
     */
    private static final int PASSWORD_LENGTH = 7;
    private static final String GENDER_MALE = "M";
    private static final String GENDER_FEMALE = "F";
    private static final String GENDER_FEMALE_LONG = "female";
    private static final String EMPTY = "";


    private MiddleLayer middleLayer;

    public JSFacebookWrapper(MiddleLayer middleLayer) {
        this.middleLayer = middleLayer;
    }

    @Override
    public Single<String> checkRegistrationStatus(final Activity activity) {
        // Single.just evaluates isUserExist() right here, when this method is called, so the
        // session check and both logouts happen before anyone subscribes.
        return Single.zip(
                Single.just(isUserExist()),
                middleLayer.getUserService().getFacebookUserInfoObservable(activity),
                new Func2<Boolean, Facebook.FacebookUserInfo, String>() {
                    @Override
                    public String call(Boolean isUserExist, Facebook.FacebookUserInfo userInfo) {
                        // Registration is chosen when there was no live session or the preferences
                        // have never seen this id. For example, an unknown id always gives
                        // registration, and a stored id with a live session gives login.
                        boolean shouldRegisterNewUser =
                                !isUserExist || !AppPreferences.instance(activity).isFacebookUserExist(userInfo.getId());
                        // The id is stored only after the check above, so the first call for a new
                        // id still takes the registration branch.
                        AppPreferences.instance(activity).addFacebookUserId(userInfo.getId());
                        return shouldRegisterNewUser ?
                                prepareFacebookRegistrationScript(userInfo) :
                                prepareFacebookLoginScript(userInfo);

                    }
                });
    }

    /**
     * Returns true only for a non-null, unexpired access token, and in that case logs out of both
     * the middle layer's Facebook service and the SDK's LoginManager.
     */
    private boolean isUserExist() {
        boolean isFacebookSessionActive =
                AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();

        if (isFacebookSessionActive) {
            middleLayer.getUserService().facebookLogout();
            LoginManager.getInstance().logOut();
        }
        return isFacebookSessionActive;
    }

    /**
     * Fills the login template with two arguments in this order: username ("SU" plus the user id)
     * and password. With third-party id "abcdefghij", the password becomes "abcdefg".
     */
    private String prepareFacebookLoginScript(Facebook.FacebookUserInfo userInfo) {
        String script;
        if (middleLayer.getRepository().getScriptConfig() == null) {
            script = EMPTY;
        } else {
            String scriptConfig = middleLayer.getRepository().getScriptConfig().getScript(FACEBOOK_LOGIN);
            if (scriptConfig != null && userInfo != null && userInfo.getThirdPartyId() != null && userInfo.getThirdPartyId().length() >= PASSWORD_LENGTH) {
                String username = PREFIX_USER_ID + userInfo.getId();
                String password = userInfo.getThirdPartyId().substring(0, PASSWORD_LENGTH);
                script = String.format(scriptConfig, escapeScriptValue(username), escapeScriptValue(password));
            } else {
                script = EMPTY;
            }
        }
        return script;
    }

    /**
     * The template's placeholders must follow this argument order: birth date, first name, last
     * name, email, username, password, gender. A blank birthday is passed as an empty string, and
     * any other birthday is reformatted by Utils.formatDate.
     */
    private String prepareFacebookRegistrationScript(Facebook.FacebookUserInfo facebookUserInfo) {
        String script;
        if (middleLayer.getRepository().getScriptConfig() == null) {
            script = EMPTY;
        } else {
            String scriptConfig = middleLayer.getRepository().getScriptConfig().getScript(FACEBOOK_REGISTRATION);
            if (scriptConfig != null && facebookUserInfo != null && facebookUserInfo.getThirdPartyId() != null && facebookUserInfo.getThirdPartyId().length() >= PASSWORD_LENGTH) {
                String username = PREFIX_USER_ID + facebookUserInfo.getId();
                String password = facebookUserInfo.getThirdPartyId().substring(0, PASSWORD_LENGTH);
                String dob = facebookUserInfo.getBirthday().isEmpty() ? EMPTY : Utils.formatDate(facebookUserInfo.getBirthday());
                // Only "female", ignoring case, maps to "F"; every other value, null included,
                // maps to "M".
                String gender = (GENDER_FEMALE_LONG.equalsIgnoreCase(facebookUserInfo.getGender())) ? GENDER_FEMALE : GENDER_MALE;
                script = String.format(scriptConfig,
                        escapeScriptValue(dob), escapeScriptValue(facebookUserInfo.getFirstName()),
                        escapeScriptValue(facebookUserInfo.getLastName()),
                        escapeScriptValue(facebookUserInfo.getEmail()), escapeScriptValue(username),
                        escapeScriptValue(password), escapeScriptValue(gender));
            } else {
                script = EMPTY;
            }
        }
        return script;
    }

    /**
     * Escapes a value for use inside a quoted script string literal. A null input is returned as
     * null, which String.format renders as the text "null".
     */
    private static String escapeScriptValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>' || c == '`') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
