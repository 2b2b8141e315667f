/*
 * Drives the in-game overlay menu built on an already inflated layout. It shows the balance with a
 * coins or alert icon, the play-for-fun or real label, the user name, a clock with local or server
 * time, and a version label. It can also add a cheats panel and a time-and-loss regulations panel.
 * The constructor looks up views, reads resource flags and the lobby game config, then sets up the
 * clock, bottom bar, listeners, cheats and regulations in that order. Activity lifecycle calls
 * start and stop the clock and drop the server-time subscription. Registered GameMenuListener
 * objects hear about menu button presses and enable changes.
 */
package com.bralevo.gameplatform.overlay.view.game;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.overlay.view.AbstractView;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.utils.ViewUtils;
import com.bralevo.nativeclient.view.ClockWidget;
import com.bralevo.unified.commons.localization.I18N;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.Subscription;
import rx.functions.Action1;

public class GameMenuView extends AbstractView {
    private static final int BALANCE_TYPE_GOOD = 0;
    private static final int BALANCE_TYPE_ALERT = 1;

    private static final int BOTTOM_BAR_MODE_PLAY_FOR_FUN = 0;
    private static final int BOTTOM_BAR_MODE_RESP_GAMING = 1;

    /**
     * Balance in minor units; setBalance divides by 100, so 1000 is 10.00, and any balance at or
     * below it shows the alert icon.
     */
    private static final long MIN_NON_ALERT_BALANCE = 1000l;

    private static final int ID_VERSION_LABEL = R.id.gameMenuVersionLabel;

    /**
     * Balance shown when playing for fun
     */
    private static final long DEFAULT_BALANCE = 100000l;

    private final List<GameMenuListener> listeners = new ArrayList<>();
    private final NCGamePlatform platform;
    private final Lobby lobby;
    private final boolean showTopClock;

    private final ImageView coinsImage;
    private final TextView balanceTextView;
    private final TextView playForFunLabel;
    private final ImageView logo;
    private final View gameCodeLabel;
    private final TextView gameCodeTextView;
    private final View respGamingLabel;
    private final View respGamingImage;
    private final Button menuButton;
    private final View rightMenuView;
    private final View bottomBar;
    private final TextView versionLabel;

    private final TextView topUserName;

    private boolean enabled = true;
    private boolean isFullDataFormat;

    private final int topVerticalSpacing;
    private final int topHorizontalSpacing;
    private final boolean showUserName;
    private final ClockWidget topClockWidget;
    private final LinearLayout topLayout;
    private final ComponentProvider componentProvider;
    private GameRegulationsPanel regulationsPanel;
    private CheatsView cheatsView;

    private FrameLayout regulationsStubView;
    private int regulationsPanelHeight;

    private Subscription serverTimeOffsetSubscription;

    private boolean bottomBarVisible = true;

    private TextView textViewUserName;

    private TextView textViewUserNameLabel;

    private Queue<Runnable> deferredActions = new LinkedList<>();
    private View userNameContainer;

    public GameMenuView(final View layout, Context context, ComponentProvider componentProvider) {
        super(layout, context);

        this.componentProvider = componentProvider;
        platform = NCGamePlatform.get();
        lobby = platform.getLobby();

        // prepare
        Resources res = context.getResources();
        // Resource flag stored in showTopClock.
        showTopClock = res.getBoolean(R.bool.gameScreenDisplayClocks);

        // find views
        coinsImage = (ImageView)findViewById(R.id.coinsImage);
        balanceTextView = (TextView)findViewById(R.id.balance);
        playForFunLabel = (TextView)findViewById(R.id.playingForFunLabel);
        logo = (ImageView)findViewById(R.id.bralevoLogo);
        gameCodeLabel = findViewById(R.id.gameCodeLabel);
        gameCodeTextView = (TextView)findViewById(R.id.gameCodee);
        respGamingLabel = findViewById(R.id.responsibleGamingLabel);
        respGamingImage = findViewById(R.id.responsibleGamingImage);
        menuButton = (Button)findViewById(R.id.menuButton);
        rightMenuView = findViewById(R.id.right_menu_button);

        bottomBar = findViewById(R.id.bottomBar);

        // show platform logo if necessary
        if (context.getResources().getBoolean(R.bool.is_logo_in_game_visible)) {
            // The logo image is set only when this flag is on; otherwise the layout's own image
            // stays.
            logo.setImageResource(R.drawable.default_icon);
        }

        versionLabel = (TextView)findViewById(ID_VERSION_LABEL);

        textViewUserName = (TextView)findViewById(R.id.userName);
        textViewUserNameLabel = (TextView)findViewById(R.id.userNameLabel);
        userNameContainer = findViewById(R.id.userNameContainer);
        topUserName = (TextView) findViewById(R.id.userNameGameMenu);
        // Hidden until setBottomBarVisibility hides the bottom bar for a logged-in user.
        topUserName.setVisibility(View.GONE);

        isFullDataFormat = res.getBoolean(R.bool.isFullDataFormat);
        topLayout = (LinearLayout)findViewById(R.id.top_layout);
        topVerticalSpacing = res.getDimensionPixelSize(R.dimen.top_panel_margin_top);
        topHorizontalSpacing = res.getDimensionPixelSize(R.dimen.top_panel_horizontal_spacing);

        String dateFormat;
        // The full format shows date and seconds; the short one only hours and minutes.
        if (isFullDataFormat) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        } else {
            dateFormat = "HH:mm";
        }

