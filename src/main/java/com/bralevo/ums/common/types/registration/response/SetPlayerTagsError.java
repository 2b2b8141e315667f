/*
 * Empty subclass of OGPBaseUmsError used only as its own error type.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class SetPlayerTagsError extends OGPBaseUmsError {
}
