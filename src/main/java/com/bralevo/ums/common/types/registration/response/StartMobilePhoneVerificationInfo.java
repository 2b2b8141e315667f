/*
 * IInfo result with no fields apart from a fixed serialization version id; toString builds a
 * constant label through a StringBuilder, so every instance prints the same text.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

public class StartMobilePhoneVerificationInfo implements IInfo {
    private static final long serialVersionUID = 1L;

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      final StringBuilder builder = new StringBuilder();
      builder.append("StartMobilePhoneVerificaionInfo []");
      return builder.toString();
    }
}
