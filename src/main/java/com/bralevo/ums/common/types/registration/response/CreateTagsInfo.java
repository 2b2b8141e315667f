/*
 * IInfo result with no fields; its toString always returns the fixed text "CreateTagsInfo []",
 * whatever the instance.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.core.common.types.api.IInfo;

public class CreateTagsInfo implements IInfo {

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      final StringBuilder builder = new StringBuilder();
      builder.append("CreateTagsInfo []");
      return builder.toString();
    }

}
