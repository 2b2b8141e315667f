package com.bralevo.ngm.games.common.table.roulette.ui.widget.table.neighbor;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.BaseTableWidget;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The racetrack: the numbers in wheel order. A tap on a number (found by the color mask like on
 * the table) bets the selected chip on that number and on neighboursCount numbers at each side of
 * it on the wheel. While pressed, the numbers of the bet are highlighted (children "n_<number>").
 */
public class NeighborsWidget extends BaseTableWidget implements INeighborsWidget {

    protected Listener listener;
    protected int neighborsCount = 2;
    protected List<Integer> selectedNumbers = Collections.emptyList();

    @Override
    public INeighborsWidget init(Listener listener, RouletteSwipeRecognizer swipeRecognizer) {
        this.listener = listener;
        if (swipeRecognizer != null) {
            this.swipeRecognizer = swipeRecognizer;
        }
        return this;
    }

    @Override
    public void setNeighborsCount(int neighborsCount) {
        this.neighborsCount = Math.max(0, neighborsCount);
    }

    @Override
    public int getNeighborsCount() {
        return neighborsCount;
    }

    /** The number and its neighbours on the wheel, in wheel order (the number in the middle). */
    public List<Integer> getNeighbors(int number) {
        List<Integer> wheel = config.getWheelNumbers();
        int index = wheel.indexOf(number);
        if (index < 0) {
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<>();
        int count = Math.min(neighborsCount, (wheel.size() - 1) / 2);
        for (int i = -count; i <= count; i++) {
            result.add(wheel.get(((index + i) % wheel.size() + wheel.size()) % wheel.size()));
        }
        return result;
    }

    /** Straight-up bet place id of each number of the table config. */
    protected Map<Integer, Integer> straightPlaceIds() {
        Map<Integer, Integer> ids = new HashMap<>();
        for (BetPlaceConfig place : config.getTableConfig().getBetPlaceIdsMap().values()) {
            if (place.getBetType() == BetType.STRAIGHT && place.getPockets().size() == 1) {
                ids.put(place.getPockets().get(0), place.getId());
            }
        }
        return ids;
    }

    /** Bets on the number and its neighbours; null when the number has no straight-up place. */
    public BetActionResult betNeighbors(int number) {
        List<Integer> numbers = getNeighbors(number);
        Map<Integer, Integer> ids = straightPlaceIds();
        List<Integer> placeIds = new ArrayList<>();
        List<Integer> names = new ArrayList<>();
        for (Integer n : numbers) {
            Integer id = ids.get(n);
            if (id != null) {
                placeIds.add(id);
                names.add(n);
            }
        }
        if (placeIds.isEmpty() || listener == null) {
            return null;
        }
        return listener.addNeighborBet(placeIds, names);
    }

    protected Integer findNumber(InteractionEvent event) {
        if (maskImage == null) {
            return null;
        }
        int color = maskImage.getPointColor(event.x(), event.y());
        BetPlaceConfig place = color != 0 ? config.getTableConfig().getBetPlaceColorsMap().get(color) : null;
        return place != null && place.getPockets().size() == 1 ? place.getPockets().get(0) : null;
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        Integer number = findNumber(event);
        selectedNumbers = number != null ? getNeighbors(number) : Collections.<Integer>emptyList();
        showSelectedPlace();
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        hideSelectedPlace();
        Integer number = findNumber(event);
        if (number != null && swipeRecognizer.isNotSwipe(startEvent, event)) {
            betNeighbors(number);
        }
        selectedNumbers = Collections.emptyList();
        startEvent = null;
    }

    @Override
    public void onInteractionCancel() {
        super.onInteractionCancel();
        hideSelectedPlace();
    }

    @Override
    public void showSelectedPlace() {
        for (Integer number : selectedNumbers) {
            setNumberHighlight(number, true);
        }
    }

    @Override
    public void hideSelectedPlace() {
        for (Integer number : config.getWheelNumbers()) {
            setNumberHighlight(number, false);
        }
    }

    protected void setNumberHighlight(int number, boolean visible) {
        Widget highlight = lookup("n_" + number);
        if (highlight != null) {
            highlight.setVisible(visible);
        }
    }

    /** The racetrack shows no chips: the bets lie on the table. */
    @Override
    protected void updateBetPlaces() {
    }

    @Override
    protected void hidePlaceLimits() {
    }

    @Override
    public void showPlaceLimits(List<BetPlace> invalidBetPlaces) {
    }

    @Override
    public void clearChips() {
    }
}
