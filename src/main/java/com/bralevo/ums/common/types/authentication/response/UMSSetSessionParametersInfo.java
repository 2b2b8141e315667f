/*
 * An IInfo answer to setting session parameters that holds no fields; toString always returns
 * UMSSetSessionParametersInfo [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to set session parameters.
 */
public class UMSSetSessionParametersInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public UMSSetSessionParametersInfo() {
    }

    @Override
    public String toString() {
        return "UMSSetSessionParametersInfo [" + "" + "]";
    }
}
