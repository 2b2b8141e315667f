/*
 * An IUMSRequest carrying a token and a list of UMSStringKeyValuePair entries, each one string key
 * with its value.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import java.util.List;

/**
 * Sets parameters of the session.
 */
public interface ISetSessionParametersRequest extends IUMSRequest {

    String getToken();

    List<UMSStringKeyValuePair> getMappings();
}
