/*
 * Holds a slot bet as a bindable property whose value is the Bet object itself, so listeners see
 * its current fields. Changing coin size, coins per line or lines invalidates the Bet unless
 * localUpdate is set. setBet sets that flag to apply all values and then invalidates once
 * explicitly. The multiplier setter invalidates on every call whatever the flag. getTotalBet
 * combines the fields with the configured math pattern to produce the wager.
 */
package com.bralevo.ngm.games.common.slot.model.common;

import com.bralevo.ngm.games.common.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common.slot.project.SlotGame;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

public class Bet extends ObjectProperty<IBet> implements IBet, Cloneable {
    /**
     * While true, the three integer properties skip invalidating the Bet when they change.
     */
    protected boolean localUpdate;

    private float totalBetMultiplier;
    /**
     * Each field property first runs its own invalidation and then, unless a batch update is in
     * progress, invalidates the enclosing Bet.
     */
    private IntegerProperty coinSize = new IntegerProperty(0) {
        @Override
        protected void invalidate() {
            super.invalidate();
            if (!localUpdate) propertyUpdate();
        }
    };
    private IntegerProperty coinsPerLine = new IntegerProperty(1) {
        @Override
        protected void invalidate() {
            super.invalidate();
            if (!localUpdate) propertyUpdate();
        }
    };
    private IntegerProperty lines = new IntegerProperty(1) {
        @Override
        protected void invalidate() {
            super.invalidate();
            if (!localUpdate) propertyUpdate();
        }
    };

    /**
     * Field initializers run before this body, so the properties exist when init sets them, and
     * each setter there invalidates the Bet.
     */
    public Bet(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        init(coinSize, coinsPerLine, lines, totalBetMultiplier);
    }

    public Bet(int coinSize, int coinsPerLine, int lines) {
        this(coinSize, coinsPerLine, lines, 1f);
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
        // Under any other math pattern the bet counts as a single line in the total.
        return (SlotGame.config().getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES) ? getLines() : 1;
    }

    public void setBet(int coinSize, int coinsPerLine, int lines) {
        setBet(coinSize, coinsPerLine, lines, getTotalBetMultiplier());
    }

    public void setBet(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        localUpdate = true;
        setTotalBetMultiplier(totalBetMultiplier);
        setCoinSize(coinSize);
        setCoinsPerLine(coinsPerLine);
        setLines(lines);
        // This one explicit invalidation covers the three field changes that were suppressed.
        propertyUpdate();
        localUpdate = false;
    }

    @Override
    public long getBetPerLine() {
        // The int product is widened to long only after multiplying.
        return getCoinsPerLine() * getCoinSize();
    }

    @Override
    public long getTotalBet() {
        // The three ints are multiplied as int before the float multiplier, and the cast truncates
        // toward zero: 20 lines, 2 coins per line, coin size 5 and multiplier 1.5 give 300.
        return (long)(getMathLines() * getCoinsPerLine() * getCoinSize() * getTotalBetMultiplier());
    }

    @Override
    public IBet getValue() {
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
        // Returns a new Bet built from the same four values.
        return new Bet(getCoinSize(), getCoinsPerLine(), getLines(), getTotalBetMultiplier());
    }

    public void init(int coinSize, int coinsPerLine, int lines, float totalBetMultiplier) {
        setCoinSize(coinSize);
        setCoinsPerLine(coinsPerLine);
        setLines(lines);
        setTotalBetMultiplier(totalBetMultiplier);
    }

    public void init(Bet bet) {
        // Copies the four values from another Bet, and each copied value invalidates this Bet
        // unless a batch update is in progress.
        init(bet.getCoinSize(), bet.getCoinsPerLine(), bet.getLines(), bet.getTotalBetMultiplier());
    }

}
