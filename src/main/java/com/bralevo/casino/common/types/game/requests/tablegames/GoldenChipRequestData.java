/*
 * Describes one group of golden chips in a bet: their value, how many there are, and optionally
 * the bonus they come from. GoldenChipsRequestData gathers these into the list that blackjack and
 * roulette bet calls take.
 */
package com.bralevo.casino.common.types.game.requests.tablegames;

import com.bralevo.core.common.types.api.IData;

/**
 * Golden chips of one value placed in a bet; the bonus id names the golden chip bonus they come from.
 */
public class GoldenChipRequestData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * value and count are boxed Longs and may be null; nothing here checks that they are positive.
     */
    private Long value;
    private Long count;
    private String bonusId;

    public GoldenChipRequestData() {
    }

    public GoldenChipRequestData(Long value, Long count, String bonusId) {
        this.value = value;
        this.count = count;
        this.bonusId = bonusId;
    }

    /**
     * Delegates to the full constructor with a null bonus id, for chips that are not tied to a
     * bonus.
     */
    public GoldenChipRequestData(Long value, Long count) {
        this(value, count, null);
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    @Override
    public String toString() {
        return "GoldenChipRequestData [value=" + value + ", count=" + count + ", bonusId=" + bonusId + "]";
    }
}
