/*
 * Getter-only contract: a casino name and a name, both strings.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface ISearchTagsRequest {

  String getCasinoName();

  String getName();
}
