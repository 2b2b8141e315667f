/*
 * Holds the game's configuration as plain fields with getters and setters and no checks. Reference
 * fields start null and primitives zero or false, except the two lists and the loading holder. The
 * casino login helper reads several of these values. It picks its message handlers when it is
 * constructed, so the wait-state and single-session flags must be set before then. Lists and the
 * loading settings are stored and returned by reference, so a caller that changes them changes
 * them here too.
 */
package com.bralevo.ngm.games.common.core.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.model.tutorial.TutorialPage;
import java.util.ArrayList;
import java.util.List;

public class GameConfiguration {

    protected String numberSeparator;
    protected String groupSeparator;
    protected boolean signPrefix;
    protected boolean keepZeroDecimalNumber;
    /**
     * Both balances are longs with no range check here, and they stay zero until set.
     */
    protected long demoBalance;
    protected long lowBalance;
    protected String demoCurrencyCode;
    protected String demoCurrencySign;
    protected String analyticsId;
    protected boolean allowDebug;
    protected String gameCode;
    protected String gameVersion;
    protected boolean settingsEnabled;
    protected boolean helpEnabled;
    protected boolean showPaytableAsScene;
    protected boolean helpBetLimitsPanelVisible;
    protected boolean helpGameInfoVisible;
    protected boolean paytableEnabled;
    protected boolean jackpotSupported;
    protected boolean turboModeSupported;
    protected String helpUrl;
    protected String paytableUrl;
    /**
     * Null until set, because no orientation is assumed by default.
     */
    protected SupportedOrientation supportedOrientation;
    /**
     * The login helper compares this with == and reads it again at each decision rather than once.
     * With CASINO it uses a random six-character window id, stored per user, and may wait for
     * broken-game data after login. Any other value, null included, uses the fixed window id "0"
     * and finishes login without that wait.
     */
    protected ServerType serverType;
    /**
     * Plain ints, zero until set; this class puts no unit or range on them.
     */
    protected int awaitingServerDelay;
    protected int serverTimeout;
    /**
     * Read once, when the login helper is built. True gives the error handler that closes the
     * other open session and retries the login one time; false fails the login on the first error.
     */
    protected boolean singleLoginSessionSupported;
    /**
     * Boxed, so these two stay null until set, unlike the primitive fields.
     */
    protected Integer gameLoginMessageId;
    protected Integer gameLogoutMessageId;
    protected boolean showPlatformPanel;
    /**
     * Read when the login helper is built and again when its window session is killed. True makes
     * it learn of a broken game from a wait-state notification and go straight to the limits
     * request; false makes it ask for the broken-games list first.
     */
    protected boolean waitClientStateNotification;
    protected boolean handleDisconnect;
    protected String gameTechnology;
    protected String cheatsSplitPattern;
    protected String cheatsValidationPattern;
    /**
     * Fallback for when the server's limits response has no coin sizes. The login helper then
     * sorts this same list in place and hands it to the game limits. After that first login the
     * list is ordered, e.g. [5, 1, 2] becomes [1, 2, 5], and it is shared with the limits.
     */
    protected List<Integer> coinSizes = new ArrayList<>();
    /**
     * Boxed, so null until set.
     */
    protected Integer coinIndex;
    /**
     * Starts as an empty list rather than null.
     */
    protected List<String> winRanges = new ArrayList<>();
    /**
     * Has no initial list, so it stays null until setTutorialPages is called.
     */
    protected List<TutorialPage> tutorialPages;
    protected boolean freeSpinsBonusSupported;
    protected boolean marvelJackpotSupported;
    protected boolean ageOfGodsJackpotSupported;

    public enum ServerType {
        CASINO, OFFLINE
    }

    public enum SupportedOrientation {
        LANDSCAPE, PORTRAIT, BOTH
    }

    /** Settings of the loading screen, kept as given in the game configuration. */
    public static class Loading {

        /**
         * Null until setup is called.
         */
        protected JMObject<JMNode> config;

        /**
         * Keeps the given object itself and parses nothing; a later call replaces it.
         */
        public void setup(JMObject<JMNode> config) {
            this.config = config;
        }

        public JMObject<JMNode> getConfig() {
            return config;
        }
    }

