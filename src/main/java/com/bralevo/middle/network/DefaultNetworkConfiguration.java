/*
 * Supplies the values NetworkConfiguration asks for. Most are read from the repository's licensee
 * environment config on each call, some are fixed strings, and the rest come from the device
 * through Build, Settings.Secure and the Context. Nothing is cached, so a config change in the
 * repository shows on the next call. getLanguage prefers the LanguageManager when one was given,
 * and otherwise maps the current locale through the regulation config.
 */
package com.bralevo.middle.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.model.config.TokenInfo;
import com.bralevo.nativeclient.utils.AndroidUtils;

public class DefaultNetworkConfiguration implements NetworkConfiguration {

    private static final String DELIVERY_PLATFORM = "Native";
    private static final String DEVICE_FAMILY_TABLET = "Tablet";
    private static final String DEVICE_FAMILY_SMARTPHONE = "Smartphone";
    private static final String DEVICE_BROWSER = "Android Webview";
    private static final String OS_NAME = "Android";
    private static final String RESPONSE_TYPE = "json";
    private static final String MULTIDIALOG_SUPPORT_FALSE = "1";
    private static final String REAL_MODE = "1";

    private final Repository repository;
    private final LanguageManager languageManager;
    private final Context context;

    /**
     * languageManager may be null; getLanguage then falls back to the regulation config.
     */
    public DefaultNetworkConfiguration(
        Repository repository,
        @Nullable LanguageManager languageManager,
        Context context) {
        this.repository = repository;
        this.languageManager = languageManager;
        this.context = context;
    }

    @Override
    public String getPassAddress() {
        return repository.getLicenseeEnvironmentConfig().getPassAddress();
    }

    @Override
    public String getCasinoName() {
        return repository.getLicenseeEnvironmentConfig().getCasinoName();
    }

    @Override
    public String getSystemId() {
        return repository.getLicenseeEnvironmentConfig().getSystemId();
    }

    @Override
    public String getSystemIdUms() {
        return repository.getLicenseeEnvironmentConfig().getSystemIdUms();
    }

    @Override
    public String getSystemIdLive2() {
        return repository.getLicenseeEnvironmentConfig().getSystemIdLive2();
    }

    @Override
    public String getCashierSystemId() {
        return repository.getLicenseeEnvironmentConfig().getSystemIdCashier();
    }

    @Override
    public String getClientType() {
        return repository.getLicenseeEnvironmentConfig().getClientType();
    }

    @Override
    public String getClientPlatform() {
        return repository.getLicenseeEnvironmentConfig().getClientPlatform();
    }

    @Override
    public String getLanguage() {
        // With a LanguageManager, it chooses the language for this context. Without one, the
        // regulation config maps the device's current locale, taken from the resources
        // configuration.
        return languageManager != null
            ? languageManager.getLanguageForUrlRequest(context)
            : repository.getRegulationConfig().getLanguageForLocale(context.getResources().getConfiguration().locale);
    }

    @Override
    public TokenInfo getTokenInfo(String type) {
        // NetworkConfiguration defines GAME_PLAY_SERVICE_TYPE, CASHIER_SERVICE_TYPE and
        // SECRET_SERVICE_TYPE as values for type.
        return repository.getLicenseeEnvironmentConfig().getTokenInfo(type);
    }

    @Override
    public String getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public String getClientVersion() {
        return repository.getLicenseeEnvironmentConfig().getClientVersion();
    }

    @Override
    public String getOsVersion() {
        // The release string of the running Android version, read from Build on each call.
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeliveryPlatform() {
        return DELIVERY_PLATFORM;
    }

    @Override
    public String getDeviceBrowser() {
        return DEVICE_BROWSER;
    }

    @Override
    public String getOsName() {
        return OS_NAME;
    }

    @Override
    public String getDeviceType() {
        // Joins manufacturer and model with an underscore; manufacturer "Acme" and model "X1" give
        // "Acme_X1".
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    @Override
    public String getMultiDialogSupport() {
        return MULTIDIALOG_SUPPORT_FALSE;
    }

    @Override
    public String getMode() {
        return REAL_MODE;
    }

    @Override
    public String getDeviceId() {
        // Reads the platform's ANDROID_ID setting through the context's ContentResolver on each
        // call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getDeviceFamily() {
        // AndroidUtils.isTablet decides this on each call, giving "Tablet" or "Smartphone".
        return AndroidUtils.isTablet(context) ? DEVICE_FAMILY_TABLET : DEVICE_FAMILY_SMARTPHONE;
    }

}
