/*
 * Read-only UMS request contract for self exclusion. The period type is its one boxed Integer, so
 * it can be null.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Excludes the player for a period.
 */
public interface ISelfExclusionRequest extends IUMSRequest {

    String getPeriod();

    String getEnddate();

    String getProduct();

    Integer getPeriodtype();

    String getTimezone();

    String getAction();
}
