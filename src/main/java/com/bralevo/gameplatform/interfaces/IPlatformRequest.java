/*
 * Collects the string classifiers that name requests, responses and notifications passed between
 * the platform and a running game. The menu listener builds JSON bodies whose "classifier" field
 * is one of these values, so the value, not the constant's name, is what the other side matches.
 * Several values differ from their names, such as LOADING_PROGRESS_REQUEST holding
 * "IProgressRequest". All fields are implicitly public static final, and all but
 * TIMEOUT_NOTIFICATION are compile-time String constants.
 */
package com.bralevo.gameplatform.interfaces;

/**
 * Helper interface that allows to use simple string constants as message classifier field.
 * Actual messages require specific classifiers.
 */
public interface IPlatformRequest {
    /**
     * Balance, login, busy-state and loading-screen classifiers. Values are matched exactly, so
     * the leading "I" on most of them is part of the classifier.
     */
    String GAME_CONFIG_REQUEST =                                  "GameConfigRequest";
    String GET_BALANCE_REQUEST =                                "IGetBalanceRequest";
    String SET_BALANCE_REQUEST =                                "ISetBalanceRequest";
    String CHANGE_BALANCE_REQUEST =                            "ChangeBalanceRequest";
    String SET_GAME_BALANCE_REQUEST =                            "ISetGameBalanceRequest";
    String BALANCE_REQUEST =                                        "IBalanceRequest";
    String USER_DATA_REQUEST =                                    "IUserDataRequest";
    String CASINO_LOGGED_IN_REQUEST =                            "ICasinoLoggedInRequest";
    String GAME_LOGGED_IN_REQUEST =                                "IGameLoggedInRequest";
    String GAME_BUSY_REQUEST =                                    "IGameBusyRequest";
    String PLATFORM_ENABLED_REQUEST =                            "IPlatformEnabledRequest";
    String LOADING_PROGRESS_REQUEST =                            "IProgressRequest";
    String LOAD_SCREEN_REQUEST =                                "ILoadScreenRequest";

    /**
     * Session end, info message and unavailability classifiers; INFO_MESSAGE_RESPONSE pairs with
     * INFO_MESSAGE_REQUEST.
     */
    String CASINO_END_SESSION_REQUEST =                        "IEndCasinoSessionRequest";
    String INFO_MESSAGE_REQUEST =                                "IInfoMessageRequest";
    String INFO_MESSAGE_RESPONSE =                                "IInfoMessageResponse";
    String GAME_UNAVAILABLE_REQUEST =                            "IGameUnavailableRequest";

    /**
     * Pause and autoplay classifiers; only the start request has a paired response here.
     */
    String PAUSE_REQUEST =                                      "PauseGameRequest";
    String AUTOPLAY_START_REQUEST =                             "AutoPlayStartRequest";
    String AUTOPLAY_START_RESPONSE =                             "AutoPlayStartResponse";
    String AUTOPLAY_STOP_REQUEST =                                 "StopAutoPlayRequest";

    String GOLDEN_CHIP_REQUEST =                                "GoldenChipRequest";
    String GOLDEN_CHIP_RESPONSE =                                "GoldenChipResponse";

    String GOTO_PAGE_REQUEST =                                    "GoToPageRequest";

    /**
     * Tutorial, logout and free-spin classifiers.
     */
    String SHOW_TUTORIAL_PAGE_REQUEST =                            "ShowTutorialPageRequest";
    String SHOW_TUTORIAL_PAGE_RESPONSE =                         "ShowTutorialPageResponse";
    String UPDATE_TUTORIAL_PAGE_REQUEST = "UpdateTutorialPageRequest";
    String SHOW_TUTORIAL_REQUEST =                                "ShowTutorialRequest";
    String CLOSE_TUTORIAL_REQUEST =                                "CloseTutorialRequest";
    String OPEN_TUTORIAL_REQUEST = "OpenTutorialRequest";
    String GAME_LOGOUT_REQUEST =                                "GameLogoutRequest";
    String PLATFORM_START_FSB_REQUEST =                        "PlatformStartFSBRequest";
    String GAME_START_FSB_REQUEST =                                "GameStartFSBRequest";
    String GAME_STOP_FSB_REQUEST =                                "GameStopFSBRequest";
    String GAME_ERROR_NOTIFICATION = "GameErrorNotification";
    /**
     * ADD_MENU_BUTTON pairs a request with a response. MENU_BUTTON_ACTION_REQUEST is what
     * GameMenuButtonListener sends, with an "id" and a "status" of "pressed", when a menu or
     * custom game button is used.
     */
    String ADD_MENU_BUTTON_REQUEST = "AddMenuButtonRequest";
    String ADD_MENU_BUTTON_RESPONSE = "AddMenuButtonResponse";
    String MENU_BUTTON_ACTION_REQUEST = "MenuButtonActionRequest";
    String WIDGET_BOUNDS_REQUEST = "IWidgetBoundsRequest";
    String GAME_CAN_SWITCH_MAIN_HAND_LAYOUT_REQUEST =            "GameCanSwitchMainHandLayoutRequest";
    String GAME_CAN_SWITCH_MAIN_HAND_LAYOUT_RESPONSE =            "GameCanSwitchMainHandLayoutResponse";
    String GAME_CONFIG_RESPONSE =                                 "GameConfigResponse";
    String LOGOUT_CONFIRM_REQUEST = "LogoutConfirmRequest";

