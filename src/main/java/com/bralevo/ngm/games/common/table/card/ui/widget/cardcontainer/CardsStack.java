/*
 * Lays cards out in rows inside the "cards" pane. updateCardLayout copies the list, sets the
 * pane's aspect ratio to fit one row, shifts the pane up for each extra row, then places each card
 * by column and row. Horizontal spacing comes from offsetsX, picked by how many cards fill a row,
 * and vertical spacing comes from offsetY. Both are fractions of the card size, which is this
 * widget's own size. getSizeX and getSizeY store the spacings in fields that the position methods
 * read, so they must run before any card is placed.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget.cardcontainer;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.ui.widget.ImageCard;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.ngm.uicore.widget.parents.StackPanel;

import java.util.ArrayList;
import java.util.List;

public class CardsStack extends StackPanel {
    
    protected List<Widget> cards = new ArrayList<>();
    
    /**
     * Indexed by cards per row minus one, so it needs at least maxCardsInLine entries.
     */
    public float[] offsetsX;
    public float offsetY;
    /**
     * Must be positive, since resizeContainer divides by it.
     */
    public int maxCardsInLine;
    protected float currentSpacingX;
    protected float currentSpacingY;
    
    protected Pane cardsContainer;
    
    protected boolean split;
    
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        offsetsX = JMM.floatArray(cfg.get("offsets_x"));
        offsetY = cfg.getFloat("offset_y");
        maxCardsInLine = cfg.getInt("cards_in_line");
        
        cardsContainer = (Pane) lookup("cards");
    }
    
    public <E extends Widget> void updateCardLayout(List<E> cards) {
        updateCards(cards);
        int cardsCount = cards.size();
        if (cardsCount > 0) {
            Point2D cardSize = sizeProperty().getValue();
            resizeContainer(cardsContainer, cardsCount, cardSize);
            updateElements(cardSize, cards);
        } else {
            cardsContainer.transform().setUniformScale(1f);
            cardsContainer.setAspectRatio(width() / height());
        }
    }
    
    protected <E extends Widget> void updateCards(List<E> cards) {
        this.cards.clear();
        if (!cards.isEmpty()) {
            this.cards.addAll(cards);
        }
    }
    
    protected void resizeContainer(Widget container, int cardsCount, Point2D cardSize) {
        // Rows beyond the first: for example, 7 cards at 5 per row give (7 - 1) / 5 = 1.
        int additionalLinesCount = (cardsCount - 1) / maxCardsInLine;
        
        float lineWidth = getSizeX(cardsCount, cardSize.x());
        float lineHeight = getSizeY(cardSize.y());
        
        // The aspect ratio covers one row only; extra rows are handled by the upward shift in
        // updateContainerPosition.
        container.setAspectRatio(lineWidth / lineHeight);
        
        updateContainerPosition(container, additionalLinesCount, cardSize);
    }
    
    protected float getSizeX(int cardsCount, float cardWidth) {
        int currentCardsInLine = getCurrentCardsInLine(cardsCount);
        currentSpacingX = offsetsX[currentCardsInLine - 1] * cardWidth;
        // Example: 3 cards, card width 100 and offsetsX[2] = 0.5 give a spacing of 50 and a row
        // width of 50 * 2 + 100 = 200; the spacing stays in currentSpacingX for the position
        // methods.
        return currentSpacingX * (currentCardsInLine - 1) + cardWidth;
    }
    
    protected float getSizeY(float cardHeight) {
        currentSpacingY = offsetY * cardHeight;
        return cardHeight;
    }
    
    protected int getCurrentCardsInLine(int cardsCount) {
        return cardsCount >= maxCardsInLine ? maxCardsInLine : cardsCount;
    }
    
    protected void updateContainerPosition(Widget container, int additionalLinesCount, IPoint2D cardSize) {
        container.transform().setTy(getContainerStrafeY(additionalLinesCount, cardSize.y()));
    }
    
    protected float getContainerStrafeY(int linesCount, float cardHeight) {
        // Negative, so the pane moves up by one vertical spacing for each extra row.
        return -linesCount * offsetY * cardHeight;
    }
    
    protected float getContainerStrafeX(int cardsCount, float cardWidth) {
        float sizeX = getSizeX(cardsCount, cardWidth);
        // Half the distance from the first card to the last, e.g. (200 - 100) / 2 = 50 for the row
        // above.
        return (sizeX - cardWidth) / 2;
    }
    
    protected <E extends Widget> void updateElements(Point2D cardSize, List<E> children) {
        int currentCardsInLine = getCurrentCardsInLine(children.size());
        for (int i = 0; i < children.size(); i++) {
            float x = getCardPositionX(i, currentCardsInLine);
            float y = getCardPositionY(i, currentCardsInLine);
            // Every child must be an ImageCard, or the cast throws.
            ImageCard card = (ImageCard) children.get(i);
            card.setPrefSize(cardSize);
            card.autosize();
            card.setVisible(true);
            card.transform().setTranslation(x, y);
        }
    }
    
    protected float getCardPositionY(int cardNumber, int cardsCount) {
        // The row is the integer quotient and the column (below) is the remainder: card 6 at 5 per
        // row sits in row 1, column 1.
        return currentSpacingY * (cardNumber / cardsCount);
    }
    
    protected float getCardPositionX(int cardNumber, int cardsCount) {
        return currentSpacingX * (cardNumber % cardsCount);
    }
    
    public IPoint2D getNextCardPosition() {
        IPoint2D position;
        if (!cards.isEmpty()) {
            // Sizes a row for one more card, which also sets currentSpacingX to that row's spacing
            // before x is computed.
            float offsetX = getContainerStrafeX(cards.size() + 1, sizeProperty().getValue().x());
            // Measured from the centre of the row: with 2 cards held and the numbers above, x = 50
            // * 2 - 50 = 50.
            float x = getCardPositionX(cards.size() % maxCardsInLine, maxCardsInLine) - offsetX;
            float y = getCardPositionY(cards.size() % maxCardsInLine, maxCardsInLine);
            position = new Point2D(x, y);
        } else {
            // For an empty stack the first card goes to the origin.
            position = Point2D.ZERO;
        }
        return position;
    }
    
    public void setSplit(boolean split) {
        this.split = split;
    }
    
}
