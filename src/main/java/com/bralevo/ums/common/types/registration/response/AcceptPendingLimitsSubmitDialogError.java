/*
 * Empty subclass of OGPBaseUmsError, so all its state and behaviour are inherited.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class AcceptPendingLimitsSubmitDialogError extends OGPBaseUmsError {
}
