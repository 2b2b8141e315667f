package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;

import java.util.List;

/**
 * A betting surface of the roulette (the table or the racetrack): shows the bets of the engine's
 * bet places, highlights the place under the finger, marks places over their limits.
 */
public interface IBaseTableWidget {

    /** Shows the chips of every bet place as the engine holds them. */
    void updateBets();

    void showSelectedPlace();

    void hideSelectedPlace();

    void showPlaceLimits(List<BetPlace> invalidBetPlaces);

    void clearChips();

    void setDisabled(boolean disabled);

    boolean isDisabled();
}
