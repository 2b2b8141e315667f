/*
 * Carries the coin sizes of the free spins bonus as a list, with a getter and a setter.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * The coin size of the free spins bonus.
 */
public class FreeSpinsBonusCoinsizeInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Coin sizes come as strings, not numbers, so callers must parse them. The field is null until
     * set when built empty.
     */
    private List<String> fsbCoinsize;

    public FreeSpinsBonusCoinsizeInfo() {
    }

    public FreeSpinsBonusCoinsizeInfo(List<String> fsbCoinsize) {
        this.fsbCoinsize = fsbCoinsize;
    }

    public List<String> getFsbCoinsize() {
        return fsbCoinsize;
    }

    public void setFsbCoinsize(List<String> fsbCoinsize) {
        this.fsbCoinsize = fsbCoinsize;
    }

    @Override
    public String toString() {
        return "FreeSpinsBonusCoinsizeInfo [fsbCoinsize=" + fsbCoinsize + "]";
    }
}
