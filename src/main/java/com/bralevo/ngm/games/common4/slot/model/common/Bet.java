/*
 * Holds a slot bet as coin size, coins per line and line count, plus a float total-bet multiplier,
 * and exposes the whole bet as one observable property whose value is the object itself. Each
 * integer component is its own IntegerProperty whose invalidation is forwarded to the Bet, so
 * listeners on the Bet see any component change. setBet uses localUpdate to silence that
 * forwarding while it writes every value, then invalidates the Bet once at the end.
 */
package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

public class Bet extends ObjectProperty<IBet> implements IBet, Cloneable {

    /**
     * After the base invalidation, the change is forwarded to the Bet unless a batched setBet is
     * in progress.
     */
    private IntegerProperty coinSize = new IntegerProperty(0) {
        @Override
        protected void invalidate() {
            super.invalidate();
            if (!localUpdate)
                propertyUpdate();
        }
    };
    private IntegerProperty coinsPerLine = new IntegerProperty(1) {
        @Override
        protected void invalidate() {
            super.invalidate();
            if (!localUpdate)
                propertyUpdate();
        }
    };
    private IntegerProperty lines = new IntegerProperty(1) {
        @Override
        protected void invalidate() {
            super.invalidate();
            if (!localUpdate)
                propertyUpdate();
        }
    };
    /**
     * This is a plain field rather than a property, so changes reach listeners only through
     * setTotalBetMultiplier, which invalidates the Bet directly.
     */
    private float totalBetMultiplier;

    /**
     * True only inside setBet; while it is set, component changes do not reach the Bet's
     * invalidate.
     */
    protected boolean localUpdate;

    /**
     * Goes through init while localUpdate is false, so each setter invalidates the Bet separately.
     */
    public Bet(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        init(coinSize, coinsPerLine, lines, totalBetMultiplier);
    }

    public Bet(int coinSize, int coinsPerLine, int lines) {
        this(coinSize, coinsPerLine, lines, 1);
    }
    
    private void propertyUpdate() {
        invalidate();
    }

    public void fireUpdate() {

    }

    public IntegerProperty coinSizeProperty() {
        return coinSize;
    }

    @Override
    public int getCoinSize() {
        return coinSizeProperty().getValue();
    }

    public void setCoinSize(int coinSize) {
        coinSizeProperty().setValue(coinSize);
    }

    public IntegerProperty coinsPerLineProperty() {
        return coinsPerLine;
    }

    @Override
    public int getCoinsPerLine() {
        return coinsPerLineProperty().getValue();
    }

    public void setCoinsPerLine(int coinsPerLine) {
        coinsPerLineProperty().setValue(coinsPerLine);
    }

    public IntegerProperty linesProperty() {
        return lines;
    }

    @Override
    public int getLines() {
        return linesProperty().getValue();
    }

    public void setLines(int lines) {
        linesProperty().setValue(lines);
    }


    @Override
    public int getMathLines() {
        // Lines count only under the PAYLINES math pattern; under any other pattern, 25 lines
        // still gives 1.
        return SlotGame.config().getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES ? getLines() : 1;
    }
    

    public void setBet(int coinSize, int coinsPerLine, int lines) {
        setBet(coinSize, coinsPerLine, lines, getTotalBetMultiplier());
    }

    public void setBet(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        // The multiplier setter invalidates regardless of localUpdate, while the three component
        // setters stay silent until the final propertyUpdate.
        localUpdate = true;
        setTotalBetMultiplier(totalBetMultiplier);
        setCoinSize(coinSize);
        setCoinsPerLine(coinsPerLine);
        setLines(lines);
        propertyUpdate();
        localUpdate = false;
    }

    @Override
    public long getBetPerLine() {
        return getCoinsPerLine() * getCoinSize();
    }

    @Override
    public long getTotalBet() {
        // The int product of math lines, coins per line and coin size is scaled by the multiplier
        // and truncated by the cast: 20 paylines, 2 coins, size 5 and 1.5 give 200, then 300.
        return (long) (getMathLines() * getCoinsPerLine() * getCoinSize() * getTotalBetMultiplier());
    }

    @Override
    public IBet getValue() {
        // The property value is this live bet, not a snapshot.
        return this;
    }

    public float getTotalBetMultiplier() {
        return totalBetMultiplier;
    }

    public void setTotalBetMultiplier(float totalBetMultiplier) {
        this.totalBetMultiplier = totalBetMultiplier;
        propertyUpdate();
    }
    
    @Override
    public IBet clone() {
        // Builds a separate Bet with its own component properties, so later changes to either copy
        // do not reach the other's listeners.
        return new Bet(getCoinSize(), getCoinsPerLine(), getLines(), getTotalBetMultiplier());
    }

    /**
     * There is no batching here: each of the four setters invalidates the Bet on its own.
     */
    public void init(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        setCoinSize(coinSize);
        setCoinsPerLine(coinsPerLine);
        setLines(lines);
        setTotalBetMultiplier(totalBetMultiplier);
    }
    
    public void init(Bet bet){
        init(bet.getCoinSize(), bet.getCoinsPerLine(), bet.getLines(), bet.getTotalBetMultiplier());
    }
}
