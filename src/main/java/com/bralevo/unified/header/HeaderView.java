/*
 * Builds a header whose child views are placed into left, center or right containers by a map from
 * mode flag to container. Each child view is inflated once and kept detached. addMode and
 * removeMode edit that ordered map, notify listeners, then rebuild all three containers in map
 * order. applyConfig turns navigation sections into styled modes and sorts them by the login state
 * they are shown for. initHeader then subscribes to user-state and setting changes, and each
 * emission shows or hides those modes and updates the user info block until the view is detached.
 */
package com.bralevo.unified.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.model.filter.Filter;
import com.bralevo.unified.commons.model.filter.Visibility;
import com.bralevo.unified.utils.StyleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A header view with a configurable set of controls.
 */
public class HeaderView extends LinearLayout {

    /**
     * Navigation sections
     */
    public static final String NAVIGATION_LOGO = "navigation_logo";
    /**
     * Section ids matched by viewModeForSection against NavigationSection.getId(); the separator
     * id is not matched there, so a section with that id yields mode 0 and is skipped.
     */
    public static final String NAVIGATION_SEARCH = "navigation_search";
    public static final String NAVIGATION_LOGIN = "navigation_login";
    public static final String NAVIGATION_LOGIN_BUTTON = "navigation_login_button";
    public static final String NAVIGATION_REGISTER_BUTTON = "navigation_register_button";
    public static final String NAVIGATION_CASHIER = "navigation_cashier";
    public static final String NAVIGATION_SEPARATOR = "separator";

    /**
     * Mode flags
     */
    public static final int TITLE_FLAG = 1;
    /**
     * Each flag is a distinct bit (1 through 256), so several can be OR-ed into one int for
     * addMode(int), e.g. BACK_FLAG | MENU_FLAG is 8 | 4 = 12.
     */
    public static final int LOGO_FLAG = 1 << 1;
    public static final int MENU_FLAG = 1 << 2;
    public static final int BACK_FLAG = 1 << 3;
    public static final int SEARCH_FLAG = 1 << 4;
    public static final int USER_STATE_FLAG = 1 << 5;
    public static final int LOGIN_FLAG = 1 << 6;
    public static final int REGISTER_FLAG = 1 << 7;
    public static final int CASHIER_FLAG = 1 << 8;

    /**
     * Order in which addMode(int) tests and inserts flags, which in turn fixes their order in the
     * mode map; addMode(BACK_FLAG | TITLE_FLAG) inserts TITLE before BACK.
     */
    private static final int[] MODE_FLAGS = {TITLE_FLAG, LOGO_FLAG, MENU_FLAG, BACK_FLAG, SEARCH_FLAG, USER_STATE_FLAG,
            LOGIN_FLAG, REGISTER_FLAG, CASHIER_FLAG};

    /**
     * Container types
     */
    public static final int LEFT_CONTAINER = 1;
    /**
     * Container values are single bits but are only ever used one at a time, as a map value and in
     * the addHeaderView switch.
     */
    public static final int CENTER_CONTAINER = 1 << 1;
    public static final int RIGHT_CONTAINER = 1 << 2;

    /**
     * Read only by checkFlag and never reassigned in this class, so only TITLE, MENU and BACK can
     * pass that check.
     */
    private int availableFlags = TITLE_FLAG | MENU_FLAG | BACK_FLAG;

    private ViewGroup leftContainer;
    private ViewGroup centerContainer;
    private ViewGroup rightContainer;

    /**
     * Child views created in inflate(); they have no parent until checkViews places them for an
     * active mode.
     */
    private View menuButton;
    private View backButton;
    private View loginButtonContainer;
    private View registerButtonContainer;
    private LinearLayout userInfo;
    private UserInfoViewHolder userInfoViewHolder;
    private View searchContainer;
    private View searchButton;
    private View cashierContainer;
    private View cashierButton;
    private ImageView logo;
    private TextView title;

    /**
     * Part of the inflated root layout itself, so it is styled but never moved by mode changes.
     */
    private View separator;

    private TextView loginButtonTextView;
    private TextView registerButtonTextView;

