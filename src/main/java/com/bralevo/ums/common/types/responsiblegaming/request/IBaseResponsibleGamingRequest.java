package com.bralevo.ums.common.types.responsiblegaming.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Base of the responsible gaming requests; the type names the limit.
 */
public interface IBaseResponsibleGamingRequest extends IUMSRequest {

    String getType();
}
