package com.bralevo.ums.common.types.registration.requests;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface IGetUmsPlayerDataRequest {

}
