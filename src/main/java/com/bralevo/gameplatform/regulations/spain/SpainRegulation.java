/*
 * Applies the Spain rules inside a game: it turns regulation actions into calls on a dialog
 * controller and a limitations manager, and handles server alerts and errors. The constructor
 * takes its collaborators from the component provider and builds the manager and the dialog
 * controller. Lifecycle calls are passed on to both, and onDestroy also clears the once-only
 * limits flag. sendAction is the main entry point. Session summaries are built by converting the
 * manager's bet and win totals into formatted money strings.
 */
package com.bralevo.gameplatform.regulations.spain;

import android.content.Context;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.casino.gateway.game.messages.CasinoAlertNotification;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.nativeclient.widget.MessageBox;
import com.bralevo.unified.utils.Logger;

import java.util.List;

public class SpainRegulation extends AbstractRegulation {
    public static final String SUMMARY_DIALOG_TAG = "SpainSummary";
    public static final String LOG_TAG = SpainRegulation.class.getSimpleName();

    private final NCGamePlatform platform;
    private final ComponentProvider componentProvider;
    private final Lobby lobby;
    private final CoreManager coreManager;
    private final GameContext gameContext;
    private final BoxWidgetManager boxWidgetManager;
    /**
     * Builds and queues every Spain dialog. It is created once for the game activity that the game
     * context holds when this object is constructed.
     */
    private RegulationsDialogController dialogController;
    private LimitationsManager manager;
    /**
     * Set when the limits dialog is first requested. Only onDestroy clears it, so the dialog is
     * requested at most once per lifetime.
     */
    private boolean mLimitsShown = false;

    /**
     * Instantiates a new spain regulation.
     *
     * @param context the context
     * @param record  the record
     */
    public SpainRegulation(Context context, RegulationRecord record, ComponentProvider componentProvider) {
        super(context, record);
        this.componentProvider = componentProvider;
        coreManager = componentProvider.getCoreManager();
        gameContext = componentProvider.getGameContext();
        boxWidgetManager = componentProvider.getBoxWidgetManager();

        manager = new LimitationsManager(componentProvider, this);

        dialogController = new RegulationsDialogController(gameContext.getGameActivity(), componentProvider);
        platform = NCGamePlatform.get();
        lobby = platform.getLobby();
    }

    @Override
    public void onResume() {
        // Forwards the resume to the limitations manager first and then to the dialog controller.
        manager.onResume();
        dialogController.onResume();
    }

    @Override
    public void onPause() {
        // A pause stops the manager and the controller; it does not reset them, so a later
        // onResume can carry on.
        manager.onStop();
        dialogController.onStop();
    }

    @Override
    public void onDestroy() {
        // Resets the manager's state and allows the limits dialog to be requested again.
        manager.onReset();
        mLimitsShown = false;
    }

    @Override
    public RegulationType getType() {
        return RegulationType.SPAIN;
    }

    @Override
    public boolean sendAction(RegulationAction action, RegulationCallback callback) {
        // Returns true for each listed action and false for any other action, so the caller can
        // tell which actions this regulation handled.
        boolean handled = true;
        Logger.d(LOG_TAG, "Received action: " + action);

        switch (action) {
            case SHOW_SELF_EXCLUDE:
                dialogController.requestShowSelfExclusionDialog(callback);
                break;

            case SHOW_LIMITS:
                if (!mLimitsShown) {
                    dialogController.requestShowLimitsDialog(mListener);
                    mLimitsShown = true;
                }
                break;

            case SHOW_TIMEOUT:
                // Autoplay is stopped before the timeout and proximity dialogs appear, so no spins
                // run while they are up.
                checkAndStopAutoPlay();
                dialogController.requestTimeoutDialog(mListener, getSessionSummary());
                break;

            case SHOW_TIME_LIMIT_PROXIMITY_DIALOG:
                checkAndStopAutoPlay();
                dialogController.requestTimeLimitProximityDialog();
                break;

            case SHOW_LOSS_LIMIT_PROXIMITY_DIALOG:
                checkAndStopAutoPlay();
                dialogController.requestLossLimitProximityDialog();
                break;

            case SHOW_LOSS_OUT:
                dialogController.requestLossDialog(mListener, getSessionSummary());
                break;

            case SHOW_GAMBLING_INTERVAL_DIALOG:
                dialogController.requestGameIntervalDialog(manager.getPlayingTime());
                break;

            case SHOW_BET_IS_TOO_HIGH_DIALOG:
                dialogController.showBetIsTooHighDialog();
                break;

            // Clearing the stored exclusion to -1 makes a later EXCLUDE_PLAYER send nothing,
            // because excludePlayer acts only on a positive value.
            case RESET_SELF_EXCLUDE:
                resetSelfExclude();
                break;

            case EXCLUDE_PLAYER:
                excludePlayer(callback);
                break;

            case SHOW_EXIT_DIALOG:
                //Pause the update request
                manager.cancelUpdate();
                showExitDialog(callback);
                break;

            default:
                handled = false;
        }
        return handled;

    }

