/*
 * Reply to an identity update; getCode, getMessage and toString read the nested data object and
 * throw NullPointerException when it is absent.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response;

public class UpdateUserIdResponse extends EzPushResponse {
    public static final String QUALIFIER = "pt.openapi.push.devreg/updateUserIdResponse";

    private Data data;

    public int getCode() {
        return data.code;
    }

    public String getMessage() {
        return data.message;
    }

    @Override
    public String toString() {
        return super.toString() + " code: " + getCode() + " massage: " + getMessage();
    }
}
