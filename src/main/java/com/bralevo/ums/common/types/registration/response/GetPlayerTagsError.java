/*
 * Empty OGPBaseUmsError subclass, used only as its own error type.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class GetPlayerTagsError extends OGPBaseUmsError {
}
