/*
 * Separate error type that declares nothing beyond OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class SetPlayerContactPreferencesError extends OGPBaseUmsError {

}
