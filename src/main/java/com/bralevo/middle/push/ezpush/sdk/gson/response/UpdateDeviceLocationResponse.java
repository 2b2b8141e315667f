/*
 * EzPush location update response; QUALIFIER is the qualifier naming this type.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response;

public class UpdateDeviceLocationResponse extends EzPushResponse {
    public static final String QUALIFIER = "pt.openapi.push.devreg/updateLocationResponse";
}
