/*
 * Deposit limit request with one boxed Double amount and its period, plus day, week and month
 * limits as strings.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Sets the player's deposit limits.
 */
public interface ISetPlayerDepositLimitRequest extends IBaseResponsibleGamingRequest {

    Double getDepositLimitAmount();

    String getDepositLimitTimePeriod();

    String getDepositLimitDay();

    String getDepositLimitWeek();

    String getDepositLimitMonth();
}