    /**
     * Receives the mode key set after every addMode or removeMode.
     */
    private final List<Listener> listenerList = new LinkedList<>();

    /**
     * Re-putting a key already in a LinkedHashMap keeps its original position, so moving a mode to
     * another container does not change its order within the rebuild.
     */
    @SuppressLint("UseSparseArrays")
    // Preserve order of modes
    private final Map<Integer, Integer> modes = new LinkedHashMap<>();

    /**
     * Filled by applyConfig from each section's allowed user state and read on every user-state
     * change to show or hide the mode's view; modes in none of these lists keep whatever
     * visibility they have.
     */
    private final List<Integer> loggedOutModes = new LinkedList<>();
    private final List<Integer> loggedInModes = new LinkedList<>();
    private final List<Integer> loggedInWithDepositModes = new LinkedList<>();

    /**
     * Both are set by initHeader and unsubscribed in onDetachedFromWindow.
     */
    private Subscription userStateSubscription;
    private Subscription settingsChangeSubscription;

    public HeaderView(Context context) {
        super(context);
        // Every constructor ends here, so all child views exist before any public method can be
        // called.
        inflate();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    /**
     * Inflate layout and initialize views and helper objects to track different parts of the view
     */
    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Passing this as root attaches the layout's content directly under this LinearLayout.
        View root = inflater.inflate(R.layout.header_view_layout, this);

        leftContainer = (ViewGroup) root.findViewById(R.id.left_container);
        centerContainer = (ViewGroup) root.findViewById(R.id.center_container);
        rightContainer = (ViewGroup) root.findViewById(R.id.right_container);

        // Inflated with attachToRoot false: leftContainer only supplies layout params, and the
        // view stays detached until checkViews adds it to whichever container its mode names.
        menuButton = inflater.inflate(R.layout.header_view_menu_button, leftContainer, false);
        backButton = inflater.inflate(R.layout.header_view_back_button, leftContainer, false);
        searchContainer = inflater.inflate(R.layout.header_view_search, leftContainer, false);
        searchButton = searchContainer.findViewById(R.id.header_search_button);
        logo = (ImageView) inflater.inflate(R.layout.header_view_logo, leftContainer, false);
        title = (TextView) inflater.inflate(R.layout.header_view_title, leftContainer, false);
        userInfo = (LinearLayout) inflater.inflate(R.layout.header_view_user_info, leftContainer, false);
        loginButtonContainer = inflater.inflate(R.layout.header_view_login_button, leftContainer, false);
        registerButtonContainer = inflater.inflate(R.layout.header_view_register_button, leftContainer, false);
        cashierContainer = inflater.inflate(R.layout.header_view_cashier, leftContainer, false);
        cashierButton = cashierContainer.findViewById(R.id.header_cashier_view);
        separator = root.findViewById(R.id.separator);
        separator = root.findViewById(R.id.separator);

        // Label texts are looked up once here; they are not refreshed later.
        userInfoViewHolder = new UserInfoViewHolder(userInfo);
        userInfoViewHolder.loginButton.setText(I18N.get("LOBBY_BUTTON_LOGIN_REGISTER"));
        userInfoViewHolder.depositButton.setText(I18N.get("LOBBY_BUTTON_DEPOSIT"));

        loginButtonTextView = (TextView) loginButtonContainer.findViewById(R.id.header_login_textview);
        loginButtonTextView.setText(I18N.get("LOBBY_HEADER_BUTTON_LOGIN"));
        registerButtonTextView = (TextView) registerButtonContainer.findViewById(R.id.header_register_textview);
        registerButtonTextView.setText(I18N.get("LOBBY_BUTTON_REGISTRATION"));
    }

    /**
     * Check added modes to display configured views
     */
    private void checkViews() {
        // Clearing first and re-adding every mode keeps container contents exactly equal to the
        // mode map, including modes just removed.
        leftContainer.removeAllViews();
        centerContainer.removeAllViews();
        rightContainer.removeAllViews();
        for (int viewMode : modes.keySet()) {
            // Map iteration order matters because back and menu are inserted at index 0: with
            // TITLE added before BACK, title is appended first and back is then placed in front of
            // it.
            int container = modes.get(viewMode);
            View view = viewForMode(viewMode);
            addHeaderView(view, container);
        }
    }

