package com.bralevo.ums.common.types.registration.requests;

/**
 * Deposit limit given as an amount over a time period.
 */
public interface ISetPlayerDepositLimitGalaxyRequest {
    /**
     * Amount of the restricted deposit limit
     */
    Double getAmount();

    /**
     * Time period of the deposit limit
     */
    String getTimePeriod();
}
