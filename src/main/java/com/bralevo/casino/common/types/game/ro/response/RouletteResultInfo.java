/*
 * Carries a single boxed integer result.
 */
package com.bralevo.casino.common.types.game.ro.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Result of a roulette deal: the winning pocket.
 */
public class RouletteResultInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Null after the no-arg constructor until a value is set; unboxing it to int before then
     * throws NullPointerException.
     */
    private Integer result;

    public RouletteResultInfo() {
    }

    public RouletteResultInfo(Integer result) {
        this.result = result;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // For 17 this prints result=17.
        return "RouletteResultInfo [result=" + result + "]";
    }
}
