package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.config.RouletteConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.List;

/**
 * Base of the betting surfaces: the config, the color mask ("mask_image") naming the bet place
 * under the pointer, the press that started the gesture and the swipe recognizer telling taps from
 * swipes. updateBets hides the limit marks and shows the engine's bets.
 */
public abstract class BaseTableWidget extends Panel implements IBaseTableWidget {

    protected final RouletteConfig config = RouletteGame.config();
    protected RouletteSwipeRecognizer swipeRecognizer = new RouletteSwipeRecognizer();
    protected InteractionEvent startEvent;
    protected MaskImage maskImage;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        maskImage = lookup("mask_image");
    }

    @Override
    protected boolean listenInteractions() {
        return isInteractiveAndVisible() && !isDisabled();
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        startEvent = event;
    }

    @Override
    public void updateBets() {
        hidePlaceLimits();
        updateBetPlaces();
    }

    protected abstract void updateBetPlaces();

    protected abstract void hidePlaceLimits();

    @Override
    public abstract void showPlaceLimits(List<BetPlace> invalidBetPlaces);
}
