/*
 * Declares the dialogs shown in an Activity for choosing a play mode and bringing money of several
 * kinds. Dialogs with a choice return an rx Observable of the user's event, while confirmation,
 * result and limit dialogs return nothing.
 */
package com.bralevo.unified.commons.dialogs.italy;

import android.app.Activity;

import rx.Observable;

public interface ItalyDialogs {
    Observable<ModeChooseEvent> showModeChooseDialog(Activity context);

    Observable<BringMoneyEvent> showBringRealMoneyDialog(Activity context, ItalyModel italyModel);

    Observable<BringMoneyEvent> showBringGameBonusDialog(Activity context, ItalyModel italyModel);

    Observable<BringMoneyEvent> showBringMultiBonusesDialog(Activity context, ItalyModel italyModel);

    Observable<BringMoneyEvent> showBringFsbDialog(Activity context, ItalyModel italyModel);

    void showAutoPlayConfirmDialog(Activity context);

    void showTransactionResult(Activity context, String finalLink);

    void showReachedLimitDialog(Activity context, long lossLimit);
}
