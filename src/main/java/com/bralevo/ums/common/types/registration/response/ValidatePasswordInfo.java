/*
 * Field-less IInfo result with a fixed serialization version id; toString always returns the
 * constant text "ValidatePasswordInfo []".
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

public class ValidatePasswordInfo implements IInfo {
    private static final long serialVersionUID = 1L;

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ValidatePasswordInfo []");
        return builder.toString();
    }
}
