/*
 * Runs several bring-money steps as one dialog: each child strategy handles one step in turn,
 * chosen by the currentStrategy index, and this wrapper forwards UI, progress and event calls to
 * the current child. Confirming a step adds that child's event into a running total, which is
 * published only when the last step is confirmed. Going back clears the field that the previous
 * step contributed. Confirm and cancel leave the index unchanged, so the dialog must call
 * nextStrategy or prevStrategy itself to move between steps.
 */
package com.bralevo.unified.dialogs.italy.bring;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.dialogs.italy.BringMoneyEvent;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;
import com.bralevo.unified.commons.localization.I18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiBringStrategy extends BringStrategy {

    /**
     * Running total of the steps confirmed so far. Each change replaces it with a new event
     * instead of changing the old one.
     */
    private BringMoneyEvent combinedEvent = new BringMoneyEvent(0, 0, 0);

    private final List<BringStrategy> strategies = new ArrayList<>();

    /**
     * Index into strategies of the step on screen. It starts at 0, the first child.
     */
    private int currentStrategy;

    public MultiBringStrategy(Context context, ItalyModel model, BringStrategy... strategies) {
        super(context, model, -1, "");
        this.strategies.addAll(Arrays.asList(strategies));
        for (BringStrategy strategy: strategies) {
            strategy.setSharedParentStrategy(this);
        }
    }

    @Override
    public boolean hasNextDialog() {
        // True while the current step is not the last one. With three children, index 0 and 1 give
        // true and index 2 gives false.
        return currentStrategy < strategies.size() - 1;
    }

    @Override
    public boolean hasPrevDialog() {
        return currentStrategy > 0;
    }

    @Override
    public BringStrategy nextStrategy() {
        currentStrategy++;
        return this;
    }

    @Override
    public BringStrategy prevStrategy() {
        currentStrategy--;
        return this;
    }

    @Override
    public void setupUi(SeekBar slider, TextView bringToGameTV, TextView yourBalanceTV) {
        current().setupUi(slider, bringToGameTV, yourBalanceTV);
    }

    @Override
    public void applyModeIcon(ImageView modeIcon, Style style) {
        current().applyModeIcon(modeIcon, style);
    }

    @Override
    public void applyButtonsLabels(Button cancelButton, Button confirmButton) {
        // The default labels are set first. Back then replaces the cancel label on any step after
        // the first, and Next replaces the confirm label on any step before the last.
        super.applyButtonsLabels(cancelButton, confirmButton);
        if (hasPrevDialog()) {
            cancelButton.setText(I18N.get("GAMEUI_IT_BUTTON_BACK"));
        }
        if (hasNextDialog()) {
            confirmButton.setText(I18N.get("GAMEUI_IT_BUTTON_NEXT"));
        }
    }

    @Override
    public void onProgressChanged(int progress, TextView bringToGameTV) {
        current().onProgressChanged(progress, bringToGameTV);
    }

    @Override
    public void confirmClicked(int progress) {
        BringMoneyEvent currentEvent = current().createBringEvent(progress);
        // Each field is added on its own, so confirming real 500 and then bonus 200 gives
        // realCents 500, bonusCents 200 and fsbCount 0.
        combinedEvent = new BringMoneyEvent(combinedEvent.realCents + currentEvent.realCents,
                combinedEvent.bonusCents + currentEvent.bonusCents,
                combinedEvent.fsbCount + currentEvent.fsbCount);
        // Only the last step publishes. Earlier confirms just grow the total.
        if (!hasNextDialog()) {
            bringMoneyEventPublishSubject.onNext(combinedEvent);
        }
    }

    @Override
    public void onCancelClicked() {
        if (hasPrevDialog()) {
            // The step being returned to sits just before the current index, and its contribution
            // is zeroed so that confirming it again does not count it twice. Example: on the bonus
            // step after a real step of 500, cancel sets realCents to 0 and keeps the bonus and
            // FSB totals. Children of any other type leave the total as it is.
            BringStrategy strategy = strategies.get(currentStrategy - 1);
            if (strategy instanceof BringRealMoneyStrategy) {
                combinedEvent = new BringMoneyEvent(0, combinedEvent.bonusCents, combinedEvent.fsbCount);
            } else if (strategy instanceof BringGameBonusesStrategy) {
                combinedEvent = new BringMoneyEvent(combinedEvent.realCents, 0, combinedEvent.fsbCount);
            } else if (strategy instanceof BringFSBStrategy) {
                combinedEvent = new BringMoneyEvent(combinedEvent.realCents, combinedEvent.bonusCents, 0);
            }
        } else {
            super.onCancelClicked();
        }
    }

    @Override
    public BringMoneyEvent createBringEvent(int progress) {
        return current().createBringEvent(progress);
    }

    @Override
    public int iconId() {
        return current().iconId();
    }

    @Override
    public String dialogTitle() {
        return current().dialogTitle();
    }

    private BringStrategy current() {
        return strategies.get(currentStrategy);
    }

    @Override
    public long getBrought() {
        // Adds the pending total to what the model already reports, pricing free spins at the FSB
        // price. Example: 1000 already brought, real 500, bonus 200 and 3 spins at 50 give 1850.
        return model.getBrought()
                + combinedEvent.realCents
                + combinedEvent.bonusCents
                + combinedEvent.fsbCount * model.getFsbPrice();
    }
}
