/*
 * An IInfo type for the withdrawable amount action that holds no amount or other field; toString
 * always returns ActionWithdrawableAmountInfo [].
 */
package com.bralevo.ums.common.types.authentication.notification.pojo;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Data of one UMS action.
 */
public class ActionWithdrawableAmountInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ActionWithdrawableAmountInfo() {
    }

    @Override
    public String toString() {
        return "ActionWithdrawableAmountInfo [" + "" + "]";
    }
}