    /**
     * Fills the summary string's {0} with the formatted bets and its {1} with the formatted wins.
     * It shows a one-button box tagged SUMMARY_DIALOG_TAG, and the callback succeeds only when OK
     * is pressed.
     */
    private void showExitDialog(final RegulationCallback callback) {
        String summaryMessage = context.getString(R.string.com_pt_limitation_summary);
        String summaryArgs[] = getSessionSummary();
        summaryMessage = summaryMessage.replace("{0}", summaryArgs[0]);
        summaryMessage = summaryMessage.replace("{1}", summaryArgs[1]);

        MessageBox messageBox = new MessageBox.Builder(boxWidgetManager, summaryMessage)
                .setPositiveButtonTitle(context.getString(R.string.com_pt_ok_title))
                .setPositiveRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                })
                .build();
        messageBox.setDialogTag(SUMMARY_DIALOG_TAG);
        messageBox.show(gameContext.getGameActivity());
    }


    @Override
    public boolean handleCasinoAlertNotification(CasinoAlertNotification response) {
        boolean handled = false;
        List<String> errorParams = response.getData().getParams();
        String errorMessage = response.getData().getMessage();
        // An alert is handled only when its parameter list exists and holds the
        // recently-ended-session marker. A null list is treated as not handled.
        if (errorParams != null) {
            if (errorParams.contains("gambling_session_recently_ended")) {
                dialogController.showResponsibleGamingWarning(errorMessage, mListener);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean handleErrorNotification(ErrorNotificationInfo response) {
        boolean handled = false;
        // Only these two error codes are handled. Any other code returns false.
        if (response.getErrorCode() == 761 || response.getErrorCode() == 178) {
            List<String> params = response.getErrorParams();
            // The parameters are a flat key and value list, so the text comes from the element
            // after "message". For example, ["message","Limit reached"] gives "Limit reached".
            String errorMessage = params.get(params.indexOf("message") + 1);
            dialogController.showInfoMessageDialog(errorMessage, mListener);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean canSpin(long balanceChange) {
        // Whether a spin with this balance change is allowed is decided entirely by the
        // limitations manager.
        return manager.canSpin(balanceChange);
    }

    private void resetSelfExclude() {
        platform.getGamePreferences().storeSelfExclusionTimeInMinutes(-1);
    }

    private void excludePlayer(RegulationCallback callback) {
        // The stored exclusion is in minutes. A value of zero or below, such as the -1 written by
        // a reset or when the box is unchecked, sends no request.
        int exclusionInMinutes = platform.getGamePreferences().getSelfExclusionTimeInMinutes();
        if (exclusionInMinutes > 0) {
            IGameService serviceImplementation = componentProvider.getNetworkManager().getServiceImplementation(IGameService.class);
            serviceImplementation.selfExclude(coreManager.getCoreHelper().getWindowId(), exclusionInMinutes);
        }
    }

    private void checkAndStopAutoPlay() {
        if (gameContext.isAutoPlay()) {
            coreManager.getGameEvents().stopAutoPlay();
        }
    }

    /**
     * Bet and win totals are divided by 100 before formatting. For example, 1250 becomes 12.5, and
     * the lobby then formats it. Index 0 is bets and index 1 is wins.
     */
    private String[] getSessionSummary() {
        double bets = manager.getBets() / 100.0;
        double wins = manager.getWins() / 100.0;
        return new String[]{lobby.formatMoney(bets), lobby.formatMoney(wins)};
    }
}
