/*
 * A Builder writes the login's purpose into the fragment arguments under private keys. The
 * fragment reads them back under the same keys when it creates its presenter and when its action
 * hooks are asked. The final createPresenter turns those arguments into objects and hands them to
 * the subclass's own factory, so subclasses never parse the bundle. Alert results come back
 * through onAlertButtonClicked, which forwards the terms dialog's answer to the presenter.
 */
package com.bralevo.unified.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.header.HeaderFragment;

import java.util.Map;

/**
 * Base of the login screens: reads what the login is for from the arguments, and shows the terms
 * and name verification alerts every login screen needs.
 */
public abstract class BaseLoginFragment<P extends BaseLoginContract.Presenter, N extends BaseLoginContract.Navigator>
        extends HeaderFragment<P, N> implements BaseLoginContract.View, AlertButtonListener {

    /**
     * Keys shared by the Builder and the readers below; a key changed on one side only makes the
     * value read back as null.
     */
    private static final String GAME_INFO = "loginGameInfo";
    private static final String MENU_ITEM_ID = "loginMenuItemId";
    private static final String ANALYTICS_PARAMS = "loginAnalyticsParams";
    private static final String GAME_TOUR = "loginGameTour";
    private static final String ACTION = "loginAction";
    private static final String EXIT_ACTION = "loginExitAction";

    /**
     * Request ids let onAlertButtonClicked tell the two alerts apart; only the terms id is acted
     * on.
     */
    private static final int ALERT_ID_TERMS_AND_CONDITIONS = 3001;
    private static final int ALERT_ID_NAME_VERIFICATION_FAIL = 3002;

    @Override
    protected final P createPresenter(Bundle savedInstanceState) {
        // Missing arguments are treated as an empty bundle, so every lookup below then yields
        // null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        GameInfo gameInfo = args.getParcelable(GAME_INFO);
        String menuItemId = args.getString(MENU_ITEM_ID);
        // Only the id travels in the arguments; the style is looked up in the current menu config
        // when the presenter is created.
        MenuItemStyle menuItemStyle = menuItemId != null
                ? getMiddle().getRepository().getMenuConfig().getMenuItemStyleById(menuItemId) : null;
        // Without the key, the params stay null rather than becoming an empty map.
        Map<String, String> analyticsParams = args.containsKey(ANALYTICS_PARAMS)
                ? AndroidUtils.bundleToMap(args.getBundle(ANALYTICS_PARAMS)) : null;
        GameTourModel gameTour = args.getParcelable(GAME_TOUR);
        // Example: a builder given only withGameInfo yields a presenter with that game and with a
        // null menu style, params and tour.
        return createPresenter(savedInstanceState, gameInfo, menuItemStyle, analyticsParams, gameTour);
    }

    protected abstract P createPresenter(Bundle savedInstanceState, GameInfo gameInfo, @Nullable MenuItemStyle menuItemStyle,
                                         Map<String, String> analyticsParams, GameTourModel gameTour);

    /**
     * What to open once logged in when no game or menu item was asked for.
     */
    @Override
    protected Action getAction() {
        // Stored as the enum name so valueOf can restore it; with nothing stored, the result is
        // Action.None and never null.
        String action = getArguments() != null ? getArguments().getString(ACTION) : null;
        return action != null ? Action.valueOf(action) : Action.None;
    }

    /**
     * The menu item highlighted again when the login screen closes.
     */
    @Override
    protected Action getExitAction() {
        String action = getArguments() != null ? getArguments().getString(EXIT_ACTION) : null;
        // Unlike getAction, a missing value gives null here.
        return action != null ? Action.valueOf(action) : null;
    }

    @Override
    public void showNameVerificationFailDialog() {
        // This dialog has only an OK button, and its click is not handled below.
        Alert.builder()
                .requestId(ALERT_ID_NAME_VERIFICATION_FAIL)
                .title(I18N.get(I18N.LOBBY_LOGIN_NAME_VERIFICATION_FAIL_DIALOG_TITLE))
                .message(I18N.get(I18N.LOBBY_LOGIN_NAME_VERIFICATION_FAIL_DIALOG_MESSAGE))
                .positiveButton(I18N.get("LOBBY_POPUP_OK"))
                .show(getChildFragmentManager(), null);
    }

    @Override
    public void showTermsAndConditions(String url) {
        // The dialog content is loaded from the given URL; Accept maps to true and Decline to
        // false in onAlertButtonClicked.
        Alert.builder()
                .requestId(ALERT_ID_TERMS_AND_CONDITIONS)
                .title(I18N.get("LOBBY_TEXT_TERMS_AND_CONDITIONS"))
                .contentUrl(url)
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                .show(getChildFragmentManager(), null);
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        if (requestId == ALERT_ID_TERMS_AND_CONDITIONS) {
            // Any button other than the positive one, including the negative one, counts as
            // declining.
            presenter.acceptTermsAndConditions(buttonType == Alert.BUTTON_TYPE_POSITIVE);
        }
    }

    /**
     * Puts what the login is for into the fragment's arguments.
     */
    public abstract static class Builder<T extends BaseLoginFragment> extends HeaderFragment.Builder<T> {

        /**
         * Unset fields stay null; setupArgs then writes a null game info, menu id and tour, and
         * skips the params and both actions.
         */
        private GameInfo gameInfo;
        private String menuItemId;
        private Map<String, String> analyticsParams;
        private GameTourModel gameTour;
        private Action action;
        private Action exitAction;

        public Builder<T> withGameInfo(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        public Builder<T> withMenuItem(String menuItemId) {
            this.menuItemId = menuItemId;
            return this;
        }

        public Builder<T> withAnalyticsParams(Map<String, String> analyticsParams) {
            this.analyticsParams = analyticsParams;
            return this;
        }

        public Builder<T> withGameTour(GameTourModel gameTour) {
            this.gameTour = gameTour;
            return this;
        }

        public Builder<T> withAction(Action action) {
            this.action = action;
            return this;
        }

        public Builder<T> withExitAction(Action exitAction) {
            this.exitAction = exitAction;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putParcelable(GAME_INFO, gameInfo);
            args.putString(MENU_ITEM_ID, menuItemId);
            // Params are stored as a nested Bundle only when they are set, which lets
            // createPresenter use containsKey to tell absent params apart.
            if (analyticsParams != null) {
                args.putBundle(ANALYTICS_PARAMS, AndroidUtils.mapToBundle(analyticsParams));
            }
            args.putParcelable(GAME_TOUR, gameTour);
            if (action != null) {
                // Actions are stored by enum name and come back through Action.valueOf in
                // getAction and getExitAction.
                args.putString(ACTION, action.name());
            }
            if (exitAction != null) {
                args.putString(EXIT_ACTION, exitAction.name());
            }
        }
    }
}