    public void addListener(@NonNull Listener listener) {
        listenerList.add(listener);
    }

    public void removeListener(@NonNull Listener listener) {
        listenerList.remove(listener);
    }

    /**
     * Enable one or more modes in their default containers
     *
     * @param modes - combination of mode flags to be added (e.g. BACK_FLAG | MENU_FLAG)
     */
    public void addMode(@ModeFlags int modes) {
        // Tests each known flag against the mask; bits outside MODE_FLAGS are ignored. Each
        // matched flag goes through the two-argument addMode, so listeners and the rebuild run
        // once per flag.
        for (int mode : MODE_FLAGS) {
            if ((mode & modes) == mode) {
                addMode(mode, viewDefaultContainer(mode));
            }
        }
    }

    /**
     * Disable a mode
     *
     * @param mode - mode to remove
     */
    public void removeMode(int mode) {
        // The Integer casts select List.remove(Object), dropping the first matching value rather
        // than treating mode as an index.
        this.modes.remove(mode);
        this.loggedOutModes.remove((Integer) mode);
        this.loggedInModes.remove((Integer) mode);
        this.loggedInWithDepositModes.remove((Integer) mode);

        notifyModeSetChanged();

        checkViews();
    }

    /**
     * Enable a new mode.
     *
     * @param viewMode  - mode to display
     * @param container - container to put view in
     */
    public void addMode(int viewMode, @Container int container) {

        /** Dealing with logo/title replace states */
        if (viewMode == LOGO_FLAG) {
            // Logo and title share a slot: adding one drops the other from the map, and the
            // following rebuild detaches it.
            modes.remove(TITLE_FLAG);
        } else if (viewMode == TITLE_FLAG) {
            modes.remove(LOGO_FLAG);
        }

        // Adding a mode that is already present only changes its container.
        modes.put(viewMode, container);

        notifyModeSetChanged();
        checkViews();
    }

