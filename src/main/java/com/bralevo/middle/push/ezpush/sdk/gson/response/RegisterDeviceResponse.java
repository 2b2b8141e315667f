/*
 * EzPush device registration response; QUALIFIER is the qualifier naming this type.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response;

public class RegisterDeviceResponse extends EzPushResponse {
    public static final String QUALIFIER = "pt.openapi.push.devreg/registerDeviceResponse";
}