        topClockWidget = (ClockWidget) findViewById(R.id.clock_widget);
        topClockWidget.setDateFormat(dateFormat);

        showUserName = lobby.getGameConfig().showUserName();

        //Choose which time the clock shows
        if (lobby.getGameConfig().isShowLocalTime()) {
            topClockWidget.setPrefix(I18N.get("GAMEUI_TOP_BAR_LOCAL_TIME_PREFIX"));
        } else {
            //Set up server time (if needed).
            //Player should be logged in to get time offset from server.
            checkServerTimeOption();
        }

        // prepare values
        setVersion();

        // configure bottom bar and balance
        setBottomBarMode(BOTTOM_BAR_MODE_PLAY_FOR_FUN);
        // Starts with the normal coins icon; setBalance switches it once a real value arrives.
        setBalanceType(BALANCE_TYPE_GOOD);

        // add listeners
        initListeners();

        initCheatsView();

        // Creates the regulations panel only for a logged-in player; onUserLoggedIn runs this
        // again after login.
        initRegulationsView();

        textViewUserNameLabel.setText(I18N.get("GAMEUI_BOTTOM_BAR_USERNAME_TITLE"));
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        startUpdateTime();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        stopUpdateTime();
    }

    @Override
    public void onActivityConfigurationChanged() {
        super.onActivityConfigurationChanged();
        // configureTopLayout needs the stub view and panel height set by initRegulationsView, so
        // it runs only once the panel exists.
        if (regulationsPanel != null) {
            configureTopLayout();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Stops server-time offset updates so the clock widget gets no more callbacks.
        if (serverTimeOffsetSubscription != null && !serverTimeOffsetSubscription.isUnsubscribed()) {
            serverTimeOffsetSubscription.unsubscribe();
        }
    }

    public void addOnGameMenuStateChangeListener(GameMenuListener listener) {
        listeners.add(listener);
    }

    public void removeOnGameMenuStateChangeListener(GameMenuListener listener) {
        listeners.remove(listener);
    }

    public void setBalance(final long balance) {
        // Posted to the layout's message queue, so it can be called from any thread and the text
        // changes on the UI thread later.
        getLayout().post(new Runnable() {
            @Override
            public void run() {
                balanceTextView.setText(lobby.formatMoney(balance / 100.0));
                // Example: 1000 gives the alert icon, 1001 the coins icon.
                int balanceType = balance <= MIN_NON_ALERT_BALANCE ? BALANCE_TYPE_ALERT : BALANCE_TYPE_GOOD;

                setBalanceType(balanceType);
            }
        });
    }

    public void setPlayingMode(boolean real) {
        int goneVisibility = View.GONE;
        if (!real) {
            playForFunLabel.setText(I18N.get("GAMEUI_BOTTOM_BAR_PLAYING_FOR_FUN"));
            // The label changes at once, but the balance text changes only when the posted
            // runnable runs.
            setBalance(DEFAULT_BALANCE);
        } else {
            playForFunLabel.setText(I18N.get("GAMEUI_BOTTOM_BAR_PLAYING_FOR_REAL"));
        }
        if (!showUserName) {
            userNameContainer.setVisibility(View.GONE);
        } else {
            // Shown only while logged in; otherwise the container is gone.
            userNameContainer.setVisibility(lobby.isLoggedIn() ? View.VISIBLE : goneVisibility);
            textViewUserName.setText(lobby.getUserName());
        }
    }

    public void setMenuButtonVisibility(boolean visible) {
        menuButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRegulationsPanelVisibility(boolean visible) {
        if (regulationsPanel != null) {
            regulationsPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setBottomBarVisibility(boolean visible) {
        bottomBarVisible = visible;
        bottomBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The top name stands in for the bottom bar's name: it needs a logged-in user, a hidden
        // bottom bar and showUserName set.
        if (lobby.isLoggedIn() && !visible && showUserName) {
            topUserName.setVisibility(View.VISIBLE);
            topUserName.setText(lobby.getUserName());
        } else {
            topUserName.setVisibility(View.GONE);
        }
    }

    public void checkServerTimeOption(){
        //Set current time if should be displayed server time option
        setServerTimeEnabled(lobby.isServerTimeEnabled());
    }

    public void setServerTimeEnabled(boolean serverTimeEnabled) {
        // Server time needs a lobby setting, a login and the flag; any failed check, or an error
        // from the offset stream, sets offset 0, which shows local time.
        if(lobby.hasServerTimeSetting() && lobby.isLoggedIn() && serverTimeEnabled) {
            serverTimeOffsetSubscription = lobby.getServerTimeOffset().subscribe(new Action1<Long>() {
                @Override
                public void call(Long serverTimeOffset) {
                    topClockWidget.setTimeOffset(serverTimeOffset);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    /** If error, no need to make any error messages to user.
                     * Just show local time */
                    topClockWidget.setTimeOffset(0L);
                }
            });
        } else {
            //Show local time
            topClockWidget.setTimeOffset(0L);
        }
    }

    /**
     * Listeners are notified on every call, even when the value is unchanged.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        menuButton.setEnabled(enabled);
        fireGameMenuStateChanged(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onUserLoggedIn() {
        initRegulationsView();
    }

    public void registerBusEventHandler(EventBus eventBus) {
        if (regulationsPanel != null) {
            regulationsPanel.registerBusEventHandler(eventBus);
        }
    }

    public void unregisterBusEventHandler(EventBus eventBus) {
        if (regulationsPanel != null) {
            regulationsPanel.unregisterBusEventHandler(eventBus);
        }
    }

    private void initRegulationsView() {
        // Despite the id, this is a FrameLayout container that the panel is added to, not a
        // ViewStub.
        regulationsStubView = (FrameLayout) findViewById(R.id.regulations_view_stub);
        RegulationRecord regulationRecord = componentProvider.getRegulation().getRecord();
        // Requires time-and-loss limits enabled and a game that is not a table game.
        if (regulationRecord.isTimeAndLossEnabled()
                && !componentProvider.getGameConfig().getSettings().isTableGame()) {
            if(lobby.isLoggedIn()) {
                regulationsPanel = new GameRegulationsPanel(context);
                regulationsPanel.initFields(componentProvider.getRegulation());

                // add new view to stub
                regulationsStubView.addView(regulationsPanel);

                // configure the position of views within top layout
                regulationsPanelHeight = context.getResources().getDimensionPixelSize(R.dimen.game_top_panel_height);
                // Runs after regulationsPanelHeight is set, since it offsets the menu buttons by
                // that height.
                configureTopLayout();
            }
        }
    }

    private void initCheatsView() {
        // Built only when the lobby enables cheats; the ViewStub is then replaced in the hierarchy
        // by the new CheatsView.
        if (lobby.isCheatsEnabled(context)) {
            ViewStub cheatsViewStub = (ViewStub)findViewById(R.id.cheats_view_stub);
            cheatsView = new CheatsView(context);
            cheatsView.setCoreManager(componentProvider.getCoreManager());
            cheatsView.setNetworkManager(componentProvider.getNetworkManager());
            ViewUtils.replaceView(cheatsViewStub, cheatsView);
        }
    }

    private void initListeners() {
        menuButton.setOnClickListener(menuButtonListener);
    }

    /**
     * Rearranges the top area by orientation, then sets the top margin of both menu buttons to the
     * regulations panel height plus the top layout's own top margin (for example 48 + 16 = 64 px)
     * so they sit below the panel.
     */
    private void configureTopLayout() {
        int orientation;
        View secondView;
        int secondViewTopMargin;
        int regulationsStubMarginStart;

        boolean isLandscape = AndroidUtils.isLandscapeMode(context);
        // Landscape: row layout, with the regulations stub moved to the end and given a start gap.
        // Portrait: column layout, with the clock moved below the panel and given a top gap.
        if (isLandscape) {
            orientation = LinearLayout.HORIZONTAL;
            secondView = regulationsStubView;
            secondViewTopMargin = 0;
            regulationsStubMarginStart = topHorizontalSpacing;
        } else {
            orientation = LinearLayout.VERTICAL;
            secondView = topClockWidget;
            secondViewTopMargin = topVerticalSpacing;
            regulationsStubMarginStart = 0;
        }

        topLayout.setOrientation(orientation);

        ((ViewGroup.MarginLayoutParams)topClockWidget.getLayoutParams())
                .topMargin = secondViewTopMargin;
        ((ViewGroup.MarginLayoutParams)regulationsStubView.getLayoutParams())
                .leftMargin = regulationsStubMarginStart;

        // change location of 'second view' (e.g. clock) in top layout
        topLayout.removeView(secondView);
        // Removing and adding again moves the chosen view to the last position in the top layout.
        topLayout.addView(secondView);

        // correct top margin of menu button, so it won't overlap with regulations view
        int topLayoutMarginTop = ((ViewGroup.MarginLayoutParams)topLayout.getLayoutParams())
            .topMargin;
        ((ViewGroup.MarginLayoutParams)menuButton.getLayoutParams())
            .topMargin = regulationsPanelHeight + topLayoutMarginTop;

        ((ViewGroup.MarginLayoutParams)rightMenuView.getLayoutParams())
                .topMargin = regulationsPanelHeight + topLayoutMarginTop;
    }

    private void startUpdateTime() {
        // Tied to activity start and stop so the clock updates only while the activity is visible.
        topClockWidget.show();
    }

    private void stopUpdateTime() {
        topClockWidget.hide();
    }

    private void setVersion() {
        // When showVersionName is off, neither text nor visibility is changed, so the layout's
        // defaults remain.
        if (AndroidUtils.getResourceBooleanById(context, R.bool.showVersionName)) {
            versionLabel.setText(lobby.getVersionLabel(context));
            if (AndroidUtils.getResourceBooleanById(context, R.bool.showVersionAppGameMenu)) {
                versionLabel.setVisibility(View.VISIBLE);
            } else {
                versionLabel.setVisibility(View.GONE);
            }
        }
    }

    private void setBalanceType(int balanceType) {
        boolean goodBalance = balanceType == BALANCE_TYPE_GOOD;
        coinsImage.setImageResource(goodBalance ? R.drawable.coins : R.drawable.alert);
    }

    private void setBottomBarMode(int mode) {
        // Only the two mode constants are accepted; any other value throws.
        if (mode != BOTTOM_BAR_MODE_PLAY_FOR_FUN && mode != BOTTOM_BAR_MODE_RESP_GAMING) {
            throw new IllegalArgumentException("Incorect Bottom Bar mode");
        }

        boolean playForFunMode = mode == BOTTOM_BAR_MODE_PLAY_FOR_FUN;
        gameCodeTextView.setVisibility(playForFunMode ? View.GONE : View.VISIBLE);
        gameCodeLabel.setVisibility(playForFunMode ? View.GONE : View.VISIBLE);
        respGamingImage.setVisibility(playForFunMode ? View.GONE : View.VISIBLE);
        respGamingLabel.setVisibility(playForFunMode ? View.GONE : View.VISIBLE);
        playForFunLabel.setVisibility(playForFunMode ? View.VISIBLE : View.GONE);
        // A zero width hides the logo when the bottom-bar logo flag is off or the mode is not
        // play-for-fun; this method never restores the width.
        if (!AndroidUtils.getResourceBooleanById(context, R.bool.showLogoBottomBar) || !playForFunMode) {
            logo.getLayoutParams().width = 0;
        }
    }

    private void fireMenuButtonPressed() {
        // Listeners are called in the order they were registered, on the thread that clicked.
        for (GameMenuListener listener : listeners) {
            listener.menuButtonPressed();
        }
    }

    private void firePanicButtonPressed() {
        for (GameMenuListener listener : listeners) {
            listener.panicButtonPressed();
        }
    }

    private void fireGameMenuStateChanged(boolean enabled){
        for (GameMenuListener listener : listeners) {
            listener.gameMenuStateChanged(enabled);
        }
    }

    /**
     * Set on the menu button by initListeners; forwards each click to all listeners.
     */
    private final View.OnClickListener menuButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fireMenuButtonPressed();
        }
    };

    private final View.OnClickListener panicButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Sends a panic button request through the lobby rather than notifying listeners.
            lobby.sendPanicButtonInUseRequest();
        }
    };

    /**
     * Implementers can register listeners of this interface to game menu view.
     */
    public interface GameMenuListener {
        /**
         * Will be called when user pressed on game menu button.
         */
        void menuButtonPressed();

        /**
         * Will be called when user pressed on panic button.
         */
        void panicButtonPressed();

        /**
         * Will be called when game menu gets enabled or disabled
         *
         * @param enabled   <code>true</code> if menu is enabled, otherwise <code>false</code>
         */
        void gameMenuStateChanged(boolean enabled);
    }
}
