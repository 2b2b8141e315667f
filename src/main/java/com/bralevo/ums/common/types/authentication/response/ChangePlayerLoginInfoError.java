/*
 * Empty subclass of OGPBaseUmsError that takes all state and behaviour from its parent.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class ChangePlayerLoginInfoError extends OGPBaseUmsError {

}
