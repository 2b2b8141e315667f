/*
 * Getter-only contract of six strings: user name, first and last names, casino name, email and
 * country.
 */
package com.bralevo.ums.common.types.registration.requests;

public interface ICheckUsernameAvailabilityRequest {
    String getUserName();

    String getFirstName();

    String getLastName();

    String getCasinoName();

    String getEmail();

    String getCountry();

}
