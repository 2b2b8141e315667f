/*
 * Maps each RouletteLimitTypesEnum value to a LimitsData that holds its minimum and maximum bet.
 * Since TABLE_LIMIT is the only enum value, the map holds at most one entry.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;
import java.util.Map;

/**
 * Roulette limits by bet type.
 */
public class RouletteLimits implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference and may be null; get returns null for any type that has no entry.
     */
    private Map<RouletteLimitTypesEnum, LimitsData> limits;

    public RouletteLimits() {
    }

    public RouletteLimits(Map<RouletteLimitTypesEnum, LimitsData> limits) {
        this.limits = limits;
    }

    public Map<RouletteLimitTypesEnum, LimitsData> getLimits() {
        return limits;
    }

    public void setLimits(Map<RouletteLimitTypesEnum, LimitsData> limits) {
        this.limits = limits;
    }

    @Override
    public String toString() {
        return "RouletteLimits [limits=" + limits + "]";
    }
}
