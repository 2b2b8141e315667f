/*
 * Links the neighbours bet widget to a row of toggle buttons that choose how many neighbours a bet
 * covers. It forwards the widget's neighbour bets to a listener together with the chip currently
 * selected in the chips panel. The button at index i stands for count i + 1. The widget's count
 * starts at the table-config default, and selectButton keeps the widget and the buttons in step.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.controller;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.TableConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.notifier.IUserNotifier;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.BaseRouletteView;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.IChipsPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.neighbor.INeighborsWidget;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.controls.ImageToggle;
import com.bralevo.utils.concurrent.Handler;

import java.util.List;

public class NeighborsController extends BaseController implements INeighborsController, INeighborsWidget.Listener {

    protected final INeighborsWidget neighborsWidget;
    protected final List<ImageToggle> neighborsButtons;
    protected final IChipsPanel chipsPanel;
    protected final IUserNotifier userNotifier;

    protected final Listener listener;

    public interface Listener {

        /**
         * Receives every neighbour bet from this controller, with the selected chip and
         * placeUnplaceAllowed set to false.
         */
        BetActionResult addNeighborBet(List<Integer> betPlaceIds, List<Integer> betPlaceNames, ChipData chipData, boolean placeUnplaceAllowed);
    }


    public NeighborsController(BaseRouletteView view, IUserNotifier userNotifier,
                               RouletteSwipeRecognizer swipeRecognizer, Listener listener) {
        this.neighborsWidget = view.neighborsWidget().init(this, swipeRecognizer);
        this.neighborsButtons = view.neighborsButtons();
        this.chipsPanel = view.chipsPanel();

        this.userNotifier = userNotifier;
        this.listener = listener;

        setup(RouletteGame.config().getTableConfig());
    }


    protected void setup(TableConfig tableConfig) {
        // Only the widget count is set here; the buttons are not marked selected until onShow.
        neighborsWidget.setNeighborsCount(tableConfig.getDefaultNeighborsCount());
        for (int i = 0; i < neighborsButtons.size(); i++) {
            // The index is shifted by one so the first button means one neighbour.
            setupButton(neighborsButtons.get(i), i + 1);
        }
    }

    protected void setupButton(final ImageToggle button, final int neighborsCount) {
        addRegistration(
            button.setOnClick(new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent clickEvent) {
                    // A button reporting itself selected becomes the chosen count. Otherwise it is
                    // set back to selected, so a chosen button cannot be switched off by clicking
                    // it again.
                    if (button.isSelected()) {
                        userNotifier.clicked();
                        selectButton(neighborsCount);
                    } else {
                        button.setSelected(true);
                    }
                }
            })
        );
    }

    @Override
    public void onShow() {
        super.onShow();
        // Brings the buttons back in line with the widget's current count each time the view is
        // shown.
        selectButton(neighborsWidget.getNeighborsCount());
    }

    protected void selectButton(final int neighborsCount) {
        neighborsWidget.setNeighborsCount(neighborsCount);
        for (int i = 0; i < neighborsButtons.size(); i++) {
            // Exactly the button for neighborsCount is selected. A count of 0 or above the list
            // size leaves every button unselected.
            neighborsButtons.get(i).setSelected(i == neighborsCount - 1);
        }
    }

    @Override
    public BetActionResult addNeighborBet(List<Integer> betPlaceIds, List<Integer> betPlaceNames) {
        // Neighbour bets placed here never allow placing and unplacing in one action.
        return listener.addNeighborBet(betPlaceIds, betPlaceNames, chipsPanel.getSelectedChipData(), false);
    }

    @Override
    public void disableNeighborsButtons(boolean disable) {
        for (ImageToggle neighborsButton : neighborsButtons) {
            neighborsButton.setDisabled(disable);
        }
    }
}
