/*
 * Defines three public string constants whose values repeat their own names in camel case; the
 * class holds no state and no behaviour beyond them.
 */
package com.bralevo.ums.common.types;

public class CommonResponsibleGamingServiceConstants {
	
	public static final String IS_GET_PLAYER_DEPOSIT_LIMIT_GALAXY_NEW = "isGetPlayerDepositLimitGalaxyNew";
	public static final String IS_SET_PLAYER_DEPOSIT_LIMIT_GALAXY_NEW = "isSetPlayerDepositLimitGalaxyNew";
	public static final String IS_ACCEPT_PENDING_LIMITS_SUBMIT_DIALOG_GALAXY_NEW = "isAcceptPendingLimitsSubmitDialogGalaxyNew";
	
}
