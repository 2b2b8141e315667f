package com.bralevo.ums.common.types.responsiblegaming.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Asks for the player's deposit limits.
 */
public interface IGetPlayerDepositLimitGalaxyRequest extends IUMSRequest {
}