    /**
     * Apply styles from configuration
     * @param middle - MiddleLayer instance
     * @param content - navigation config
     * @param layoutConfig - styles section from layout config
     * @param commonStyles - common section from styles config
     */
    @SuppressLint("SwitchIntDef")
    public void applyConfig(MiddleLayer middle, List<NavigationSection> content,
                            LobbyStyles layoutConfig, LobbyCommonStyles commonStyles) {

        // For the layout whose name matches the ice_layout string, the header gets a fully
        // transparent background instead of the configured one.
        if (getResources().getString(R.string.ice_layout).equals(middle.getLayouts().getCurrentLayout().getName())) {
            setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            StyleHelper.applyBackground(this, layoutConfig.getConfigStyle("navigation"));
        }
        StyleHelper.applyButtonStyle(
                menuButton.findViewById(R.id.menu_button_inner),
                layoutConfig.getConfigStyle("navigation_menu").getContentStyle("menu"));
        StyleHelper.applyButtonStyle(
                backButton.findViewById(R.id.back_button_inner),
                layoutConfig.getConfigStyle("navigation_back").getContentStyle("back"));
        StyleHelper.applyViewStyle(
                separator,
                layoutConfig.getConfigStyle("navigation").getContentStyle("separator"));

        // If the layout config has no navigation_title style, the shared label_dark style from the
        // common config is used, applying only its size and color directly.
        Style titleStyle = layoutConfig.getConfigStyle("navigation_title");
        if (titleStyle == null) {
            titleStyle = commonStyles.getConfigStyle("shared").getContentStyle("label_dark");
            if (titleStyle != null) {
                title.setTextSize(titleStyle.getLabelSize());
                title.setTextColor(Color.parseColor(titleStyle.getLabelColor()));
            }
        } else {
            StyleHelper.applyLabelStyle(title, titleStyle.getContentStyle("title"));
        }

        for (NavigationSection section : content) {
            // Starts as left, so a position other than left, center or right, such as "top",
            // places the section in the left container.
            @Container int container = LEFT_CONTAINER;
            switch (section.getNavigationPosition()) {
                case "left":
                    container = LEFT_CONTAINER;
                    break;
                case "center":
                    container = CENTER_CONTAINER;
                    break;
                case "right":
                    container = RIGHT_CONTAINER;
                    break;
            }
            // An unrecognised section id gives mode 0, which has no view, so the section is skipped.
            int viewMode = viewModeForSection(section);
            if (viewMode == 0) {
                continue;
            }
            // The section id doubles as the style key, e.g. a navigation_search section reads the
            // navigation_search style and its search content style.
            Style style = layoutConfig.getConfigStyle(section.getId());

            switch (viewMode) {
                case LOGO_FLAG:
                    StyleHelper.applyImageStyle(logo, style.getContentStyle("top_logo"));
                    break;
                case SEARCH_FLAG:
                    StyleHelper.applyButtonStyle(searchButton, style.getContentStyle("search"));
                    break;
                case USER_STATE_FLAG:
                    userInfoViewHolder.applyStyles(style);
                    break;
                case LOGIN_FLAG:
                    StyleHelper.applyButtonStyle(loginButtonTextView, style.getContentStyle("login_button"), true);
                    break;
                case REGISTER_FLAG:
                    StyleHelper.applyButtonStyle(registerButtonTextView, style.getContentStyle("register_button"), true);
                    break;
                case CASHIER_FLAG:
                    StyleHelper.applyButtonStyle(cashierButton, style.getContentStyle("cashier_button"));
                    break;
            }

            // Sections without a filter or allowed user state go into none of the state lists, so
            // login changes never hide them.
            Filter sectionFilter = section.getFilter();
            if (sectionFilter != null) {
                com.bralevo.unified.commons.model.filter.Visibility sectionVisibility = sectionFilter.getAllowedUserState();
                if(sectionVisibility != null) {
                    switch (sectionVisibility) {
                        case loggedOut:
                            loggedOutModes.add(viewMode);
                            break;
                        case loggedIn:
                            loggedInModes.add(viewMode);
                            break;
                        case loggedInWithDeposit:
                            loggedInWithDepositModes.add(viewMode);
                            break;
                    }
                }
            }
            // Runs after the state lists are updated, and each section triggers its own listener
            // notification and full rebuild.
            addMode(viewMode, container);
        }
    }

