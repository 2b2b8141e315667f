/*
 * Single-getter contract returning a network id as a string.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface IGetNetworkPlayerData {
    String getNetworkId();
}
