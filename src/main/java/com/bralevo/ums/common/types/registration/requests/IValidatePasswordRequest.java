/*
 * Single-getter contract returning a password string.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface IValidatePasswordRequest {
    String getPassword();
}
