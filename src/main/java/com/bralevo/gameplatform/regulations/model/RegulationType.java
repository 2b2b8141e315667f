/*
 * Regulation regimes a record can be tagged with; HelpRegulations.get sets a flag only for UK and
 * IT.
 */
package com.bralevo.gameplatform.regulations.model;

public enum RegulationType {
    DEFAULT,
    SPAIN,
    IT,
    DK,
    FI,
    UK
}
