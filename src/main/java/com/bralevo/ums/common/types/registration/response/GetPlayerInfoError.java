/*
 * Error type that inherits everything from OGPBaseUmsError and declares nothing itself.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class GetPlayerInfoError extends OGPBaseUmsError {
}
