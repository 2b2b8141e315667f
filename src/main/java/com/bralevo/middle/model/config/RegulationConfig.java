/*
 * Holds regulation and market settings parsed by Gson, mostly flags, integer type codes, and
 * country and language lists. Two methods pick a language for a device Locale by matching it
 * against the supported language list. A third decides from a country code whether the loading
 * screen shows a watermark.
 */
package com.bralevo.middle.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.RegulationFooter;
import com.bralevo.unified.commons.model.RegulationType;
import com.bralevo.utils.LanguageUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegulationConfig {

    /**
     * Defaults to RegulationType.DEFAULT when the JSON has no type key. The int fields below
     * default to 0 in that case.
     */
    @SerializedName("type")
    private RegulationType type = RegulationType.DEFAULT;

    @SerializedName("regulation_footer")
    private List<RegulationFooter> regulationFooter;

    @SerializedName("login_type")
    private int loginType;

    @SerializedName("registration_type")
    private int registrationType;

    @SerializedName("cashier_type")
    private int cashierType;

    @SerializedName("forgot_password_type")
    private int forgotPasswordType;

    @SerializedName("location_check_enabled")
    private boolean locationCheckEnabled;

    @SerializedName("location_check_type")
    private int locationCheckType;

    @SerializedName("country_codes_black_list")
    private List<String> countryCodesBlackList;

    @SerializedName("country_codes_white_list")
    private List<String> countryCodesWhiteList;

    /**
     * Defaults to an empty string rather than null when the key is absent.
     */
    @SerializedName("licensee_name")
    private String licenseeName = "";

    /**
     * Must be non-null before either language method is called, because both use it without a
     * check.
     */
    @SerializedName("supported_langueges")
    private List<String> supportedLanguages;

    @SerializedName("default_language")
    private String defaultLanguage;

    @SerializedName("gameLockScreen")
    private GameLockScreen gameLockScreen;

    @SerializedName("language_selector_enabled")
    private boolean languageSelectorEnabled;

    @SerializedName("show_login_on_start")
    private boolean showLoginOnStart;

    @SerializedName("external_cashier")
    private boolean externalCashier;

    @SerializedName("show_local_time")
    private boolean showLocalTime;

    @SerializedName("show_user_name_in_game")
    private boolean showUserName;

    @SerializedName("url_template_enabled")
    private boolean urlTemplateEnabled;

    @SerializedName("extended_balance_enabled")
    private boolean extendedBalanceEnabled;

    @SerializedName("splash_video_url")
    private String splashVideoUrl;

    @SerializedName("reality_check_in_lobby_enabled")
    private boolean realityCheckInLobbyEnabled;

    @SerializedName("skip_terms_and_conditions_dialog")
    private boolean skipTermsAndConditionsDialog;

    @SerializedName("balances")
    private Map<String, String> balances;

    private static final String AUSTRALIA_COUNTRY_CODE = "AU";

    public RegulationType getType() {
        return type;
    }

    public List<RegulationFooter> getRegulationFooter() {
        return regulationFooter;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getRegistrationType() {
        return registrationType;
    }

    public int getCashierType() {
        return cashierType;
    }

    public int getForgotPasswordType() {
        return forgotPasswordType;
    }

    public boolean isLocationCheckEnabled() {
        return locationCheckEnabled;
    }

    public int getLocationCheckType() {
        return locationCheckType;
    }

    public List<String> getCountryCodesBlackList() {
        return countryCodesBlackList;
    }

    public List<String> getCountryCodesWhiteList() {
        return countryCodesWhiteList;
    }

    public String getLicenseeName() {
        return licenseeName;
    }

    public List<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public GameLockScreen getGameLockScreen() {
        return gameLockScreen;
    }

    public boolean isLanguageSelectorEnabled() {
        return languageSelectorEnabled;
    }

    public boolean showLoginOnStart() {
        return showLoginOnStart;
    }

    public boolean isExternalCashier() {
        return externalCashier;
    }

    public boolean showLocalTime() {
        return showLocalTime;
    }

    /*
    * Returns the device language for the given Locale if it is supported, otherwise the default language
    * */
    public String getLanguageForLocale (Locale locale) {
        // Chinese locales go through a separate code lookup, and all other locales go through the
        // general one. When no default is configured, the device code is used as the default. The
        // device code wins only if the list holds it entirely in lower case or entirely in upper
        // case. For example, device fr, default en and list [FR, EN] return fr as given. With list
        // [Fr], neither form matches and en is returned.
        String deviceLang;
        if (LanguageUtils.isChineseLanguage(locale)) {
            deviceLang = LanguageUtils.getChineseLanguageCode(locale);
        } else {
            deviceLang = LanguageUtils.getLanguageCodeForLocale(locale);
        }
        String defaultLang = getDefaultLanguage();
        if (defaultLang == null) {
            defaultLang = deviceLang;
        }
        if (supportedLanguages.contains(deviceLang.toLowerCase()) || supportedLanguages.contains(deviceLang.toUpperCase())) {
            defaultLang = deviceLang;
        }

        return defaultLang;
    }

    /**
     * Compares the full Locale string, language plus country such as en_GB, ignoring case, and
     * returns the list's own spelling. An empty locale string or no match gives null.
     */
    public String getLanguageWithCountryCode(Locale locale) {
        String deviceLangWithCountryCode = locale.toString();
        if (!TextUtils.isEmpty(deviceLangWithCountryCode)) {
            for (String supportedLanguage : supportedLanguages) {
                if (deviceLangWithCountryCode.equalsIgnoreCase(supportedLanguage)) {
                    return supportedLanguage;
                }
            }
        }
        return null;
    }

    public boolean showUserName() {
        return showUserName;
    }

    public boolean isUrlTemplateEnabled() {
        return urlTemplateEnabled;
    }

    public boolean isExtendedBalanceEnabled() {
        return extendedBalanceEnabled;
    }

    public String getSplashVideoUrl() {
        return splashVideoUrl;
    }

    /**
     * True for every code except AU in any letter case. A null code also gives true, since
     * equalsIgnoreCase(null) returns false.
     */
    public boolean isWatermarkOnLoadingScreenEnabled(String countryCode) {
        return !AUSTRALIA_COUNTRY_CODE.equalsIgnoreCase(countryCode);
    }

    public boolean isRealityCheckInLobbyEnabled() {
        return realityCheckInLobbyEnabled;
    }

    public boolean isSkipTermsAndConditionsDialog() {
        return skipTermsAndConditionsDialog;
    }

    public Map<String, String> getBalances() {
        return balances;
    }

}
