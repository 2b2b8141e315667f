/*
 * An IInfo answer to starting a window session with no fields; toString always returns the
 * constant StartWindowSessionInfo [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to starting a window session.
 */
public class StartWindowSessionInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public StartWindowSessionInfo() {
    }

    @Override
    public String toString() {
        return "StartWindowSessionInfo [" + "" + "]";
    }
}
