/*
 * Shows one hand of cards. It keeps the ordered list of card widgets, lets a CardsStack position
 * them, and copies them into the cards container. It also drives the score widget from the Score
 * given to init. init should come before addCard, split, updateScore or setActive, since these
 * pass scoreData to the score widget. rulesConfig is read from the BjGame config when the panel is
 * constructed, so that config must already exist then. The layout is recomputed on every
 * layoutChildren pass and after each addCard.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.card.ui.widget.cardcontainer.CardsStack;
import com.bralevo.ngm.games.common.table.card.ui.widget.score.ScoreWidget;
import com.bralevo.ngm.games.common.table.ui.widget.ImageCard;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

public class HandPanel extends Panel {

    protected static final int NONE = -1;

    protected ScoreWidget scoreWidget;
    protected Pane cardsContainer;
    protected CardsStack cardsStack;
    protected final RulesConfig rulesConfig = (RulesConfig) BjGame.config().getConfigItem("rules");
    protected final List<ImageCard> cards = new ArrayList<>();
    protected Score scoreData;
    /**
     * Position captured in setup; restorePosition returns the panel here and also clears its
     * transform.
     */
    protected Point2D startPosition;

    /**
     * Stays NONE (-1) unless config supplies hand_id.
     */
    protected int handId = NONE;

    public void init(Score scoreData) {
        this.scoreData = scoreData;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        startPosition = this.layoutPosProperty().getValue();
        cardsStack = (CardsStack) lookup("card_stack");
        cardsContainer = (Pane) lookup("cards");
        scoreWidget = (ScoreWidget) lookup("score");

        if (cfg.contains("hand_id")) {
            this.handId = cfg.getInt("hand_id");
        }
    }

    public int getHandId() {
        return handId;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateLayout();
    }

    public void restorePosition() {
        this.setLayoutPos(startPosition);
        this.transform().setIdentity();
    }

    public List<ImageCard> getCards() {
        return cards;
    }

    public IPoint2D getNextCardPosition() {
        // The slot comes in stack-local coordinates and is converted to scene coordinates for
        // callers that work in scene space.
        IPoint2D nextCardPosition = cardsStack.getNextCardPosition();
        return cardsStack.localToScene(nextCardPosition.x(), nextCardPosition.y());
    }

    public IPoint2D getCardSize() {
        // With no cards, the container's size is used; otherwise the most recently added card's
        // size.
        return cards.isEmpty() ? cardsContainer.sizeProperty().getValue() : cards.get(cards.size() - 1).sizeProperty().getValue();
    }

    public void addCard(ImageCard card) {
        cards.add(card);
        updateLayout();
        // A card whose rank is null is laid out but neither updates nor reveals the score.
        if (card.getRank() != null) {
            scoreWidget.update(scoreData);
            scoreWidget.setVisible(true);
        }
    }

    public void updateLayout() {
        // An empty list leaves the container untouched; clear is what empties it.
        if (!cards.isEmpty()) {
            cardsStack.updateCardLayout(cards);
            cardsContainer.removeChildren();
            cardsContainer.addChildren(cards);
            layoutScoreWidget();
        }
    }

    protected void layoutScoreWidget() {
        // Container width is its aspect ratio times the panel height, and the score is moved by
        // half the leftover width. Example: width 400, height 100, ratio 2 gives a container width
        // of 200 and a shift of 100.
        float cardsContainerWidth = cardsContainer.getAspectRatio() * this.height();
        float shiftX = (this.width() - cardsContainerWidth) / 2f;
        scoreWidget.transform().setTx(scoreWidget.x() + shiftX);
    }

    public ImageCard getLastCard() {
        return cards.isEmpty() ? null : cards.get(cards.size() - 1);
    }

    public void removeFirstCard() {
        if (!cards.isEmpty()) {
            // Only the list changes here; the container keeps its children until the next
            // updateLayout or clear.
            cards.remove(0);
        }
    }

    public void clear() {
        cardsContainer.removeChildren();
        if (!cards.isEmpty()) {
            // The stack's width-to-height ratio is restored only when cards were present.
            cardsContainer.setAspectRatio(cardsStack.width() / cardsStack.height());
            cards.clear();
        }
        cardsStack.setSplit(false);
        scoreWidget.resetState();
    }

    public void hideScore() {
        scoreWidget.setVisible(false);
    }

    public void updateScore() {
        scoreWidget.update(scoreData);
    }

    public void setActive(boolean active) {
        scoreWidget.updateActiveState(scoreData, active ? "scale_active" : "scale_none");
    }

    public ImageCard split() {
        // The old server order takes the last card, otherwise the first; with two cards that is
        // index 1 versus index 0. An empty list makes remove throw.
        int i = rulesConfig.isOldServerSplitOrder() ? cards.size() - 1 : 0;
        ImageCard splitCard = cards.remove(i);
        scoreWidget.update(scoreData);
        scoreWidget.setVisible(true);
        return splitCard;
    }

    public CardsStack getCardsStack() {
        return cardsStack;
    }
}