    /**
     * Final and created with the configuration, so every getLoading caller works on this one
     * holder and only its content changes.
     */
    protected final Loading loading = new Loading();

    public Loading getLoading() {
        return loading;
    }

    public String getNumberSeparator() {
        return numberSeparator;
    }

    public void setNumberSeparator(String numberSeparator) {
        this.numberSeparator = numberSeparator;
    }

    public String getGroupSeparator() {
        return groupSeparator;
    }

    public void setGroupSeparator(String groupSeparator) {
        this.groupSeparator = groupSeparator;
    }

    public boolean isSignPrefix() {
        return signPrefix;
    }

    public void setSignPrefix(boolean signPrefix) {
        this.signPrefix = signPrefix;
    }

    public boolean isKeepZeroDecimalNumber() {
        return keepZeroDecimalNumber;
    }

    public void setKeepZeroDecimalNumber(boolean keepZeroDecimalNumber) {
        this.keepZeroDecimalNumber = keepZeroDecimalNumber;
    }

    public long getDemoBalance() {
        return demoBalance;
    }

    public void setDemoBalance(long demoBalance) {
        this.demoBalance = demoBalance;
    }

    public long getLowBalance() {
        return lowBalance;
    }

    public void setLowBalance(long lowBalance) {
        this.lowBalance = lowBalance;
    }

    public String getDemoCurrencyCode() {
        return demoCurrencyCode;
    }

    public void setDemoCurrencyCode(String demoCurrencyCode) {
        this.demoCurrencyCode = demoCurrencyCode;
    }

    public String getDemoCurrencySign() {
        return demoCurrencySign;
    }

