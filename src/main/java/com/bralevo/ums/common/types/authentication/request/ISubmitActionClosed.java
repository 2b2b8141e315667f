package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Tells the UMS that an action was closed.
 */
public interface ISubmitActionClosed extends IUMSRequest {

    String getActionId();

    String getWindowSessionId();
}
