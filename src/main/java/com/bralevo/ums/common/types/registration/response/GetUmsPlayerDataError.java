/*
 * No members of its own; all behaviour comes from OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class GetUmsPlayerDataError extends OGPBaseUmsError {
}
