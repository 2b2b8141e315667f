/*
 * Describes one golden chip bonus: its id, the game codes it applies to, and the count and value
 * of its golden coins. BalanceBreakdownInfo holds a list of these, and all four fields are boxed
 * or reference types that may be null.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;
import java.util.List;

/**
 * One golden chip bonus.
 */
public class BonusDataGCB implements IData {

    private static final long serialVersionUID = 1L;

    private String bonusId;
    /**
     * Game codes are plain strings kept by reference.
     */
    private List<String> gameCodes;
    /**
     * Integer here, while GoldenChipRequestData.count is a Long, so moving counts between the two
     * needs a widening conversion.
     */
    private Integer goldenCoinsCounts;
    /**
     * Double here, while GoldenChipRequestData carries chip value as a Long. Converting between
     * them needs care with rounding.
     */
    private Double goldenCoinsValue;

    public BonusDataGCB() {
    }

    public BonusDataGCB(String bonusId, List<String> gameCodes, Integer goldenCoinsCounts, Double goldenCoinsValue) {
        this.bonusId = bonusId;
        this.gameCodes = gameCodes;
        this.goldenCoinsCounts = goldenCoinsCounts;
        this.goldenCoinsValue = goldenCoinsValue;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public List<String> getGameCodes() {
        return gameCodes;
    }

    public void setGameCodes(List<String> gameCodes) {
        this.gameCodes = gameCodes;
    }

    public Integer getGoldenCoinsCounts() {
        return goldenCoinsCounts;
    }

    public void setGoldenCoinsCounts(Integer goldenCoinsCounts) {
        this.goldenCoinsCounts = goldenCoinsCounts;
    }

    public Double getGoldenCoinsValue() {
        return goldenCoinsValue;
    }

    public void setGoldenCoinsValue(Double goldenCoinsValue) {
        this.goldenCoinsValue = goldenCoinsValue;
    }

    @Override
    public String toString() {
        return "BonusDataGCB [bonusId=" + bonusId + ", gameCodes=" + gameCodes + ", goldenCoinsCounts=" + goldenCoinsCounts + ", goldenCoinsValue=" + goldenCoinsValue + "]";
    }
}
