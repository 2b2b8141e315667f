/*
 * Handles betting-table interaction by reading the mask image colour under the pointer and mapping
 * it to a bet place configuration. Pockets and strokes stay highlighted while the pointer is down.
 * When the press is released without a swipe, a bet is added through the listener. Bet place
 * widgets are keyed by integer ids parsed from their widget ids, and these keys match engine
 * BetPlace ids, so engine bet units can be pushed into widgets and compared with them. The winning
 * pocket is located by indexing the pocket list with the winning number, and it shows or animates
 * the turret. init must run before interactions, since interaction handling uses its listener and
 * swipe recognizer.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.desktop.BetInfoWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.desktop.HoverTableLayer;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableWidget extends BaseTableWidget implements ITableWidget {
    /**
     * These initializers run after the superclass constructor, so the inherited config and the
     * game engine must already be available at construction.
     */
    protected final Map<Integer, BetPlaceConfig> betPlaceColorsMap = config.getTableConfig().getBetPlaceColorsMap();
    protected final Map<Integer, BetPlaceWidget> betPlaceWidgetsMap = new HashMap<>();
    protected final Map<Integer, BetPlace> betPlacesMap = RouletteGame.engine().getBetPlacesMap();

    protected HoverTableLayer hoverTableLayer;

    protected List<PocketPlaceWidget> pocketPlacesList;
    protected BetPlaceConfig currentPlace;
    protected ImageRegion turretImage;
    protected ITableWidget.Listener listener;
    protected int winPocketNumber;

    @Override
    public ITableWidget init(ITableWidget.Listener listener, RouletteSwipeRecognizer swipeRecognizer) {
        this.listener = listener;
        this.swipeRecognizer = swipeRecognizer;

        return this;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);

        betPlaceWidgetsMap.clear();
        List<BetPlaceWidget> betPlaceWidgets = lookupAll("@bet_places");

        for (BetPlaceWidget placeWidget : betPlaceWidgets) {
            // Every widget in the "@bet_places" group needs a purely numeric id, otherwise
            // parseInt throws a NumberFormatException.
            betPlaceWidgetsMap.put(Integer.parseInt(placeWidget.getId()), placeWidget);
        }

        // The list is indexed by pocket number, so its order must follow pocket numbers.
        pocketPlacesList = lookupAll("@pocket_places");

        turretImage = (ImageRegion) lookup("turret_image");

        // The hover layer exists only on non-mobile devices with the "hover_table" feature
        // enabled; otherwise hoverTableLayer stays null.
        if (!Device.getInfo().isMobile() && config.isFeatureSupported("hover_table")) {
            hoverTableLayer = (HoverTableLayer) lookup("hover_place");

            BetInfoWidget betInfo = (BetInfoWidget) lookup("bet_info");
            hoverTableLayer.init(betPlaceWidgetsMap, maskImage, betInfo);
        }
    }

    @Override
    public void showSelectedPlace() {
        if (currentPlace != null) {

            for (Integer i : currentPlace.getPockets()) {
                pocketPlacesList.get(i).setHighlightVisible(true);
            }

            List<Integer> strokeIds = currentPlace.getStrokePlaceIds();

            // A place that lists stroke ids outlines those places instead of its own widget.
            if (strokeIds != null && !strokeIds.isEmpty()) {
                for (Integer id : strokeIds) {
                    betPlaceWidgetsMap.get(id).setStrokeVisible(true);
                }
            } else {
                currentBetPlaceWidget().setStrokeVisible(true);
            }

        }
    }

    protected BetPlaceWidget currentBetPlaceWidget() {
        return betPlaceWidgetsMap.get(currentPlace.getId());
    }

    @Override
    public void hideSelectedPlace() {
        for (PocketPlaceWidget pocketPlace : pocketPlacesList) {
            pocketPlace.setHighlightVisible(false);
        }

        for (BetPlaceWidget betPlace : betPlaceWidgetsMap.values()) {
            betPlace.setStrokeVisible(false);
        }
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);

        currentPlace = findBetPlace(event);
        showSelectedPlace();
        // Before any result, winPocketNumber is 0, so this hides the turret of pocket 0.
        hideTurret();
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        super.onInteractionMove(event);

        currentPlace = findBetPlace(event);
        // Clearing all highlights first leaves only the place under the pointer highlighted.
        hideSelectedPlace();
        showSelectedPlace();
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);

        // The place is looked up again at the release point, so the bet goes where the press ends.
        currentPlace = findBetPlace(event);
        hideSelectedPlace();

        if (currentPlace != null && swipeRecognizer.isNotSwipe(startEvent, event)) {
            listener.addBet(currentPlace.getId());
        }

        // Both are reset so the next press starts with no selection and no start event.
        currentPlace = null;
        startEvent = null;
    }

    @Override
    public void onInteractionCancel() {
        super.onInteractionCancel();

        hideSelectedPlace();
    }

    protected BetPlaceConfig findBetPlace(InteractionEvent event) {
        int color = maskImage.getPointColor(event.x(), event.y());
        // A colour of 0 means no bet place, and a non-zero colour missing from the map also gives
        // null.
        return color != 0 ? betPlaceColorsMap.get(color) : null;
    }

    @Override
    public void animateDealResult(Runnable endAction) {
        // Without a visible turret there is nothing to animate, so a non-null endAction runs at
        // once.
        if (turretImage.isVisible()) {
            winPocket().highlightAnimation(endAction).start();
        } else if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void showDealResult(int winningNumber) {
        // The winning number is stored so that later hideTurret and animateDealResult calls act on
        // the same pocket.
        winPocketNumber = winningNumber;
        winPocket().showTurret(turretImage);
    }

    @Override
    public void hideTurret() {
        winPocket().hideTurret();
    }

    protected PocketPlaceWidget winPocket() {
        return pocketPlacesList.get(winPocketNumber);
    }

    @Override
    public List<Integer> getPlacedBetIds() {
        List<Integer> placedBetIds;

        // A disabled table reports no bets and returns an immutable empty list.
        if (isDisabled()) {
            placedBetIds = Collections.emptyList();
        } else {
            placedBetIds = new ArrayList<>();

            for (Map.Entry<Integer, BetPlace> entry: RouletteGame.engine().getBetPlacesMap().entrySet()) {
                BetPlace betPlace = entry.getValue();
                BetPlaceWidget betPlaceWidget = betPlaceWidgetsMap.get(entry.getKey());

                // An id is reported only when its bet place holds a bet that does not exceed the
                // maximum and the widget's shown bet differs from the engine's bet unit. Every
                // engine bet place id needs a widget here.
                if (!betPlace.getBetState().isExceedMax() && betPlace.hasBet() && betPlaceWidget.hasDifferentBet(betPlace.getBetUnit())) {
                    placedBetIds.add(entry.getKey());
                }
            }
        }

        return placedBetIds;
    }

    @Override
    protected void updateBetPlaces() {
        // Copies each engine bet unit into the widget with the same id.
        for (BetPlace betPlace : betPlacesMap.values()) {
            BetPlaceWidget betPlaceWidget = betPlaceWidgetsMap.get(betPlace.getId());
            betPlaceWidget.setBet(betPlace.getBetUnit());
        }
    }

    @Override
    public void showPlaceLimits(List<BetPlace> invalidBetPlaces) {
        for (BetPlace betPlace : invalidBetPlaces) {
            betPlaceWidgetsMap.get(betPlace.getId()).setLimitVisible(true);
        }
    }

    @Override
    protected void hidePlaceLimits() {
        for (BetPlaceWidget widget : betPlaceWidgetsMap.values()) {
            widget.setLimitVisible(false);
        }
    }

    @Override
    public void clearChips() {
        for (BetPlaceWidget betPlaceWidget : betPlaceWidgetsMap.values()) {
            betPlaceWidget.clearBet();
        }
    }

    /**
     * Passes a bet place id straight to the listener, skipping mask lookup and swipe checks.
     */
    public BetActionResult autoTestAddBet(int betPlaceId) {
        return listener.addBet(betPlaceId);
    }
}
