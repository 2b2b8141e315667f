/*
 * Declares no members, relying wholly on the state inherited from OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class CreateTagsError extends OGPBaseUmsError {
}
