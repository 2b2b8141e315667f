/*
 * Error type that adds nothing to OGPBaseUmsError.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class CommonResponsibleGamingNewError extends OGPBaseUmsError {
}
