/*
 * Implements ItalyDialogs by opening a BringDialog with a strategy for each bring flow, the
 * ChooseModeDialog, and three Alert dialogs. The bring and mode dialogs return their event
 * Observable to the caller, while alerts report through their request ids and fixed button ids.
 * The Lobby is used only to format the money limit.
 */
package com.bralevo.unified.dialogs.italy;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.bralevo.middle.Lobby;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.italy.BringMoneyEvent;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;
import com.bralevo.unified.commons.dialogs.italy.ModeChooseEvent;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.italy.bring.BringDialog;
import com.bralevo.unified.dialogs.italy.bring.BringFSBStrategy;
import com.bralevo.unified.dialogs.italy.bring.BringGameBonusesStrategy;
import com.bralevo.unified.dialogs.italy.bring.BringRealMoneyStrategy;
import com.bralevo.unified.dialogs.italy.bring.BringStrategy;
import com.bralevo.unified.dialogs.italy.bring.MultiBringStrategy;

import rx.Observable;

public class ItalyDialogsImpl implements ItalyDialogs {

    /**
     * Used only by showReachedLimitDialog to format the limit as money.
     */
    private final Lobby lobby;

    public ItalyDialogsImpl(Lobby lobby) {
        this.lobby = lobby;
    }

    @Override
    public Observable<BringMoneyEvent> showBringRealMoneyDialog(Activity activity, ItalyModel italyModel) {
        // Strategies get the application context, which outlives the activity that shows the
        // dialog.
        return BringDialog.show(activity.getFragmentManager(), new BringRealMoneyStrategy(activity.getApplicationContext(), italyModel));
    }

    @Override
    public Observable<BringMoneyEvent> showBringGameBonusDialog(Activity activity, ItalyModel italyModel) {
        return BringDialog.show(activity.getFragmentManager(), new BringGameBonusesStrategy(activity.getApplicationContext(), italyModel));
    }

    @Override
    public Observable<BringMoneyEvent> showBringFsbDialog(Activity activity, ItalyModel model) {
        return BringDialog.show(activity.getFragmentManager(), new BringFSBStrategy(activity.getApplicationContext(), model));
    }

    @Override
    public Observable<BringMoneyEvent> showBringMultiBonusesDialog(Activity activity, ItalyModel model) {
        // Wraps one free-spin and one game-bonus strategy, both built on the same context and
        // model, in a MultiBringStrategy that receives the free-spin strategy first.
        final Context context = activity.getApplicationContext();
        final BringStrategy bonusStrategy = new BringGameBonusesStrategy(context, model);
        final BringStrategy freeSpinStrategy = new BringFSBStrategy(context, model);
        final MultiBringStrategy bringStrategy =
                new MultiBringStrategy(context, model, freeSpinStrategy, bonusStrategy);
        return BringDialog.show(activity.getFragmentManager(), bringStrategy);
    }

    @Override
    public void showTransactionResult(Activity activity, String sessionId) {
        // "{0}" is replaced by sessionId, and a null sessionId makes String.replace throw.
        Alert.Builder alertBuilder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_ITALY_TRANSACTION_RESULT)
                .message(I18N.get("GAMEUI_IT_TRANSMISSION_SYCCESS").replace("{0}", sessionId))
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_BUTTON_OK"));
        showAlert(activity, "transactionResultDialog", alertBuilder);
    }

    @Override
    public void showReachedLimitDialog(Activity activity, long limit) {
        // The limit is divided by 100.0 so the fraction survives: 2550 becomes 25.5 before
        // formatMoney, where integer division would give 25.
        Alert.Builder alertBuilder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_ITALY_REACHED_LIMIT)
                .message(I18N.get("GAMEUI_IT_LIMIT_REACHED").replace("{0}", lobby.formatMoney(limit / 100.0)))
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_POPUP_YES"));

        showAlert(activity, "reachedLimitDialog", alertBuilder);
    }

    @Override
    public void showAutoPlayConfirmDialog(Activity activity) {
        // This is the only alert here with a negative button.
        Alert.Builder alertBuilder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_AUTO_PLAY_CONFIRM_DIALOG)
                .message(I18N.get("GAMEUI_IT_AUTOPLAY_DIALOG_MESSAGE"))
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_BUTTON_OK"))
                .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_CANCEL"));

        showAlert(activity, "autoPlayConfirmDialog", alertBuilder);
    }

    @Override
    public Observable<ModeChooseEvent> showModeChooseDialog(Activity activity) {
        // Uses the framework FragmentManager, matching ChooseModeDialog.show.
        return ChooseModeDialog.show(activity.getFragmentManager());
    }

    /**
     * A FragmentActivity shows the alert through its support FragmentManager; any other activity
     * falls back to the framework one. The tag names the fragment so each kind of alert gets its
     * own.
     */
    private void showAlert(@NonNull Activity activity, @Nullable String tag, @NonNull Alert.Builder alertBuilder) {
        if (activity instanceof FragmentActivity) {
            alertBuilder.show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        } else {
            alertBuilder.show(activity.getFragmentManager(), tag);
        }
    }
}
