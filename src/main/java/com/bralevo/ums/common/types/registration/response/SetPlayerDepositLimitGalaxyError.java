/*
 * Adds no members, so all state comes from OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class SetPlayerDepositLimitGalaxyError extends OGPBaseUmsError {

}