    /**
     * GameMenuButtonListener sends SHOW_SETTINGS_REQUEST, SHOW_PAYTABLE_REQUEST and
     * SHOW_HELP_PANEL_REQUEST as bodies that hold only the classifier.
     */
    String SHOW_SETTINGS_REQUEST =                                "IShowSettingsRequest";
    /**
     * SET_SETTINGS_STATE_REQUEST and SET_SETTINGS_HELP_STATE_REQUEST hold the same value, so a
     * message with that classifier matches both constants.
     */
    String SET_SETTINGS_STATE_REQUEST =                            "ISetSettingsHelpStateRequest";
    String SET_SETTINGS_HELP_STATE_REQUEST =                    "ISetSettingsHelpStateRequest";
    String SHOW_PAYTABLE_REQUEST =                                "IShowPaytableRequest";
    String SHOW_HELP_PANEL_REQUEST =                            "IShowHelpRequest";
    String MENU_STATE_REQUEST =                                    "ISetMenuStateRequest";
    String UI_ELEMENTS_STATE_REQUEST =                             "ISetUiElementsStateRequest";
    String WIDGET_MOVE_START =                            "IWidgetMoveStart";
    String WIDGET_MOVE_END =                              "IWidgetMoveEnd";
    String SET_ACTIVE_SCENE_REQUEST =                            "ISetActiveSceneRequest";
    String DEVICE_OPTS_REQUEST =                                "IDeviceOptsRequest";

    String BACK_BUTTON_REQUEST =                                "IBackButtonRequest";
    /**
     * Sent by the menu listener with "volume" set to the string "1" or "0".
     */
    String SET_SOUND_REQUEST =                                    "ISetSoundRequest";
    String SET_PLATFORM_SUPPORTED_ORIENTATION_REQUEST =     "ISetPlatformSupportedOrientationRequest";
    String GAME_MODE_NOTIFICATION =                             "GameModeNotification";
    String PLATFORM_UPDATE_FSB_REQUEST =                        "UpdateFSBRequest";
    String INSUFFICIENT_BALANCE_REQUEST =                        "IInsufficientBalanceRequest";
    String FORMAT_BALANCE_REQUEST =                                "IFormatBalanceRequest";

    /**
     * Initialised through a static method, so this field is not a compile-time constant: it is not
     * inlined into other classes and cannot be a switch case label. Because it is typed Object,
     * comparing it with a classifier string needs equals.
     */
    Object TIMEOUT_NOTIFICATION = initTimeoutNotification();

    static Object initTimeoutNotification() {
        return "OGWTimeoutNotification";
    }

    /**
     * Sent by the menu listener when the hand layout toggles, with "isLeft" as "true" or "false".
     */
    String MAIN_HAND_LAYOUT_REQUEST =                            "MainHandLayoutRequest";

    /**
     * Regulation lookup request and its response.
     */
    String GET_REGULATIONS_REQUEST =                            "IGetRegulationsRequest";
    String GET_REGULATIONS_RESPONSE =                             "IGetRegulationsResponse";

    /**
     * Golden chip notifications; the V2 value is a separate classifier, not a variant matched by
     * the first.
     */
    String GOLDEN_CHIP_NOTIFICATION =                            "GoldenChipNotification";
    String GOLDEN_CHIP_NOTIFICATION_V2 =                        "GoldenChipNotificationV2";
    String GOLDEN_CHIP_INFO_PAGE_NOTIFICATION =                    "GoldenChipInfoPageNotification";
    String GAME_BUTTON_IN_ACTION_REQUEST =                         "IGameButtonInActionRequest";
    String SPIN_ANIMATION_STOPPED =                             "SpinAnimationStopped";
    String SWITCH_GAME_MODE_REQUEST =                             "SwitchGameModeRequest";
    String AUTOPLAY_STOPPED_NOTIFICATION = "AutoPlayStoppedNotification";

    /**
     * Jackpot, logout confirmation, runtime parameter and game button add/remove classifiers.
     */
    String JACKPOT_WON_NOTIFICATION   = "JackpotWonNotification";
    String SET_GAME_LOGOUT_CONFIRM_REQUEST = "SetGameLogoutConfirmRequest";
    String GAME_RUNTIME_PARAMETERS = "GameRuntimeParameters";
    String ADD_GAME_BUTTON_REQUEST = "IAddGameButtonRequest";
    String REMOVE_GAME_BUTTON_REQUEST = "IRemoveGameButtonRequest";
}
