/*
 * Empty interface with no methods, so implementations carry no parameters.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

public interface IGetPlayerRealityCheckSettingsRequest {

}
