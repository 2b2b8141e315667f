/*
 * Enumerates menu and screen actions. Each constant carries a Gson @SerializedName equal to its
 * own name, so JSON configuration strings map to constants. A constant can be renamed in code
 * without changing its JSON form, but changing the annotation string breaks existing
 * configuration.
 */
package com.bralevo.unified.commons.menu;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an Action performed after the related MenuItem is clicked.
 */
public enum Action {
    //region Common actions
    @SerializedName("OpenUrlInBrowser")     OpenUrlInBrowser,
    /**
     * The URL, external URL and app actions sit in the common region, apart from the
     * screen-specific groups below.
     */
    @SerializedName("OpenUrl")              OpenUrl,
    @SerializedName("OpenExternalUrl")      OpenExternalUrl,
    @SerializedName("OpenApp")              OpenApp,

    //endregion

    //region Main (Lobby / Game) screen actions
    @SerializedName("LaunchGame")           LaunchGame,
    @SerializedName("Home")                 Home,
    @SerializedName("OpenFavorites")        OpenFavorites,
    @SerializedName("OpenAccount")          OpenAccount,
    @SerializedName("OpenPromotions")       OpenPromotions,
    @SerializedName("OpenSettings")         OpenSettings,
    @SerializedName("OpenMenu")             OpenMenu,
    @SerializedName("Logout")               Logout,
    //endregion

    //region Menu actions
    @SerializedName("VirtualCard")          VirtualCard,
    @SerializedName("Switch")               Switch,
    @SerializedName("OpenGameManagement")   OpenGameManagement,
    @SerializedName("OpenAbout")            OpenAbout,
    @SerializedName("OpenCashier")          OpenCashier,
    @SerializedName("PlayForReal")          PlayForReal,
    @SerializedName("Paytable")             Paytable,
    @SerializedName("Help")                 Help,
    @SerializedName("LeftRightHand")        LeftRightHand,
    @SerializedName("ResponsibleGaming")    ResponsibleGaming,
    @SerializedName("Sounds")               Sounds,

    @SerializedName("ServerTime")           ServerTime,

    @SerializedName("BringMoney")           BringMoney,
    @SerializedName("GameHistory")          GameHistory,
    //endregion

    //region Game Menu Actions
    @SerializedName("None")                 None,
    @SerializedName("OpenGameSettings")     OpenGameSettings,
    @SerializedName("OpenGameStatistic")    OpenGameStatistic,
    @SerializedName("OpenGameTutorial")     OpenGameTutorial,
    //endregion

    //region Set OffLogin actions
    @SerializedName("Login")                Login,
    //endregion

    //region Other
    @SerializedName("OpenExternalAppsScreen")        OpenExternalAppsScreen,
    @SerializedName("OpenForgotPassword")            OpenForgotPassword,
    @SerializedName("OpenMoreApps")       OpenMoreApps,
    @SerializedName("GameAction") GameAction,
    @SerializedName("OpenChat") OpenChat,
    /**
     * The last constant has no trailing comma, so a constant added after it needs a comma here.
     */
    @SerializedName("GameTourNextGame") GameTourNextGame
    //endregion
}
