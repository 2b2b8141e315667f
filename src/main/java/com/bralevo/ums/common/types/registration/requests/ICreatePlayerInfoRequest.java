/*
 * Adds a casino name getter to the data map, custom data and timestamp getters inherited from
 * ISetPlayerInfo.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface ICreatePlayerInfoRequest extends ISetPlayerInfo {

    String getCasinoName();

}