    public void initHeader(final MiddleLayer middle) {
        // Applies the current state immediately so the header is correct before any emission.
        // State lists are filled by applyConfig, so calling this first leaves state-dependent
        // modes untouched until the next emission.
        setUserState(middle.getUserService().getUserState(), isBalanceHidden(middle));

        // A change to HideBalanceInLobby re-reads the current user state so the balance label and
        // coin icon are swapped without waiting for a login event.
        settingsChangeSubscription = middle.getSettings()
                .observeChanges("HideBalanceInLobby")
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        setUserState(middle.getUserService().getUserState(), isBalanceHidden(middle));
                    }
                });

        userStateSubscription = middle.getUserService().getUserStateObservable()
                .subscribe(new Action1<UserState>() {
                    @Override
                    public void call(UserState userState) {
                        setUserState(userState, isBalanceHidden(middle));
                    }
                });
    }

    /**
     * Each key is a single flag, so the other view gets it in its default container via
     * addMode(int), not in the container used here; order follows this view's map.
     */
    public void copyModes(HeaderView view) {
        for(int mode : modes.keySet()) {
            view.addMode(mode);
        }
    }

    private boolean isBalanceHidden(MiddleLayer middle) {
        // Missing setting defaults to false, so the balance is shown.
        return middle.getSettings().getCustomBool("HideBalanceInLobby", false);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setMenuButtonListener(View.OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void setBackButtonListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setLoginButtonListener(View.OnClickListener listener) {
        // One listener serves both the login button inside the user info block and the standalone
        // login button.
        userInfoViewHolder.setLoginButtonListener(listener);
        loginButtonTextView.setOnClickListener(listener);
    }

    public void setRegisterButtonListener(View.OnClickListener listener) {
        registerButtonTextView.setOnClickListener(listener);
    }

    public void setDepositButtonListener(View.OnClickListener listener) {
        cashierButton.setOnClickListener(listener);
        userInfoViewHolder.setDepositButtonListener(listener);
    }

    public void hideDepositButton() {
        // Hides only the inner button, so later visibility changes to the cashier container do not
        // bring it back; the holder also remembers the hidden state for future logins.
        cashierButton.setVisibility(GONE);
        userInfoViewHolder.hideDepositButton();
    }

    public void hideSearchButton() {
        // Hides the inner button only; isSearchButtonShown checks the container, which this does
        // not change.
        searchButton.setVisibility(GONE);
    }

    public void hideTitle(){
        title.setVisibility(GONE);
    }

    public void setSearchButtonListener(View.OnClickListener listener) {
        // Set on the container rather than the inner button, so taps anywhere in the search area
        // trigger it.
        searchContainer.setOnClickListener(listener);
    }

    public void setShowBalancePopupListener(View.OnClickListener listener) {
        if (userInfoViewHolder.loggedInControls != null) {
            userInfoViewHolder.loggedInControls.setOnClickListener(listener);
        }
    }

    public boolean isSearchButtonShown() {
        View searchModeView = viewForMode(SEARCH_FLAG);
        // True only when search is an active mode and its container is visible, which depends on
        // checkUserStateDependentModes if search has a state filter.
        return modes.containsKey(SEARCH_FLAG) && searchModeView != null && searchModeView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Subscriptions are not re-created on reattach; initHeader must be called again to resume
        // updates.
        if (userStateSubscription != null) {
            userStateSubscription.unsubscribe();
        }
        if (settingsChangeSubscription != null) {
            settingsChangeSubscription.unsubscribe();
        }
    }

    private void setUserState(UserState userState, boolean isHideBalance) {
        // Mode visibility is applied before the user info block in both branches.
        if (userState.isLoggedIn) {
            setLoggedInState(userState.userName, userState.totalBalance, isHideBalance,
                    userState.withDeposit);
        } else {
            setLoggedOutState();
        }
    }

    private void setLoggedInState(String userName, String balance, boolean isBalanceHidden, boolean withDeposit) {
        checkUserStateDependentModes(true, withDeposit);

        // checkFlag(USER_STATE_FLAG) needs bit 32 in availableFlags, which holds only 1, 4 and 8,
        // so this return is not taken and the holder is always updated.
        if (checkFlag(USER_STATE_FLAG))
            return;

        userInfoViewHolder.setLoggedInState(userName, balance, isBalanceHidden);
    }

    private void setLoggedOutState() {
        checkUserStateDependentModes(false, false);

        if (checkFlag(USER_STATE_FLAG))
            return;

        userInfoViewHolder.setLoggedOutState();
    }

    private void addHeaderView(View view, @Container int container) {
        // Back and menu go to index 0 so they lead their container; all other views are appended
        // with -1.
        addHeaderView(view, container, view == backButton || view == menuButton ? 0 : -1);
    }

    /**
     * Add a header buttons to one of the container
     *
     * @param view - view to add
     * @param container - target container
     * @param position - index at which to insert the view, -1 to add at the end
     */
    @SuppressLint("SwitchIntDef")
    private void addHeaderView(View view, @Container int container, int position) {

        // Detach from the previous parent before adding to the target container
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // Any container value other than left or center, such as 0 or 3, falls through to the
        // right container.
        ViewGroup containerView;
        switch (container) {
            case LEFT_CONTAINER:
                containerView = leftContainer;
                break;
            case CENTER_CONTAINER:
                containerView = centerContainer;
                break;
            case RIGHT_CONTAINER:
            default:
                containerView = rightContainer;
                break;
        }
        containerView.addView(view, position);
    }

    /**
     * Sets visibility on each listed mode's view even when that mode is not in the map; checkViews
     * never changes visibility, so these settings survive later rebuilds.
     */
    private void checkUserStateDependentModes(boolean isLoggedIn, boolean withDeposit) {
        for (int viewMode : loggedOutModes) {
            View view = viewForMode(viewMode);
            if (view != null) {
                view.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
            }
        }
        for (int viewMode : loggedInModes) {
            View view = viewForMode(viewMode);
            if (view != null) {
                view.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            }
        }
        for (int viewMode : loggedInWithDepositModes) {
            View view = viewForMode(viewMode);
            if (view != null) {
                // Shown only when both logged in and with deposit; e.g. logged in without deposit
                // hides these modes.
                view.setVisibility(isLoggedIn && withDeposit ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * @return Default container to put view in
     */
    private
    @Container
    int viewDefaultContainer(int viewMode) {
        // TITLE, MENU, BACK and REGISTER keep this left default; LOGO goes to the center and
        // SEARCH, USER_STATE, LOGIN and CASHIER go to the right.
        int container = LEFT_CONTAINER;
        switch (viewMode) {
            case LOGO_FLAG:
                container = CENTER_CONTAINER;
                break;
            case SEARCH_FLAG:
            case USER_STATE_FLAG:
                container = RIGHT_CONTAINER;
                break;
            case LOGIN_FLAG:
                container = RIGHT_CONTAINER;
                break;
            case CASHIER_FLAG:
                container = RIGHT_CONTAINER;
                break;
        }
        return container;
    }

    /**
     * @param viewMode - HeaderView supported mode
     * @return view corresponding to given mode
     */
    private View viewForMode(int viewMode) {
        // Stays null for any value that is not exactly one known flag, such as 0 or a combination
        // like 3.
        View view = null;
        switch (viewMode) {
            case TITLE_FLAG:
                view = title;
                break;
            case LOGO_FLAG:
                view = logo;
                break;
            case MENU_FLAG:
                view = menuButton;
                break;
            case BACK_FLAG:
                view = backButton;
                break;
            case SEARCH_FLAG:
                // Search and cashier modes map to their containers, not the inner buttons that
                // hideSearchButton and hideDepositButton act on.
                view = searchContainer;
                break;
            case USER_STATE_FLAG:
                view = userInfo;
                break;
            case LOGIN_FLAG:
                view = loginButtonContainer;
                break;
            case REGISTER_FLAG:
                view = registerButtonContainer;
                break;
            case CASHIER_FLAG:
                view = cashierContainer;
                break;
        }
        return view;
    }

    private int viewModeForSection(NavigationSection section) {
        // The initial value is always overwritten by the switch; unrecognised ids end as 0.
        int viewMode = LOGO_FLAG;
        switch (section.getId()) {
            case NAVIGATION_LOGO:
                viewMode = LOGO_FLAG;
                break;
            case NAVIGATION_SEARCH:
                viewMode = SEARCH_FLAG;
                break;
            case NAVIGATION_LOGIN:
                viewMode = USER_STATE_FLAG;
                break;
            case NAVIGATION_LOGIN_BUTTON:
                viewMode = LOGIN_FLAG;
                break;
            case NAVIGATION_REGISTER_BUTTON:
                viewMode = REGISTER_FLAG;
                break;
            case NAVIGATION_CASHIER:
                viewMode = CASHIER_FLAG;
                break;
            default:
                viewMode = 0;
                break;
        }
        return viewMode;
    }

    private boolean checkFlag(int flag) {
        // True only when the mode is active and its bit is also present in availableFlags.
        return modes.containsKey(flag) && (availableFlags & flag) == flag;
    }

    private void notifyModeSetChanged() {
        for (Listener listener : listenerList) {
            // Passes the map's live key set, which reflects any later mode changes.
            listener.onModeSetChanged(modes.keySet());
        }
    }

    /**
     * Holds the parts of the inflated user info layout and switches them between logged-in and
     * logged-out states.
     */
    private static class UserInfoViewHolder {
        View loggedInControls;
        AppCompatButton loginButton;
        AppCompatButton depositButton;
        TextView userName;
        TextView balance;
        View showBalancePopupButtonContainer;
        AppCompatButton showBalancePopup;
        ImageView coinIcon;
        // Set once the deposit button is hidden for good, by hideDepositButton or a missing
        // deposit_button style, so that a login does not show it again.
        boolean depositHidden;

        UserInfoViewHolder(ViewGroup userInfo) {
            // Looked up once; setShowBalancePopupListener checks this for null before use.
            loggedInControls = userInfo.findViewById(R.id.logged_in_controls);
            loginButton = (AppCompatButton) userInfo.findViewById(R.id.header_login_btn);
            depositButton = (AppCompatButton) userInfo.findViewById(R.id.header_cashier_btn);
            userName = (TextView) userInfo.findViewById(R.id.header_username);
            balance = (TextView) userInfo.findViewById(R.id.header_balance);
            showBalancePopupButtonContainer = userInfo.findViewById(R.id.showPopupButtonContainer);
            showBalancePopup = (AppCompatButton) userInfo.findViewById(R.id.showBalancePopup);
            coinIcon = (ImageView) userInfo.findViewById(R.id.coinIcon);
        }

        void setLoggedInState(String uName, String balance, boolean isBalanceHidden) {
            loggedInControls.setVisibility(VISIBLE);
            // Respects depositHidden so a deposit button hidden by hideDepositButton or by missing
            // style stays hidden across logins.
            depositButton.setVisibility(depositHidden ? GONE : VISIBLE);
            userName.setText(uName);
            this.balance.setText(balance);
            this.balance.setVisibility(isBalanceHidden ? GONE : VISIBLE);
            // Coin icon and balance text swap: hiding the balance shows the icon instead.
            coinIcon.setVisibility(isBalanceHidden ? VISIBLE : GONE);
            loginButton.setVisibility(GONE);
        }

        void setLoggedOutState() {
            loggedInControls.setVisibility(GONE);
            // The deposit button is hidden on logout; setLoggedInState shows it again.
            depositButton.setVisibility(GONE);
            loginButton.setVisibility(VISIBLE);
        }

        void applyStyles(Style style) {
            StyleHelper.applyLabelStyle(userName, style.getContentStyle("username"));
            StyleHelper.applyLabelStyle(balance, style.getContentStyle("balance"));
            StyleHelper.applyButtonStyle(loginButton, style.getContentStyle("login_registration_button"));
            StyleHelper.applyButtonStyle(depositButton, style.getContentStyle("deposit_button"));
            // Sticky with |=: once a style lacks deposit_button the flag stays set even if a later
            // style supplies it.
            depositHidden |= style.getContentStyle("deposit_button") == null;
            StyleHelper.applyButtonStyle(showBalancePopup, style.getContentStyle("show_popup"));
            StyleHelper.applyImageStyle(coinIcon, style.getContentStyle("coin_icon"));
        }

        void setDepositButtonListener(View.OnClickListener listener) {
            depositButton.setOnClickListener(listener);
        }

        void setLoginButtonListener(OnClickListener listener) {
            loginButton.setOnClickListener(listener);
        }

        void hideDepositButton() {
            // Set before hiding so the next setLoggedInState keeps the button gone.
            depositHidden = true;
            depositButton.setVisibility(GONE);
        }
    }

    /**
     * Source-retained, so this only guides lint checks on mode arguments; it does not restrict
     * values at run time.
     */
    @IntDef({TITLE_FLAG, LOGO_FLAG, MENU_FLAG, BACK_FLAG, SEARCH_FLAG, USER_STATE_FLAG, LOGIN_FLAG,
            REGISTER_FLAG, CASHIER_FLAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeFlags {

    }

    /**
     * Lint-only constraint for container arguments; addHeaderView still maps any other value to
     * the right container.
     */
    @IntDef({LEFT_CONTAINER, CENTER_CONTAINER, RIGHT_CONTAINER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Container {

    }

    public interface Listener {
        /**
         * Receives the live key set of the mode map, in insertion order.
         */
        void onModeSetChanged(@NonNull Set<Integer> modes);
    }
}