    public void setDemoCurrencySign(String demoCurrencySign) {
        this.demoCurrencySign = demoCurrencySign;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public boolean isAllowDebug() {
        return allowDebug;
    }

    public void setAllowDebug(boolean allowDebug) {
        this.allowDebug = allowDebug;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public boolean isSettingsEnabled() {
        return settingsEnabled;
    }

    public void setSettingsEnabled(boolean settingsEnabled) {
        this.settingsEnabled = settingsEnabled;
    }

    public boolean isHelpEnabled() {
        return helpEnabled;
    }

    public void setHelpEnabled(boolean helpEnabled) {
        this.helpEnabled = helpEnabled;
    }

    public boolean isShowPaytableAsScene() {
        return showPaytableAsScene;
    }

    public void setShowPaytableAsScene(boolean showPaytableAsScene) {
        this.showPaytableAsScene = showPaytableAsScene;
    }

    public boolean isHelpBetLimitsPanelVisible() {
        return helpBetLimitsPanelVisible;
    }

    public void setHelpBetLimitsPanelVisible(boolean helpBetLimitsPanelVisible) {
        this.helpBetLimitsPanelVisible = helpBetLimitsPanelVisible;
    }

    public boolean isHelpGameInfoVisible() {
        return helpGameInfoVisible;
    }

    public void setHelpGameInfoVisible(boolean helpGameInfoVisible) {
        this.helpGameInfoVisible = helpGameInfoVisible;
    }

    public boolean isPaytableEnabled() {
        return paytableEnabled;
    }

    public void setPaytableEnabled(boolean paytableEnabled) {
        this.paytableEnabled = paytableEnabled;
    }

    public boolean isJackpotSupported() {
        return jackpotSupported;
    }

    public void setJackpotSupported(boolean jackpotSupported) {
        this.jackpotSupported = jackpotSupported;
    }

    public boolean isTurboModeSupported() {
        return turboModeSupported;
    }

    public void setTurboModeSupported(boolean turboModeSupported) {
        this.turboModeSupported = turboModeSupported;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getPaytableUrl() {
        return paytableUrl;
    }

    public void setPaytableUrl(String paytableUrl) {
        this.paytableUrl = paytableUrl;
    }

    public SupportedOrientation getSupportedOrientation() {
        return supportedOrientation;
    }

    public void setSupportedOrientation(SupportedOrientation supportedOrientation) {
        this.supportedOrientation = supportedOrientation;
    }

    public ServerType getServerType() {
        return serverType;
    }

    /**
     * Because the login helper reads this at each decision, changing it after login has started
     * changes later window ids and whether a login waits for broken-game data.
     */
    public void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public int getAwaitingServerDelay() {
        return awaitingServerDelay;
    }

    public void setAwaitingServerDelay(int awaitingServerDelay) {
        this.awaitingServerDelay = awaitingServerDelay;
    }

    public int getServerTimeout() {
        return serverTimeout;
    }

    public void setServerTimeout(int serverTimeout) {
        this.serverTimeout = serverTimeout;
    }

    public boolean isSingleLoginSessionSupported() {
        return singleLoginSessionSupported;
    }

    public void setSingleLoginSessionSupported(boolean singleLoginSessionSupported) {
        this.singleLoginSessionSupported = singleLoginSessionSupported;
    }

    public Integer getGameLoginMessageId() {
        return gameLoginMessageId;
    }

    public void setGameLoginMessageId(Integer gameLoginMessageId) {
        this.gameLoginMessageId = gameLoginMessageId;
    }

    public Integer getGameLogoutMessageId() {
        return gameLogoutMessageId;
    }

    public void setGameLogoutMessageId(Integer gameLogoutMessageId) {
        this.gameLogoutMessageId = gameLogoutMessageId;
    }

    public boolean isShowPlatformPanel() {
        return showPlatformPanel;
    }

    public void setShowPlatformPanel(boolean showPlatformPanel) {
        this.showPlatformPanel = showPlatformPanel;
    }

    public boolean isWaitClientStateNotification() {
        return waitClientStateNotification;
    }

    public void setWaitClientStateNotification(boolean waitClientStateNotification) {
        this.waitClientStateNotification = waitClientStateNotification;
    }

    public boolean isHandleDisconnect() {
        return handleDisconnect;
    }

    public void setHandleDisconnect(boolean handleDisconnect) {
        this.handleDisconnect = handleDisconnect;
    }

    public String getGameTechnology() {
        return gameTechnology;
    }

    public void setGameTechnology(String gameTechnology) {
        this.gameTechnology = gameTechnology;
    }

    public String getCheatsSplitPattern() {
        return cheatsSplitPattern;
    }

    public void setCheatsSplitPattern(String cheatsSplitPattern) {
        this.cheatsSplitPattern = cheatsSplitPattern;
    }

    public String getCheatsValidationPattern() {
        return cheatsValidationPattern;
    }

    public void setCheatsValidationPattern(String cheatsValidationPattern) {
        this.cheatsValidationPattern = cheatsValidationPattern;
    }

    public List<Integer> getCoinSizes() {
        return coinSizes;
    }

    /**
     * Stores the given list itself, replacing the empty default; the login helper's fallback then
     * sorts and shares that list.
     */
    public void setCoinSizes(List<Integer> coinSizes) {
        this.coinSizes = coinSizes;
    }

    public Integer getCoinIndex() {
        return coinIndex;
    }

    public void setCoinIndex(Integer coinIndex) {
        this.coinIndex = coinIndex;
    }

    public List<String> getWinRanges() {
        return winRanges;
    }

    /**
     * Stores the given list itself, replacing the empty default.
     */
    public void setWinRanges(List<String> winRanges) {
        this.winRanges = winRanges;
    }

    /**
     * Stores the given list itself, without copying it.
     */
    public void setTutorialPages(List<TutorialPage> tutorialPages) {
        this.tutorialPages = tutorialPages;
    }

    public boolean isFreeSpinsBonusSupported() {
        return freeSpinsBonusSupported;
    }

    public void setFreeSpinsBonusSupported(boolean freeSpinsBonusSupported) {
        this.freeSpinsBonusSupported = freeSpinsBonusSupported;
    }

    public boolean isMarvelJackpotSupported() {
        return marvelJackpotSupported;
    }

    public void setMarvelJackpotSupported(boolean marvelJackpotSupported) {
        this.marvelJackpotSupported = marvelJackpotSupported;
    }

    public boolean isAgeOfGodsJackpotSupported() {
        return ageOfGodsJackpotSupported;
    }

    public void setAgeOfGodsJackpotSupported(boolean ageOfGodsJackpotSupported) {
        this.ageOfGodsJackpotSupported = ageOfGodsJackpotSupported;
    }
}
