/*
 * Lists the kinds of URL or setting that GamesLobbyInterface.getUrl(UrlType) can fetch, each
 * paired with a lowercase string id. Most ids are the constant name lowercased with underscores
 * removed, but some keep them: CONTACT_US maps to "contact_us", and BET365_COUNTRIES keeps its
 * underscore while BET365_DOMAIN becomes "bet365domain".
 */
package com.bralevo.unified.commons;

public enum UrlType {
    DEPOSIT("deposit"),
    REGISTRATION("registration"),
    TRANSACTIONS("transactions"),
    GAME_HISTORY("gamehistory"),
    HISTORY("history"),
    WITHDRAW("withdraw"),
    GAME_ORDER("gameorder"),
    PROMOTIONS("promotions"),
    FORGOT("forgot"),
    FAQ("faq"),
    REGULATIONS("regulations"),
    RESPONSIBLE_GAMING("responsiblegaming"),
    UPDATE("update"),
    FORCE_UPDATE("forceupdate"),
    APP_STORE("appstore"),
    TIMEOUT("timeout"),
    SELF_EXCLUSION("selfexclusion"),
    REALITY_CHECK("realitycheck"),
    BONUS("bonus"),
    INBOX("inbox"),
    ACCOUNT("account"),
    HTML5("html5"),
    LIVE("live"),
    CASHIER("cashier"),
    VERSION("version"),
    LOGIN("login"),
    MY_ACCOUNT("myaccount"),
    PENDING_WITHDRAW("pendingwithdraw"),
    MY_BALANCE("mybalance"),
    FACEBOOK_NAME_SCRIPT("facebook_name_script"),
    GOOGLE_PLAY_FORCE_UPDATE_VERSION_CODE("google_play_force_update_version_code"),
    GOOGLE_PLAY_OPTIONAL_UPDATE_VERSION_CODE("google_play_optional_update_version_code"),
    MAINTENANCE("maintenance"),
    IMS_URL_JSON("ims_url_json"),
    BET365_COUNTRIES("bet365_countries"),
    SEC_DOMAIN_COUNTRIES("sec_domain_countries"),
    GLOBAL_DOMAIN_COUNTRIES("global_domain_countries"),
    BET365_DOMAIN("bet365domain"),
    GLOBAL_DOMAIN("globaldomain"),
    SEC_DOMAIN("secdomain"),
    HELP("help"),
    CONTACT_US("contact_us"),
    PRIVACY_POLICY("privacy_policy"),
    COOKIES_POLICY("cookies_policy"),
    FUND_TRANSFER("fund_transfer"),
    TERMS_AND_CONDITIONS("terms_and_conditions"),
    MORE_APPS_PLAY("more_apps_play"),
    IMAGE_LIBRARY("imagelibrary"),
    CLEAR_CACHE_DATE("clear_cache_date"),
    CHAT_BASE("chat_base"),
    CHAT_CONFIG("chat_config"),
    CHAT_WIDGET("chat_widget");

    /**
     * The id comes only from the string given to the constructor, not from the constant's name or
     * ordinal, so renaming a constant leaves its id as it was.
     */
    private final String id;

    UrlType(String id) {
        this.id = id;
    }

    /**
     * For example, GAME_HISTORY.id() returns "gamehistory".
     */
    public String id() {
        return id;
    }
}
