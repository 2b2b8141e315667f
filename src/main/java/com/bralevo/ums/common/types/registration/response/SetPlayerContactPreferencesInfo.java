/*
 * IInfo result with no fields; toString builds the constant text "SetPlayerContactPreferencesInfo
 * []" through a StringBuilder.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

public class SetPlayerContactPreferencesInfo implements IInfo {

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SetPlayerContactPreferencesInfo []");
        return builder.toString();
    }
}
